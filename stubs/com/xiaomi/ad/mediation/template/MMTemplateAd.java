package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for Xiaomi's ad mediation SDK: a template ad, shown in the container of its load. */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    private final String mTitle;
    private final ViewGroup mContainer;

    MMTemplateAd(String title, ViewGroup container) {
        mTitle = title;
        mContainer = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        StandIn.showInContainer(mContainer, mTitle, listener::onAdDismissed);
        listener.onAdShow();
    }
}
