package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for Xiaomi's ad mediation SDK: a reward video, played on the main looper as by a viewer
 * who watches it to the end, is rewarded and closes it; or skips it, or meets an error, as
 * StandIn's switches say.
 */
public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final String mTitle;
    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd(String title) {
        mTitle = title;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.videoFails) {
                mListener.onAdError(this, new MMAdError(MMAdError.PLAY_FAILED, "video failed"));
                return;
            }
            StandIn.lastShownFullScreen = mTitle;
            mListener.onAdShown(this);
            if (StandIn.viewerSkips) {
                mListener.onAdVideoSkipped(this);
            } else {
                mListener.onAdVideoComplete(this);
                mListener.onAdReward(this, new MMAdReward());
            }
            mListener.onAdClosed(this);
        });
    }
}
