package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for Xiaomi's ad mediation SDK: loads full-screen interstitials for one ad id. */
public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String mAdId;

    public MMAdFullScreenInterstitial(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd(StandIn.nextTitle(mAdId));
        StandIn.answer(mAdId, () -> listener.onFullScreenInterstitialAdLoaded(ad),
                () -> listener.onFullScreenInterstitialAdLoadError(StandIn.loadError()));
    }
}
