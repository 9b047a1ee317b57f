package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for Xiaomi's ad mediation SDK: loads reward videos for one ad id. */
public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String mAdId;

    public MMAdRewardVideo(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMRewardVideoAd ad = new MMRewardVideoAd(StandIn.nextTitle(mAdId));
        StandIn.answer(mAdId, () -> listener.onRewardVideoAdLoaded(ad),
                () -> listener.onRewardVideoAdLoadError(StandIn.loadError()));
    }
}
