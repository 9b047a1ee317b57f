package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for Xiaomi's ad mediation SDK: loads system banners for one ad id. */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final String mAdId;

    public MMAdBanner(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
    }

    /**
     * No server is asked here: each load makes one local ad, titled with a serial number.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        MMBannerAd ad = new MMBannerAd(StandIn.nextTitle(mAdId), config.getBannerContainer());
        StandIn.answer(mAdId, () -> listener.onBannerAdLoaded(Collections.singletonList(ad)),
                () -> listener.onBannerAdLoadError(StandIn.loadError()));
    }
}
