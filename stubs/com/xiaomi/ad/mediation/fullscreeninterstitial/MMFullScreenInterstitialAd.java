package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for Xiaomi's ad mediation SDK: a full-screen interstitial, played on the main looper as
 * by a viewer who watches it to the end and closes it.
 */
public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }

    private final String mTitle;
    private FullScreenInterstitialAdInteractionListener mListener;

    MMFullScreenInterstitialAd(String title) {
        mTitle = title;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            StandIn.lastShownFullScreen = mTitle;
            mListener.onAdShown(this);
            mListener.onAdVideoComplete(this);
            mListener.onAdClosed(this);
        });
    }
}
