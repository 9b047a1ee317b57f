package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for Xiaomi's ad mediation SDK: loads feed ads, drawn by the app, for one ad id. */
public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final String mAdId;

    public MMAdFeed(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
    }

    /**
     * No server is asked here: each load makes one local feed ad of StandIn.feedPatternType.
     */
    public void load(MMAdConfig config, FeedAdListener listener) {
        MMFeedAd ad = new MMFeedAd(StandIn.nextTitle(mAdId), config, StandIn.feedPatternType);
        StandIn.answer(mAdId, () -> listener.onFeedAdLoaded(Collections.singletonList(ad)),
                () -> listener.onFeedAdLoadError(StandIn.loadError()));
    }
}
