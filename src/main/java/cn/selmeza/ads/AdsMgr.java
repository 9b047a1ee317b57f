/*
 * Puts an ad mediation SDK behind the CommonAdsInterface calls for one Activity: banners
 * (template, self-drawn feed, or system banner as fallback), a full-screen interstitial, a
 * rewarded video, and center or bottom express ads drawn from either a template or a self-drawn
 * feed ad. realInitAds builds the overlay views and starts the first loads; initAds runs it only
 * when mAdsSdkInitSuccess is already true, and most public calls return early until then. Load
 * listeners park each ready ad in MutableLiveData holders and flags, which show methods read,
 * consume and refill. With mIsChecking set, a per-second counter spaces out center ads and
 * interstitials.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import cn.selmeza.common.CommonAdsInterface;
import cn.selmeza.flavors.R;

import com.bumptech.glide.Glide;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsMgr extends CommonAdsInterface {
    /**
     * Static handle to the most recently constructed instance; each construction overwrites it.
     */
    public static AdsMgr me = null;
    /**
     * Only stores the Activity through the base class and publishes the instance; no ad work
     * happens until initAds or realInitAds.
     */
    public AdsMgr(Activity activity) {
        super(activity);
        Log.d("hf2017", "构造AdsMgr类");
        me = this;
    }

    /**
     * Full-screen overlay added once by initOriginBanner; each system banner load puts a fresh
     * bottom-aligned FrameLayout inside it, and removing that child is how pending loads learn
     * they are stale.
     */
    private RelativeLayout mOriginBannerLayout = null;
    /**
     * Bottom-aligned, full-width params used for each per-load banner container placed in
     * mOriginBannerLayout.
     */
    private RelativeLayout.LayoutParams mAdviewLayoutParam;
    /**
     * Loader for the system banner, created once; loads happen only in showOriginBanner.
     */
    private MMAdBanner mAdBanner = null;
    /**
     * The system banner currently on screen, or null; showOriginBanner starts a new load only
     * while this is null, so a shown banner is never loaded twice.
     */
    private MMBannerAd mBannerAd = null;

    /**
     * Rebuilt by every initInterstitial call, so each reload uses a new loader object.
     */
    private MMAdFullScreenInterstitial mFullVideoAd = null;
    /**
     * Holds the loaded interstitial until it is shown; onAdShown clears it to null.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullAdData = null;

    /**
     * Holds the loaded rewarded video until onAdShown clears it.
     */
    private MutableLiveData<MMRewardVideoAd> mRewardAdData = null;
    private MMAdRewardVideo mRewardVideo = null;

    /**
     * Current self-drawn banner feed ad; a newer successful load destroys the old one before
     * replacing it, and a null value here is what sends failures to the system banner.
     */
    private final MutableLiveData<MMFeedAd> mSelfDrawBannerData = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mSelfDrawBannerError = new MutableLiveData<>();
    private MMAdFeed mSelfDrawBannerAd = null;
    private View mSelfDrawNativeBannerView = null;
    /**
     * True while the caller wants the self-drawn banner visible; set by showNativeBanner, cleared
     * by hideNativeBanner, and the refresh timer does nothing while it is false.
     */
    private boolean mSelfDrawNativeBannerShow = false;
    /**
     * Set when the user taps the close button; showNativeBanner then returns without drawing until
     * the next timer tick clears it.
     */
    private boolean mSelfDrawNativeBannerManualClose = false;
    /**
     * Handler and task of the 30-second refresh loop made by initTimer; both stay null in checking
     * mode, where initTimer is never called.
     */
    private Handler mSelfDrawNativeBannerTimerHandler = null;
    private Runnable mSelfDrawNativeBannerTimerTask = null;

    /**
     * Full-screen centered params shared by the self-drawn banner, pop and bottom views;
     * realInitAds builds them before any init method that adds those views.
     */
    private RelativeLayout.LayoutParams mAdviewLayoutParamForSelfDraw = null;
    private View mSelfDrawNativePopView = null;
    private View mSelfDrawNativeBottomView = null;
    /**
     * One feed ad feeds both the center pop and the bottom view, so showing one hides the other
     * first.
     */
    private MutableLiveData<MMFeedAd> mSelfDrawPopAndBottomData = new MutableLiveData<>();
    /**
     * Non-null after a failed or empty load, null after a good one; show methods use it to decide
     * whether to request again.
     */
    private MutableLiveData<MMAdError> mSelfDrawPopAndBottomError = new MutableLiveData<>();
    private MMAdFeed mSelfDrawPopAndBottomAd = null;
    private MMAdTemplate mAdTemplate = null;
    private MMAdTemplate mAdTemplateBanner = null;
    /**
     * Ticks since the last gated ad in checking mode, raised by one each second by
     * startCheckingTimer; starting at 30 lets the first gated ad through at once.
     */
    private int mCheckingTimerCount = 30;

    /**
     * Interstitial load state: loaded means an ad can be shown, error means the last load failed
     * and a show call should reload.
     */
    private boolean mIsFullScreenVideoLoaded = false;
    private boolean mFullScreenVideoLoadedError = false;
    private boolean mIsRewardVideoLoaded = false;
    private boolean mRewardVideoLoadedError = false;
    /**
     * Set by onAdReward during one showing and read in onAdClosed to pick the reported result.
     */
    private boolean mIsRewardVideoRewarded = false;

    public JSONObject mAdsCfg = null;
    public boolean mAdsSdkInitSuccess = false;




    /**
     * Starts all three banner kinds; each init returns or skips when its own id is null, so any
     * subset of ids works.
     */
    private void initBanner() {
        Log.d("hf2017", "小米 initBanner");
        initNativeBanner();
        initOriginBanner();
        initTemplateBanner();
    }

    /**
     * Called at startup and again after each close or failed load; clearing both flags first means
     * no show call uses the state of the previous ad while the new load runs.
     */
    private void initInterstitial() {
        if (mInterstitialId == null) {
            return;
        }
        if (mFullAdData == null) {
            mFullAdData = new MutableLiveData<>();
        }
        mFullScreenVideoLoadedError = false;
        mIsFullScreenVideoLoaded = false;
        Log.d("hf2017", "小米- full -id is" + mInterstitialId);
        mFullVideoAd = new MMAdFullScreenInterstitial(mActivity.getApplication(), mInterstitialId);
        mFullVideoAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//设置是否支持dplink
        // Asks for a portrait 1080 x 1920 creative and view size; the same values are used for
        // rewarded video and template ads.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        mFullVideoAd.load(adConfig, mFullScreenInterstitialAdListener);
    }


    /**
     * Adds the banner layout hidden, loads the first feed ad right away, and starts the 30-second
     * refresh loop only outside checking mode.
     */
    private void initNativeBanner() {
        Log.d("hf2017", "小米 initNativeBanner");
        if (mNativeSelfDrawIdBanner == null) {
            return;
        }
        Log.d("hf2017", "小米 initNativeBanner 1");
        mSelfDrawBannerAd = new MMAdFeed(mActivity.getApplication(), mNativeSelfDrawIdBanner);
        mSelfDrawBannerAd.onCreate();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativeBannerView = inflater.inflate(R.layout.native_banner, null);
        // Depends on mAdviewLayoutParamForSelfDraw, which realInitAds creates before calling
        // initBanner.
        mActivity.addContentView(mSelfDrawNativeBannerView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
        requestNativeBannerAd();

        if (!mIsChecking) {
            initTimer();
        }
    }

    /**
     * Used only when hasTemplateExpress() is true; the same template loader serves both center and
     * bottom express slots.
     */
    private void initNativeTemplate() {
        mAdTemplate = new MMAdTemplate(mActivity.getApplication(), mNativeExpressIdPop);
        mAdTemplate.onCreate();
        requestTemplateExpress();
    }

    /**
     * Only builds the overlay layout, its bottom-aligned params and the loader; the first actual
     * load waits for showOriginBanner.
     */
    private void initOriginBanner() {
        if (mBannerId != null) {
            Log.d("hf2017", "小米 initOriginBanner");
            RelativeLayout.LayoutParams originBannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mOriginBannerLayout = new RelativeLayout(mActivity);
            mActivity.addContentView(mOriginBannerLayout, originBannerParams);
            mAdviewLayoutParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            mAdviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdBanner = new MMAdBanner(mActivity, mBannerId);
            mAdBanner.onCreate();
        }
    }

    /**
     * Mirrors initInterstitial: reset flags, new loader, then load with the shared listener, so a
     * failed or finished video is replaced by calling this again.
     */
    private void initRewardVideo() {
        if (mRewardId == null) {
            return;
        }
        if (mRewardAdData == null) {
            mRewardAdData = new MutableLiveData<>();
        }
        mRewardVideoLoadedError = false;
        mIsRewardVideoLoaded = false;
        mRewardVideo = new MMAdRewardVideo(mActivity, mRewardId);
        mRewardVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//设置是否支持dplink
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Reward details passed to the SDK with the request; the granted reward is reported back
        // only through onAdReward.
        adConfig.rewardCount = 3;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(mActivity);

        mRewardVideo.load(adConfig, mRewardVideoAdListener);    }

    /**
     * Builds both the center pop and the bottom layouts hidden, then starts one feed load that
     * serves both.
     */
    private void initSelfDrawPopAndBottom() {
        Log.d("hf2017", "小米 initSelfDrawPopAndBottom");
        if (mNativeSelfDrawIdPop == null) {
            return;
        }
        mSelfDrawPopAndBottomAd = new MMAdFeed(mActivity.getApplication(), mNativeSelfDrawIdPop);
        mSelfDrawPopAndBottomAd.onCreate();
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelfDrawNativePopView = inflater.inflate(R.layout.native_pop, null);
        mActivity.addContentView(mSelfDrawNativePopView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativePopView.setVisibility(View.GONE);
        // Looked up through the Activity, which finds the button inside the pop view just added;
        // in checking mode the pop's click button is hidden.
        ImageView adviewBtn = mActivity.findViewById(R.id.native_pop_click_btn);
        if (mIsChecking) {
            adviewBtn.setVisibility(View.GONE);
        } else {
            adviewBtn.setVisibility(View.VISIBLE);
        }
        mSelfDrawNativeBottomView = inflater.inflate(R.layout.native_bottom, null);
        mActivity.addContentView(mSelfDrawNativeBottomView, mAdviewLayoutParamForSelfDraw);
        mSelfDrawNativeBottomView.setVisibility(View.GONE);
        requestNativePopAndBottomAd();
    }

    private RelativeLayout.LayoutParams mTemplateAdLayoutParam;
    private RelativeLayout.LayoutParams mTemplateAdLayoutParamBanner;
    private View mTemplateView;
    private View mTemplateViewBanner;
    private ViewGroup mTemplateViewGroup;
    private ViewGroup mTemplateAdBoxView;
    private ViewGroup mTemplateBannerViewGroup;
    private ViewGroup mTemplateBannerBoxView;
    /**
     * Always runs in realInitAds, whatever ids are set, so both template containers exist and hide
     * calls can touch them safely; each starts hidden.
     */
    private void initTemplateAdView() {
        //用于展示模板广告的容器使用match_parent填满屏幕
        mTemplateAdLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mTemplateAdLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTemplateAdLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // 用于展示模板广告的容器使用match_parent填满屏幕
        mTemplateAdLayoutParamBanner = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mTemplateAdLayoutParamBanner.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTemplateAdLayoutParamBanner.addRule(RelativeLayout.CENTER_VERTICAL);
        // 加载模板广告所需的容器
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each template layout holds a padded container for the ad and an outer box whose gravity
        // showNativeTemplate changes.
        mTemplateView = inflater.inflate(R.layout.native_template_center, null);
        mTemplateViewBanner = inflater.inflate(R.layout.native_template_banner, null);
        mActivity.addContentView(mTemplateView, mTemplateAdLayoutParam);
        mActivity.addContentView(mTemplateViewBanner, mTemplateAdLayoutParamBanner);
        mTemplateViewGroup = mTemplateView.findViewById(R.id.template_container);
        mTemplateAdBoxView = mTemplateView.findViewById(R.id.template_ad_box);
        mTemplateView.setVisibility(View.GONE);
        mTemplateBannerViewGroup = mTemplateViewBanner.findViewById(R.id.template_container_banner);
        mTemplateBannerBoxView = mTemplateViewBanner.findViewById(R.id.template_ad_box_banner);
        mTemplateViewBanner.setVisibility(View.GONE);
    }

    private void initTemplateBanner() {
        if (mNativeExpressIdBanner != null) {
            mAdTemplateBanner = new MMAdTemplate(mActivity.getApplication(), mNativeExpressIdBanner);
            mAdTemplateBanner.onCreate();
            requestTemplateBanner();
        }
    }

    /**
     * A self-rescheduling runnable: 30 seconds after start, and then every 30 seconds, it clears
     * the manual-close flag and refreshes the banner.
     */
    private void initTimer() {
        mSelfDrawNativeBannerTimerHandler = new Handler();
        mSelfDrawNativeBannerTimerTask = new Runnable() {
            public void run() {
                Log.d("hf2017", "Native Banner Timer");
                //每次定时器启动的时候，都重置手动关闭状态
                mSelfDrawNativeBannerManualClose = false;
                refreshNativeBanner();
                mSelfDrawNativeBannerTimerHandler.postDelayed(this, 30000);
            }
        };
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, 30000);
    }

    /**
     * Refreshes only while the banner is meant to be shown; when blinking is enabled the view is
     * hidden here and reappears when the load listener calls showNativeBanner.
     */
    private void refreshNativeBanner() {
        if (mSelfDrawNativeBannerView != null) {
            if (!mSelfDrawNativeBannerShow) {
                return;
            }
            requestNativeBannerAd();
            if (mNativeBannerBlink) {
                mSelfDrawNativeBannerView.setVisibility(View.GONE);
            }
        }
    }

    private void requestNativeBannerAd() {
        Log.d("hf2017", "小米 requestNativeBannerAd");
        // Asks for one 240 x 240 feed ad; only the first entry of the result is used.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        // The held ad stays while loading: a failure falls back to the system banner only when
        // nothing is held, and a success replaces it and destroys the previous ad.
        mSelfDrawBannerAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                Log.d("hf2017", "NativeBanner error!" + mmAdError.toString());
                mSelfDrawBannerError.setValue(mmAdError);
                // Only falls back when no feed ad is held; otherwise the held ad is shown again, as
                // a blinking refresh or a manual close before the timer tick may have hidden it.
                if (mSelfDrawBannerData.getValue() == null) {
                    showOriginBanner();
                } else if (mSelfDrawNativeBannerShow) {
                    showNativeBanner();
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.d("hf2017", "NativeBanner loaded!");
                // An empty or null list is turned into error -100 and sent down the same error
                // path, so it also falls back or re-shows the held ad.
                if (list != null && list.size() != 0) {
                    MMFeedAd oldAd = mSelfDrawBannerData.getValue();
                    if (oldAd != null) {
                        oldAd.destroy();
                    }
                    mSelfDrawBannerData.setValue(list.get(0));
                    if (mSelfDrawNativeBannerShow) {
                        showNativeBanner();
                    }
                } else {
                    onFeedAdLoadError(new MMAdError(-100));
                }
            }
        });
    }

    /**
     * Unlike the banner request, nothing is shown from these callbacks; the pop and bottom show
     * methods read the holders later.
     */
    private void requestNativePopAndBottomAd() {
        Log.d("hf2017", "小米 requestNativePopAndBottomAd");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mSelfDrawPopAndBottomAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                Log.d("hf2017", "小米 requestNativePopAndBottomAd error!" + mmAdError.toString());
                mSelfDrawPopAndBottomError.setValue(mmAdError);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.d("hf2017", "小米 requestNativePopAndBottomAd loaded!");
                if (list != null && list.size() != 0) {
                    MMFeedAd oldAd = mSelfDrawPopAndBottomData.getValue();
                    if (oldAd != null) {
                        oldAd.destroy();
                    }
                    mSelfDrawPopAndBottomData.setValue(list.get(0));
                    // Clearing the error marks the slot as healthy, so show methods stop issuing
                    // retry requests.
                    mSelfDrawPopAndBottomError.setValue(null);
                } else {
                    // An empty result is recorded as error -100, which makes the next show call
                    // request again.
                    mSelfDrawPopAndBottomError.setValue(new MMAdError(-100));
                }
            }
        });
    }

    /**
     * Padding in pixels applied on all four sides of a template container before each load.
     */
    private int mTemplateAdSize = 50;
    private MutableLiveData<MMTemplateAd> mTemplateAdData = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mTemplateAdError = new MutableLiveData<>();
    private MutableLiveData<MMTemplateAd> mTemplateBannerAdData = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mTemplateBannerAdError = new MutableLiveData<>();
    /**
     * Shared by the center and banner templates: pads the container, points the SDK at it, and
     * stores the first loaded ad or an error in the given holders; nothing is shown here.
     */
    private void requestTemplateAd(MMAdTemplate adTemplate, ViewGroup templateContainer, final MutableLiveData dataLiveData, final MutableLiveData errorLiveData) {
        Log.d("hf2017", "开始请求模板广告...");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;

        templateContainer.setPadding(mTemplateAdSize,mTemplateAdSize,mTemplateAdSize,mTemplateAdSize);

        adConfig.setTemplateContainer(templateContainer);

        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A good load clears the error holder; an empty list records error -100 instead.
                if (list != null && list.size() > 0) {
                    dataLiveData.setValue(list.get(0));
                    errorLiveData.setValue(null);
                    Log.d("hf2017", "模板广告请求成功！");
                } else {
                    errorLiveData.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Log.d("hf2017", "模板广告请求失败！" + mmAdError.toString());
                errorLiveData.setValue(mmAdError);
            }
        });
    }

    /**
     * Loads into the banner template container; requires initTemplateAdView to have run, which
     * realInitAds does before initBanner.
     */
    private void requestTemplateBanner() {
        requestTemplateAd(mAdTemplateBanner, mTemplateBannerViewGroup, mTemplateBannerAdData, mTemplateBannerAdError);
    }

    private void requestTemplateExpress() {
        requestTemplateAd(mAdTemplate, mTemplateViewGroup, mTemplateAdData, mTemplateAdError);
    }

    /**
     * One listener instance reused by every initInterstitial call; a null ad is treated the same
     * as a load error.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            Log.d("hf2017", "小米- full -err" + mmAdError.toString());
            mIsFullScreenVideoLoaded = false;
            mFullScreenVideoLoadedError = true;
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd == null) {
                mIsFullScreenVideoLoaded = false;
                mFullScreenVideoLoadedError = true;
                return;
            }
            mIsFullScreenVideoLoaded = true;
            mFullScreenVideoLoadedError = false;
            // The holder and the loaded flag are set together so showInterstitial can read the ad
            // once the flag is true.
            mFullAdData.setValue(mmFullScreenInterstitialAd);
            Log.d("hf2017", "FullVideoAds is Loaded !");
        }
    };

    /**
     * Shared by all rewarded video loads; a null ad counts as a failed load so the next show call
     * reloads.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            Log.d("hf2017", "RewardVideo error" + mmAdError.toString());
            mRewardVideoLoadedError = true;
            mIsRewardVideoLoaded = false;
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            Log.d("hf2017", "RewardVideo loaded");
            if (mmRewardVideoAd != null) {
                mRewardAdData.setValue(mmRewardVideoAd);
                mRewardVideoLoadedError = false;
                mIsRewardVideoLoaded = true;
            } else {
                mRewardVideoLoadedError = true;
                mIsRewardVideoLoaded = false;
            }
        }
    };

    /**
     * Outside checking mode it always passes. In checking mode it passes only when the counter has
     * reached 30 and then resets it to 0; for example a count of 31 passes and blocks the next
     * call for 30 ticks, while a count of 12 fails.
     */
    private boolean check30SecondsTimer() {
        if (mIsChecking) {
            if (mCheckingTimerCount >= 30) {
                mCheckingTimerCount = 0;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the held feed ad into the banner view and hides the system banner; with no self-drawn
     * id or no held ad it falls back to the system banner.
     */
    private void showNativeBanner() {
        Log.d("hf2017", "showNativeBanner");
        if (mNativeSelfDrawIdBanner == null) {
            showOriginBanner();
        } else {
            // The show flag is set before the manual-close check so the refresh loop keeps running
            // while the user has closed the banner.
            mSelfDrawNativeBannerShow = true;
            if (mSelfDrawNativeBannerManualClose) {
                return;
            }
            MMFeedAd nativeAdData = mSelfDrawBannerData.getValue();
            if (nativeAdData != null) {
                Log.d("hf2017", "showNativeBanner ad is not null");
                hideOriginBanner();
                mSelfDrawNativeBannerView.setVisibility(View.VISIBLE);
                // For pattern type 2 the icon is preferred, and the first image is used only when
                // no icon exists.
                if (nativeAdData.getPatternType() == 2) {
                    ImageView nativeImage = mActivity.findViewById(R.id.native_banner_icon);
                    if (nativeAdData.getIcon()!=null){
                        Glide.with(mActivity).load(nativeAdData.getIcon().getUrl()).into(nativeImage);
                    }else if (nativeAdData.getImageList().size()>0){
                        Glide.with(mActivity).load(nativeAdData.getImageList().get(0).getUrl()).into(nativeImage);
                    }
                }
                if (nativeAdData.getAdLogo() != null) {
                    ImageView adLogoImage = mActivity.findViewById(R.id.native_Banner_logo);
                    adLogoImage.setImageBitmap(nativeAdData.getAdLogo());
                }
                ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_title))
                        .setText(nativeAdData.getTitle());
                ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_desc))
                        .setText(nativeAdData.getDescription());

                Log.d("hf2017", "CTA Text is --------" + nativeAdData.getCTAText());
                // An empty call-to-action text falls back to a fixed label.
                if (!TextUtils.isEmpty(nativeAdData.getCTAText())) {
                    ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_btn)).setText(
                            nativeAdData.getCTAText());
                } else {
                    ((TextView) mSelfDrawNativeBannerView.findViewById(R.id.native_banner_btn)).setText("下载");
                }
                mSelfDrawNativeBannerView.findViewById(R.id.native_banner_close).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("hf2017", "自渲染横幅广告关闭");
                                // Manual close hides the view until the next timer tick;
                                // restartTimer makes that wait a full 30 seconds from the tap.
                                mSelfDrawNativeBannerManualClose = true;
                                mSelfDrawNativeBannerView.setVisibility(View.GONE);
                                if (!mIsChecking) {
                                    restartTimer();
                                }
                            }
                        }
                );
                FrameLayout nativeAdContainer = mActivity.findViewById(R.id.native_banner);
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(mActivity.findViewById(R.id.native_banner_bg));
                List<View> creativeViewList = new ArrayList<>();
                creativeViewList.add(mActivity.findViewById(R.id.native_banner_btn));
                // A 0 x 0 logo size is passed to the SDK for the registered view.
                FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
                nativeAdData.registerView(mActivity, nativeAdContainer, nativeAdContainer, clickViewList, creativeViewList,
                        logoLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                            @Override
                            public void onAdClicked(MMFeedAd mmFeedAd) {
                                // A click asks for a fresh ad; its load listener destroys this one
                                // and redraws the banner if it is still meant to be shown.
                                requestNativeBannerAd();
                            }

                            @Override
                            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

                            }

                            @Override
                            public void onAdShown(MMFeedAd mmFeedAd) {

                            }
                        }, null
                );
            } else {
                showOriginBanner();
            }

        }
    }

    /**
     * Requires initTimer to have run; the close button calls this only outside checking mode,
     * which is also the only case where initTimer runs.
     */
    private void restartTimer() {
        mSelfDrawNativeBannerTimerHandler.removeCallbacks(mSelfDrawNativeBannerTimerTask);
        mSelfDrawNativeBannerTimerHandler.postDelayed(mSelfDrawNativeBannerTimerTask, 30000);
    }

    /**
     * Expects the holder to be non-null, which both callers check first; when resetCountOnDismiss
     * is true, closing the ad restarts the checking-mode cooldown.
     */
    private void showTemplateAd(final MutableLiveData<MMTemplateAd> data, final boolean resetCountOnDismiss) {
        data.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d("hf2017", "模板广告点击");
            }

            @Override
            public void onAdDismissed() {
                Log.d("hf2017", "模板广告点击关闭");
                if (resetCountOnDismiss) {
                    mCheckingTimerCount = 0;
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d("hf2017", "模板广告加载成功");
            }

            @Override
            public void onAdRenderFailed() {
                Log.d("hf2017", "模板广告填充失败");
            }

            @Override
            public void onAdShow() {
                Log.d("hf2017", "模板广告展示成功！");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                Log.d("hf2017", "code = " + mmAdError.errorCode + "msg = " + mmAdError.errorMessage);
            }
        });
    }

    /**
     * The bottom placement is skipped in checking mode, both placements pass the cooldown gate,
     * and a new template is requested on every call, even when nothing was held to show.
     */
    private void showNativeTemplate(boolean isCenter) {
        Log.d("hf2017", "展示模板广告 - " + isCenter);
        if (!isCenter) {
            if (mIsChecking) {
                Log.d("hf2017", "展示模板广告 - 模板底部仅在非审核状态展示");
                return;
            }
        }
        if (!check30SecondsTimer()) {
            Log.d("hf2017", "展示模板广告 - 冷却中");
            return;
        }
        // The same template view serves both placements; only the box gravity changes, center for
        // the middle and bottom for the lower edge.
        if (mTemplateAdData.getValue() != null) {
            //1. 展示布局
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(mTemplateAdBoxView.getLayoutParams());
            if (isCenter) {
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            } else {
                layoutParams.gravity = Gravity.BOTTOM;
            }
            mTemplateAdBoxView.setLayoutParams(layoutParams);
            mTemplateView.setVisibility(View.VISIBLE);
            //2.  展示广告
            showTemplateAd(mTemplateAdData, true);
        }
        requestTemplateExpress();
    }

    /**
     * Skipped in checking mode; the pop is hidden first because both views draw the same feed ad.
     */
    private void showSelfDrawNativeBottom() {
        Log.d("hf2017", "showSelfDrawNativeBottom");
        if (mIsChecking) {
            return;
        }

        hideSelfDrawNativePop();
        MMFeedAd nativeAdData = mSelfDrawPopAndBottomData.getValue();
        if (nativeAdData != null) {
            mSelfDrawNativeBottomView.setVisibility(View.VISIBLE);
            if (nativeAdData.getPatternType() == 1) {
                ImageView nativeImage = mActivity.findViewById(R.id.native_bottom_pic);
                if (nativeAdData.getImageList().size() > 0) {

                    Glide.with(mActivity).load(nativeAdData.getImageList().get(0).getUrl()).into(nativeImage);
                } else if (nativeAdData.getIcon() != null) {
                    Glide.with(mActivity).load(nativeAdData.getIcon().getUrl()).into(nativeImage);
                }
            }

            ((TextView) mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_title))
                    .setText(nativeAdData.getTitle());
            ((TextView) mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_desc))
                    .setText(nativeAdData.getDescription());

            mSelfDrawNativeBottomView.findViewById(R.id.native_bottom_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("hf2017", "自渲染横幅广告关闭 原生底部");
                            hideSelfDrawNativeBottom();
                            requestNativePopAndBottomAd();
                            mCheckingTimerCount = 0;
                        }
                    }
            );
            FrameLayout nativeBottomContainer = mActivity.findViewById(R.id.native_bottom);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(mActivity.findViewById(R.id.native_bottom_bg));
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(mActivity.findViewById(R.id.native_bottom_click_btn));
            // The click button is hidden for the bottom view, so only the background takes clicks.
            mActivity.findViewById(R.id.native_bottom_click_btn).setVisibility(View.GONE);
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
            nativeAdData.registerView(mActivity, nativeBottomContainer, nativeBottomContainer, clickViewList,
                    creativeViewList,
                    logoLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMFeedAd mmFeedAd) {
                            // A click hides the bottom view and fetches a new feed ad for the next
                            // show.
                            hideSelfDrawNativeBottom();
                            requestNativePopAndBottomAd();
                        }

                        @Override
                        public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

                        }

                        @Override
                        public void onAdShown(MMFeedAd mmFeedAd) {

                        }
                    }, null
            );
        } else {
            // With no held ad, a reload starts only if the last load failed; a load still running
            // is left alone.
            if (mSelfDrawPopAndBottomError.getValue() != null) {
                //失败
                requestNativePopAndBottomAd();
            }
            // Optional fallback to the interstitial when no bottom ad is ready.
            if (mUseInsertIfNoSelfDrawBottom) {
                showInterstitial();
            }
        }
    }

    /**
     * Passes the cooldown gate first, hides the bottom view, then draws the shared feed ad into
     * the center pop.
     */
    private void showSelfDrawNativePop() {
        Log.d("hf2017", "小米 showSelfDrawNativePop");
        if (!check30SecondsTimer()) {
            return;
        }
        hideSelfDrawNativeBottom();
        MMFeedAd nativeAdData = mSelfDrawPopAndBottomData.getValue();
        if (nativeAdData != null) {
            mSelfDrawNativePopView.setVisibility(View.VISIBLE);
            // Making the overlay clickable and focusable makes it consume touches meant for views
            // beneath it while shown; hideSelfDrawNativePop undoes both.
            mSelfDrawNativePopView.setClickable(true);
            mSelfDrawNativePopView.setFocusable(true);
            if (nativeAdData.getPatternType() == 1) {
                ImageView nativeImage = mActivity.findViewById(R.id.native_pop_pic);
                if (nativeAdData.getImageList().size() > 0) {
                    Glide.with(mActivity).load(nativeAdData.getImageList().get(0).getUrl()).into(nativeImage);
                } else if (nativeAdData.getIcon() != null) {
                    Glide.with(mActivity).load(nativeAdData.getIcon().getUrl()).into(nativeImage);
                }
            }
            ((TextView) mSelfDrawNativePopView.findViewById(R.id.native_pop_title))
                    .setText(nativeAdData.getTitle());
            ((TextView) mSelfDrawNativePopView.findViewById(R.id.native_pop_desc))
                    .setText(nativeAdData.getDescription());
            mSelfDrawNativePopView.findViewById(R.id.native_pop_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("hf2017", "自渲染横幅广告关闭 原生插屏");
                            hideSelfDrawNativePop();
                            requestNativePopAndBottomAd();
                            mCheckingTimerCount = 0;
                        }
                    }
            );
            FrameLayout nativePopContainer = mActivity.findViewById(R.id.native_pop);
            ImageView nativePopBg = mActivity.findViewById(R.id.native_pop_bg);
            ImageView nativePopBtn = mActivity.findViewById(R.id.native_pop_click_btn);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(nativePopBg);
            List<View> creativeViewList = new ArrayList<>();
            creativeViewList.add(nativePopBtn);
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
            // Unlike the banner and bottom views, the pop registers the background image as the
            // second view rather than the container.
            nativeAdData.registerView(mActivity, nativePopContainer, nativePopBg, clickViewList, creativeViewList,
                    logoLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                        @Override
                        public void onAdClicked(MMFeedAd mmFeedAd) {
                            hideSelfDrawNativePop();
                            requestNativePopAndBottomAd();
                        }

                        @Override
                        public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {

                        }

                        @Override
                        public void onAdShown(MMFeedAd mmFeedAd) {

                        }
                    }, null
            );
        } else {
            if (mSelfDrawPopAndBottomError.getValue() != null) {
                //失败
                requestNativePopAndBottomAd();
            }
            // The pop has passed the cooldown gate already, so the count is restored for the
            // interstitial's own gate.
            mCheckingTimerCount = 30;
            showInterstitial();
        }

    }

    /**
     * Only in checking mode: a local Handler raises the counter every 1000 ms for the life of the
     * app, which is what check30SecondsTimer measures.
     */
    private void startCheckingTimer() {
        if (mIsChecking) {
            Handler timerHandler = new Handler();
            timerHandler.postDelayed(new Runnable() {
                public void run() {
                    mCheckingTimerCount += 1;
                    timerHandler.postDelayed(this, 1000);
                }
            }, 1000);
        }
    }

    /**
     * Clearing the show flag also makes refreshNativeBanner skip later ticks until
     * showNativeBanner runs again.
     */
    private void hideNativeBanner() {
        Log.d("hf2017", "小米 hideNativeBannerAd");
        if (mNativeSelfDrawIdBanner == null) {
            return;
        }
        mSelfDrawNativeBannerShow = false;
        mSelfDrawNativeBannerView.setVisibility(View.GONE);
    }

    /**
     * Removing all children also marks any pending system banner load as stale, and the shown
     * banner is destroyed so the next showOriginBanner loads a new one.
     */
    private void hideOriginBanner() {
        Log.d("hf2017", "小米 hideOriginBanner");
        if (mBannerId != null) {
            mOriginBannerLayout.removeAllViews();
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        }
    }

    /**
     * The template banner view is hidden only; the held ad stays for the next show.
     */
    private void hideTemplateBanner() {
        if (mNativeExpressIdBanner == null) return;
        Log.d("hf2017", "隐藏模板Banner");
        mTemplateViewBanner.setVisibility(View.GONE);
    }

    /**
     * Reverses the clickable and focusable flags set when the pop was shown so touches reach the
     * views beneath.
     */
    private void hideSelfDrawNativePop() {
        Log.d("hf2017", "hideSelfDrawNativePop");
        if (mNativeSelfDrawIdPop != null) {
            mSelfDrawNativePopView.setClickable(false);
            mSelfDrawNativePopView.setFocusable(false);
            mSelfDrawNativePopView.setVisibility(View.GONE);
        }
    }

    /**
     * In checking mode the bottom view is never hidden here, matching that it is never shown
     * there. The view is touched only when mNativeSelfDrawIdPop is set, as it is made only then.
     */
    private void hideSelfDrawNativeBottom() {
        if (mIsChecking) {
            return;
        }
        if (mNativeSelfDrawIdPop != null) {
            mSelfDrawNativeBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a system banner only when none is shown. Height keeps a 600:90 ratio to screen width;
     * for a 1080-pixel width it asks for 1080 x 162.
     */
    private void showOriginBanner() {
        Log.d("hf2017", "展示系统Banner");
        if (mBannerId != null) {
            if (mBannerAd == null) {
                Display display = mActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                float screenWidth = dm.widthPixels;
                MMAdConfig mmAdConfig = new MMAdConfig();
                mmAdConfig.supportDeeplink = true;
                mmAdConfig.imageWidth = (int) screenWidth;
                mmAdConfig.imageHeight = (int) (screenWidth * 90 / 600);
                mmAdConfig.viewWidth = 600;
                mmAdConfig.viewHeight = 90;
                // A fresh container is added for each load; hideOriginBanner or a newer load
                // removes it, which is how a late result is detected.
                mOriginBannerLayout.removeAllViews();
                mOriginBannerLayout.setVisibility(View.VISIBLE);
                FrameLayout container = new FrameLayout(mActivity);
                mOriginBannerLayout.addView(container, mAdviewLayoutParam);

                mmAdConfig.setBannerContainer(container);//用于填充banner广告素材
                mmAdConfig.setBannerActivity(mActivity);
                mAdBanner.load(mmAdConfig, new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoadError(MMAdError mmAdError) {
                        Log.d("hf2017", "小米 OriginBanner load error " + mmAdError.toString());
                    }

                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> list) {
                        Log.d("hf2017", "小米 OriginBanner loaded");
                        if (list != null && list.size() > 0) {
                            // If this load's container was removed while the load was pending (the
                            // banner was hidden or a newer load replaced it), the ad is destroyed.
                            if (container.getParent() != null) {
                                applyOriginBanner(list.get(0));
                            } else {
                                list.get(0).destroy();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes the loaded banner current and shows it; closing it destroys it and, outside checking
     * mode, brings the system banner back after 30 seconds.
     */
    private void applyOriginBanner(MMBannerAd bannerAd) {
        mBannerAd = bannerAd;
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdDismissed() {
                //banner的手动关闭回调
                Log.d("hf2017","手动关闭系统横幅 --- ");
                mOriginBannerLayout.setVisibility(View.GONE);
                mBannerAd.destroy();
                mBannerAd = null;
                if (mIsChecking) {
                    return;
                }
                Handler bannerAdHandler = new Handler();
                bannerAdHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("hf2017","手动关闭后，重新展示系统横幅 --- ");
                        mOriginBannerLayout.setVisibility(View.VISIBLE);
                        bannerAdHandler.removeCallbacksAndMessages(null);
                        // Re-shows only if a container is still present and no banner is current;
                        // hideOriginBanner in the meantime removes the containers and so cancels
                        // the re-show.
                        if (mOriginBannerLayout.getChildCount() > 0 && mBannerAd == null) {
                            showOriginBanner();
                        }
                    }
                }, 30000);
            }

            @Override
            public void onAdShow() {
                //banner 广告的曝光回调
            }

            @Override
            public void onAdClicked() {
                //banner的点击回调

            }

            // A render failure clears the layout and destroys the banner so a later
            // showOriginBanner can load afresh.
            @Override
            public void onAdRenderFail(int errCode, String errMsg) {
                Log.d("hf2017","系统横幅渲染失败 --- ");
                //banner渲染失败的回调
                hideOriginBanner();
            }
        });
    }

    /**
     * Keeps the config and builds ads only if the SDK is already ready; otherwise nothing is
     * created here and realInitAds must run later before any ad can appear.
     */
    @Override
    public void initAds(JSONObject adsCfg) {
        Log.d("hf2017", "init Ads...");
        super.initAds(adsCfg);
        mAdsCfg = adsCfg;
        if (mAdsSdkInitSuccess) {
            realInitAds();
        }
    }


    /**
     * Order matters: the self-drawn params and template views must exist before initBanner and the
     * pop init add or fill them. Template and self-drawn express ads are exclusive, chosen by
     * hasTemplateExpress().
     */
    public void realInitAds() {
        Log.d("hf2017", "开始广告初始化各类广告...");
        mAdviewLayoutParamForSelfDraw = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mAdviewLayoutParamForSelfDraw.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdviewLayoutParamForSelfDraw.addRule(RelativeLayout.CENTER_VERTICAL);

        initTemplateAdView();
        initBanner();
        initInterstitial();
        initRewardVideo();
        if (hasTemplateExpress()) {
            initNativeTemplate();
        } else {
            initSelfDrawPopAndBottom();
        }

        // Runs last; the counter starts at 30, so the first gated ad passes before the first tick.
        startCheckingTimer();
    }

    /**
     * Shows the held template banner if any, then always requests a new one for the next call;
     * other banner kinds are not hidden here.
     */
    private void showTemplateBanner() {
        Log.d("hf2017", "展示模板Banner");
        if (mTemplateBannerAdData.getValue() != null) {
            mTemplateViewBanner.setVisibility(View.VISIBLE);
            showTemplateAd(mTemplateBannerAdData, false);
        }
        requestTemplateBanner();
    }


    /**
     * Hides every banner kind; each hide method returns or skips when its id or view is absent.
     */
    @Override
    public void hideBanner() {
        Log.d("hf2017", "小米 hideBanner");
        if (!mAdsSdkInitSuccess) return;
        hideNativeBanner();
        hideOriginBanner();
        hideTemplateBanner();
    }

    /**
     * Priority is template banner, then self-drawn banner, then system banner; in checking mode
     * the first two are skipped, so with all three ids set only showOriginBanner runs.
     */
    @Override
    public void showBanner() {
        Log.d("hf2017", "小米 AdsMgr showBanner - " );
        if (!mAdsSdkInitSuccess) return;
        if (mNativeExpressIdBanner != null) {
            if (!mIsChecking) {
                showTemplateBanner();
                return;
            }
        }
        if (mNativeSelfDrawIdBanner != null ) {
            if (!mIsChecking) {
                showNativeBanner();
                return;
            }
        }
        if (mBannerId != null) {
            showOriginBanner();
        }
    }

    /**
     * Passes the cooldown gate, then shows a loaded interstitial; when none is loaded, a reload
     * starts only if the last load failed, and a load in progress is left to finish.
     */
    @Override
    public void showInterstitial() {
        Log.d("hf2017", "小米 showInterstitial");
        if (!mAdsSdkInitSuccess) return;
        if (!check30SecondsTimer()) {
            return;
        }
        if (mInterstitialId == null) {
            return;
        }else{
            if (mIsFullScreenVideoLoaded) {
                mFullAdData.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {

                    }

                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // The holder is emptied once shown; the loaded flag stays set until
                        // onAdClosed calls initInterstitial.
                        mFullAdData.setValue(null);
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // Closing starts the next load and restarts the checking-mode cooldown.
                        initInterstitial();
                        mCheckingTimerCount = 0;
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }
                });
                mFullAdData.getValue().showAd(mActivity);
            } else {
                if (mFullScreenVideoLoadedError) {
                    initInterstitial();
                }
            }
        }
    }

    /**
     * Reports through sendResult("isReward", ...): 0 when closed after a reward, -1 when closed
     * without one or when ads are unavailable, -2 on a playback error or when nothing is loaded.
     */
    @Override
    public void showRewardVideo() {
        Log.d("hf2017", "小米 showRewardVideo");
        // Reset before every attempt so a reward from an earlier video cannot count for this one.
        mIsRewardVideoRewarded = false;
        if (!mAdsSdkInitSuccess) {
            sendResult("isReward", -1);
            return;
        }
        if (mRewardId == null) {
            sendResult("isReward", -1);
            return;
        }
        if (mIsRewardVideoLoaded) {
            mRewardAdData.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d("hf2017", "小米 showRewardVideo onAdClicked");
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d("hf2017", "小米 showRewardVideo onAdClosed");
                    // The next video is requested before the result is sent, so it can load while
                    // the caller handles the result.
                    initRewardVideo();
                    if (mIsRewardVideoRewarded) {
                        sendResult("isReward", 0);
                    } else {
                        sendResult("isReward", -1);
                    }
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    Log.d("hf2017", "小米 showRewardVideo onAdError");
                    initRewardVideo();
                    sendResult("isReward", -2);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward rewardMsg) {
                    Log.d("hf2017", "小米 showRewardVideo onAdReward");
                    mIsRewardVideoRewarded = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    // Clearing both holder and flag right away means a repeat call during playback
                    // reports -2 instead of showing the same ad again.
                    mRewardAdData.setValue(null);
                    mIsRewardVideoLoaded = false;
                    Log.d("hf2017", "小米 showRewardVideo onAdShow");
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d("hf2017", "小米 showRewardVideo onAdVideoComplete");
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d("hf2017", "小米 showRewardVideo onAdVideoSkipped");
                }
            });
            mRewardAdData.getValue().showAd(mActivity);
        } else {
            // As with the interstitial, a reload starts only after a failed load; the caller still
            // gets -2 this time.
            if (mRewardVideoLoadedError) {
                initRewardVideo();
            }
            sendResult("isReward", -2);
        }
    }

    @Override
    public void isRewardVideoLoaded() {
        // Reports 0 when a rewarded video is ready and -1 otherwise; it does not check
        // mAdsSdkInitSuccess.
        sendResult("isLoaded", mIsRewardVideoLoaded? 0 : -1);
    }

    /**
     * Routes the request: center goes to the template or the self-drawn pop, bottom goes to the
     * template or the self-drawn bottom, depending on hasTemplateExpress().
     */
    @Override
    public void showNativeExpress(boolean isCenter) {
        Log.d("hf2017", "小米 showNativeExpress isCenter " + isCenter);
        super.showNativeExpress(isCenter);
        if (!mAdsSdkInitSuccess) return;
        if (!hasSelfdrawExpress() && !hasTemplateExpress()) {
            return;
        }
        if (isCenter) {
            if (hasTemplateExpress()) {
                showNativeTemplate(true);
            } else {
                showSelfDrawNativePop();
            }
        } else if (hasTemplateExpress()) {
            showNativeTemplate(false);
        } else {
            showSelfDrawNativeBottom();
        }
    }

    /**
     * Hides whichever express views exist for the configured kind; the base class is notified
     * first even when ads are not ready.
     */
    @Override
    public void hideNativeExpress() {
        super.hideNativeExpress();
        if (!mAdsSdkInitSuccess) return;
        if (!hasSelfdrawExpress() && !hasTemplateExpress()) {
            return;
        }
        // The self-drawn views are made only when no template is configured (see realInitAds).
        if (hasSelfdrawExpress() && !hasTemplateExpress()) {
            hideSelfDrawNativePop();
            hideSelfDrawNativeBottom();
        }
        if (hasTemplateExpress()) {
            hideNativeTemplate();
        }
    }

    /**
     * mTemplateView always exists after realInitAds, so this needs no id check; the held template
     * ad is kept.
     */
    private void hideNativeTemplate() {
        mTemplateView.setVisibility(View.GONE);
        Log.d("hf2017", "模板广告关闭!");
    }
}
