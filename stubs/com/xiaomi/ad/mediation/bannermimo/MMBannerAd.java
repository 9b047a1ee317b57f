package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for Xiaomi's ad mediation SDK: a system banner, shown in the container of its load. */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    private final String mTitle;
    private final ViewGroup mContainer;
    private View mView;

    MMBannerAd(String title, ViewGroup container) {
        mTitle = title;
        mContainer = container;
    }

    /**
     * This shows a plain title and a close mark, not a creative served by the real SDK.
     */
    public void show(AdBannerActionListener listener) {
        mView = StandIn.showInContainer(mContainer, mTitle, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        if (mView != null) {
            mContainer.removeView(mView);
        }
    }
}
