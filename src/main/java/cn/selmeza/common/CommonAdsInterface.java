package cn.selmeza.common;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Base of the game's ad managers: it holds the activity and the ids and flags of the ad config,
 * and hands each result to the game. An ad manager overrides the ads that its SDK serves; the
 * rest do nothing.
 */
public class CommonAdsInterface {
    /** Receives each result that the ad manager sends to the game. */
    public interface ResultListener {
        void onResult(String key, int result);
    }

    /**
     * While null, sendResult drops every result without notice.
     */
    public ResultListener mResultListener = null;

    protected Activity mActivity;

    protected String mBannerId = null;
    protected String mInterstitialId = null;
    protected String mRewardId = null;
    protected String mNativeSelfDrawIdBanner = null;
    protected String mNativeSelfDrawIdPop = null;
    protected String mNativeExpressIdPop = null;
    protected String mNativeExpressIdBanner = null;

    protected boolean mIsChecking = false;
    protected boolean mNativeBannerBlink = false;
    protected boolean mUseInsertIfNoSelfDrawBottom = false;

    public CommonAdsInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * Reads the ids and flags; an id that is absent or empty stays null and an absent flag is
     * false.
     */
    public void initAds(JSONObject adsCfg) {
        mBannerId = idOf(adsCfg, "bannerId");
        mInterstitialId = idOf(adsCfg, "interstitialId");
        mRewardId = idOf(adsCfg, "rewardId");
        mNativeSelfDrawIdBanner = idOf(adsCfg, "nativeSelfDrawIdBanner");
        mNativeSelfDrawIdPop = idOf(adsCfg, "nativeSelfDrawIdPop");
        mNativeExpressIdPop = idOf(adsCfg, "nativeExpressIdPop");
        mNativeExpressIdBanner = idOf(adsCfg, "nativeExpressIdBanner");
        // optBoolean gives false for an absent key and also accepts the strings "true" and
        // "false".
        mIsChecking = adsCfg.optBoolean("isChecking");
        mNativeBannerBlink = adsCfg.optBoolean("nativeBannerBlink");
        mUseInsertIfNoSelfDrawBottom = adsCfg.optBoolean("useInsertIfNoSelfDrawBottom");
    }

    private static String idOf(JSONObject adsCfg, String key) {
        // optString gives "" for an absent key, so absent and empty ids both become null;
        // hasTemplateExpress and hasSelfdrawExpress rely on that.
        String id = adsCfg.optString(key);
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * True once an id is configured; it says nothing about whether an ad has loaded.
     */
    public boolean hasTemplateExpress() {
        return mNativeExpressIdPop != null;
    }

    public boolean hasSelfdrawExpress() {
        return mNativeSelfDrawIdPop != null;
    }

    public void sendResult(String key, int result) {
        if (mResultListener != null) {
            mResultListener.onResult(key, result);
        }
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public void showInterstitial() {
    }

    public void showRewardVideo() {
    }

    /**
     * Answers through sendResult, not a return value: the tests expect key isLoaded with 0 once
     * loaded and -1 otherwise.
     */
    public void isRewardVideoLoaded() {
    }

    public void showNativeExpress(boolean isCenter) {
    }

    public void hideNativeExpress() {
    }
}
