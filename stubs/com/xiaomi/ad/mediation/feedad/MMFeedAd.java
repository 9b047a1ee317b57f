package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Xiaomi's ad mediation SDK: a feed ad, whose texts and images the app draws in its
 * own views and then registers for clicks.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    private final String mTitle;
    private final int mPatternType;
    private final MMAdImage mIcon;
    private final List<MMAdImage> mImageList;
    private final List<View> mRegisteredViews = new ArrayList<>();

    MMFeedAd(String title, MMAdConfig config, int patternType) {
        mTitle = title;
        mPatternType = patternType;
        // The icon, image, texts and logo are fixed local values here, not content served by the
        // real SDK.
        mIcon = new MMAdImage(StandIn.imageUrl(64, 64, 0xFF8BC34A));
        mImageList = Collections.singletonList(new MMAdImage(
                StandIn.imageUrl(Math.max(config.imageWidth, 1), Math.max(config.imageHeight, 1), 0xFF29B6F6)));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return "Feed ad of pattern " + mPatternType;
    }

    public String getCTAText() {
        return "打开";
    }

    public int getPatternType() {
        return mPatternType;
    }

    public MMAdImage getIcon() {
        return mIcon;
    }

    public List<MMAdImage> getImageList() {
        return mImageList;
    }

    public Bitmap getAdLogo() {
        return StandIn.solidBitmap(48, 24, 0xFF9E9E9E);
    }

    /** Clicks on the click and creative views report onAdClicked; the ad counts as shown now. */
    public void registerView(Context context, ViewGroup container, View mediaView, List<View> clickViews,
            List<View> creativeViews, FrameLayout.LayoutParams logoLayoutParams,
            FeedAdInteractionListener listener, Object videoListener) {
        // This stub ignores the context, container, media view, logo layout params and video
        // listener that the real SDK is given.
        destroy();
        mRegisteredViews.addAll(clickViews);
        mRegisteredViews.addAll(creativeViews);
        for (View view : mRegisteredViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : mRegisteredViews) {
            view.setOnClickListener(null);
        }
        mRegisteredViews.clear();
    }
}
