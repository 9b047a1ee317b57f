package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for Xiaomi's ad mediation SDK: loads template ads for one ad id. */
public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final String mAdId;

    public MMAdTemplate(Context context, String adId) {
        mAdId = adId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMTemplateAd ad = new MMTemplateAd(StandIn.nextTitle(mAdId), config.getTemplateContainer());
        StandIn.answer(mAdId, () -> listener.onTemplateAdLoaded(Collections.singletonList(ad)),
                () -> listener.onTemplateAdLoadError(StandIn.loadError()));
    }
}
