package cn.selmeza.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmeza.flavors.MainActivity;
import cn.selmeza.flavors.R;

import com.xiaomi.ad.mediation.StandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main looper is paused: posted load answers run only when a test calls idle, play or
 * waitSeconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsMgrTest {
    private static final String SYSTEM_BANNER = "selmeza_system_banner";
    private static final String SELF_DRAW_BANNER = "selmeza_self_draw_banner";
    private static final String INTERSTITIAL = "selmeza_interstitial";
    private static final String REWARD = "selmeza_reward_video";
    private static final String SELF_DRAW_POP = "selmeza_self_draw_pop";
    private static final String TEMPLATE_POP = "template_pop";
    private static final String TEMPLATE_BANNER = "template_banner";

    private final List<String> mResults = new ArrayList<>();
    private Activity mActivity;

    @Before
    public void setUp() {
        StandIn.reset();
    }

    /** Starts the program through its launcher; its loads are answered as it starts. */
    private AdsMgr start() {
        // AdsMgr.me must be the manager the launcher just made. Results sent while it starts go to
        // the log, not to mResults.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdsMgr.me.mResultListener = (key, result) -> mResults.add(key + "=" + result);
        return AdsMgr.me;
    }

    /** AdsMgr on an Activity of its own, with the SDK ready and this config, loads answered. */
    private AdsMgr startWith(String config) throws Exception {
        AdsMgr adsMgr = create();
        // Set before initAds so that the config is built at once, not only kept.
        adsMgr.mAdsSdkInitSuccess = true;
        adsMgr.initAds(new JSONObject(config));
        idle();
        return adsMgr;
    }

    private AdsMgr create() {
        // A plain Activity, so no shipped config is loaded next to the one under test.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsMgr adsMgr = new AdsMgr(mActivity);
        adsMgr.mResultListener = (key, result) -> mResults.add(key + "=" + result);
        return adsMgr;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what was posted first: the ad on screen plays to its end, the next load is pending. */
    private static void play() {
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static void waitSeconds(int seconds) {
        // Moves the clock forward and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The texts on screen that hold this text: each view and all its parents are visible. */
    private List<String> shown(String text) {
        ArrayList<View> views = new ArrayList<>();
        mActivity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private boolean isShown(int id) {
        return mActivity.findViewById(id).isShown();
    }

    /** Closes the system or template ad on screen with the close mark that the SDK draws. */
    private void closeSdkAd() {
        ArrayList<View> views = new ArrayList<>();
        mActivity.getWindow().getDecorView().findViewsWithText(views, "close ad",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one close mark: a second SDK ad on screen fails here.
        assertEquals(1, views.size());
        views.get(0).performClick();
    }

    /** Glide loads on its own threads and hands the image over on the main looper. */
    private static boolean loadsImage(ImageView view) throws InterruptedException {
        // Waits at most 100 × 50 ms, which is 5 s, before giving up.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            // Glide's result only reaches the view when the main looper runs.
            idle();
        }
        return view.getDrawable() instanceof BitmapDrawable;
    }

    // Job 1: the launcher adds the ad views hidden and sends out the first loads.
    @Test
    public void startAddsHiddenAdViewsAndLoadsAds() {
        AdsMgr adsMgr = start();
        assertFalse(isShown(R.id.native_banner));
        assertFalse(isShown(R.id.native_pop));
        assertFalse(isShown(R.id.native_bottom));
        assertFalse(isShown(R.id.template_ad_box));
        assertFalse(isShown(R.id.template_ad_box_banner));
        adsMgr.showBanner();
        adsMgr.showNativeExpress(true);
        // Counts only visible texts, so 1 means the ad is on screen. This relies on the shipped
        // config holding the self-drawn ids.
        assertEquals(1, shown(SELF_DRAW_BANNER).size());
        assertEquals(1, shown(SELF_DRAW_POP).size());
    }

    // Job 2: before the SDK is ready initAds only keeps the config; realInitAds builds it all.
    @Test
    public void realInitAdsBuildsWhatAnEarlyInitAdsKept() throws Exception {
        AdsMgr adsMgr = create();
        adsMgr.initAds(new JSONObject("{bannerId: '" + SYSTEM_BANNER + "'}"));
        idle();
        adsMgr.showBanner();
        adsMgr.showRewardVideo();
        assertTrue(shown(SYSTEM_BANNER).isEmpty());
        // -1 because the SDK is not ready yet.
        assertEquals(List.of("isReward=-1"), mResults);

        adsMgr.mAdsSdkInitSuccess = true;
        adsMgr.realInitAds();
        adsMgr.showBanner();
        idle();
        assertEquals(1, shown(SYSTEM_BANNER).size());
    }

    // Job 3: the self-drawn banner shows the ad's texts, logo and, for pattern type 2, its icon.
    @Test
    public void showBannerDrawsTheSelfDrawnBanner() throws Exception {
        // Must come before start: a feed ad takes its pattern type when it is loaded.
        StandIn.feedPatternType = 2;
        start().showBanner();
        assertTrue(isShown(R.id.native_banner));
        assertTrue(text(R.id.native_banner_title).startsWith(SELF_DRAW_BANNER));
        assertEquals("Feed ad of pattern 2", text(R.id.native_banner_desc));
        assertEquals("打开", text(R.id.native_banner_btn));
        // The logo is set from a bitmap at once; the icon comes through Glide, so it is waited
        // for.
        assertTrue(((ImageView) mActivity.findViewById(R.id.native_Banner_logo)).getDrawable()
                instanceof BitmapDrawable);
        assertTrue(loadsImage(mActivity.findViewById(R.id.native_banner_icon)));
        assertTrue(shown(SYSTEM_BANNER).isEmpty());
    }

    // Banner order: template, self-drawn, system; checking mode and a failed self-drawn load
    // leave the system banner; other pattern types keep the icon's placeholder.
    @Test
    public void bannerFallsBackInItsOrder() throws Exception {
        // Left without its closing brace so that each case can add flags.
        String all = "{bannerId: '" + SYSTEM_BANNER + "', nativeSelfDrawIdBanner: '" + SELF_DRAW_BANNER
                + "', nativeExpressIdBanner: '" + TEMPLATE_BANNER + "'";
        startWith(all + "}").showBanner();
        assertEquals(1, shown(TEMPLATE_BANNER).size());
        assertFalse(isShown(R.id.native_banner));
        assertTrue(shown(SYSTEM_BANNER).isEmpty());

        // Checking mode skips both the template and the self-drawn banner.
        startWith(all + ", isChecking: true}").showBanner();
        idle();
        assertEquals(1, shown(SYSTEM_BANNER).size());
        assertTrue(shown(TEMPLATE_BANNER).isEmpty());
        assertFalse(isShown(R.id.native_banner));

        // The default pattern type 1 leaves the icon's ColorDrawable placeholder in place.
        start().showBanner();
        assertTrue(mActivity.findViewById(R.id.native_banner_icon).isShown());
        assertTrue(((ImageView) mActivity.findViewById(R.id.native_banner_icon)).getDrawable()
                instanceof ColorDrawable);

        // Added before start so that the launcher's first self-drawn load fails.
        StandIn.failingAdIds.add(SELF_DRAW_BANNER);
        start().showBanner();
        idle();
        assertFalse(isShown(R.id.native_banner));
        assertEquals(1, shown(SYSTEM_BANNER).size());
    }

    // Job 4: hideBanner hides whichever banner is on screen.
    @Test
    public void hideBannerHidesAllThree() throws Exception {
        for (String config : List.of("{nativeExpressIdBanner: '" + TEMPLATE_BANNER + "'}",
                "{nativeSelfDrawIdBanner: '" + SELF_DRAW_BANNER + "'}",
                "{bannerId: '" + SYSTEM_BANNER + "'}")) {
            AdsMgr adsMgr = startWith(config);
            adsMgr.showBanner();
            idle();
            // Titles look like "selmeza_system_banner #3", and all three ids hold "banner", so
            // "banner #" matches whichever is shown.
            assertEquals(config, 1, shown("banner #").size());
            adsMgr.hideBanner();
            idle();
            assertTrue(config, shown("banner #").isEmpty());
        }
    }

    // Job 5: a closed self-drawn banner comes back with the 30-second refresh; a dismissed system
    // banner shows again after 30 seconds, but not in checking mode.
    @Test
    public void closedBannersComeBackAfterThirtySeconds() throws Exception {
        start().showBanner();
        String title = text(R.id.native_banner_title);
        mActivity.findViewById(R.id.native_banner_close).performClick();
        assertFalse(isShown(R.id.native_banner));
        // At 29 s the banner is still closed; the next second brings the refresh.
        waitSeconds(29);
        assertFalse(isShown(R.id.native_banner));
        waitSeconds(1);
        assertTrue(isShown(R.id.native_banner));
        // A different title proves a new load, since every load takes the next serial number.
        assertNotEquals(title, text(R.id.native_banner_title));
        // A failed refresh keeps the banner on screen and brings no system banner over it.
        StandIn.failingAdIds.add(SELF_DRAW_BANNER);
        waitSeconds(30);
        assertTrue(isShown(R.id.native_banner));
        assertTrue(shown(SYSTEM_BANNER).isEmpty());
        // Cleared so that the system banner loads below succeed.
        StandIn.failingAdIds.clear();

        for (boolean checking : new boolean[] {false, true}) {
            startWith("{bannerId: '" + SYSTEM_BANNER + "', isChecking: " + checking + "}").showBanner();
            idle();
            closeSdkAd();
            assertTrue(shown(SYSTEM_BANNER).isEmpty());
            waitSeconds(30);
            idle();
            // In checking mode the dismissed system banner does not come back.
            assertEquals(checking ? 0 : 1, shown(SYSTEM_BANNER).size());
        }
    }

    // Job 6: the loaded interstitial shows and a new one loads after it closes.
    @Test
    public void showInterstitialShowsTheLoadedAdAndLoadsTheNext() {
        AdsMgr adsMgr = start();
        adsMgr.showInterstitial();
        idle();
        String first = StandIn.lastShownFullScreen;
        assertTrue(first.startsWith(INTERSTITIAL));
        adsMgr.showInterstitial();
        idle();
        assertTrue(StandIn.lastShownFullScreen.startsWith(INTERSTITIAL));
        // A different title shows that a new ad was loaded after the first closed.
        assertNotEquals(first, StandIn.lastShownFullScreen);
    }

    // A failed interstitial load is loaded again by the next call, which shows nothing yet.
    @Test
    public void interstitialRetriesAFailedLoadOnTheNextCall() {
        // Added before start, so the launcher's first load fails.
        StandIn.failingAdIds.add(INTERSTITIAL);
        AdsMgr adsMgr = start();
        adsMgr.showInterstitial();
        idle();
        StandIn.failingAdIds.clear();
        adsMgr.showInterstitial();
        idle();
        // The second call only starts the new load; the third call shows it.
        assertNull(StandIn.lastShownFullScreen);
        adsMgr.showInterstitial();
        idle();
        assertTrue(StandIn.lastShownFullScreen.startsWith(INTERSTITIAL));
    }

    // Checking mode lets one gated ad through per 30 seconds: the first at once.
    @Test
    public void checkingModeGatesAdsForThirtySeconds() throws Exception {
        AdsMgr adsMgr = startWith("{interstitialId: '" + INTERSTITIAL + "', nativeSelfDrawIdPop: '"
                + SELF_DRAW_POP + "', isChecking: true}");
        adsMgr.showNativeExpress(true);
        assertTrue(isShown(R.id.native_pop));
        // The click button stays hidden in checking mode.
        assertFalse(isShown(R.id.native_pop_click_btn));
        adsMgr.hideNativeExpress();
        waitSeconds(29);
        adsMgr.showNativeExpress(true);
        adsMgr.showInterstitial();
        idle();
        assertFalse(isShown(R.id.native_pop));
        assertNull(StandIn.lastShownFullScreen);
        // The gate opens at 30 s, counted from the first ad.
        waitSeconds(1);
        adsMgr.showInterstitial();
        idle();
        assertTrue(StandIn.lastShownFullScreen.startsWith(INTERSTITIAL));
    }

    // Job 7: a reward video watched to the end gives the reward.
    @Test
    public void showRewardVideoRewardsAWatchedVideo() {
        start().showRewardVideo();
        idle();
        assertEquals(List.of("isReward=0"), mResults);
        assertTrue(StandIn.lastShownFullScreen.startsWith(REWARD));
    }

    // The other results: -2 before the load answers and on an error, -1 when skipped, when the SDK
    // is not ready or no reward video is configured.
    @Test
    public void rewardVideoResults() throws Exception {
        AdsMgr adsMgr = start();
        adsMgr.showRewardVideo();
        // Only the video's end runs; the reload stays pending, so the next call gets -2.
        play();
        adsMgr.showRewardVideo();
        idle();
        // A skipped video gives -1, and a failed one gives -2.
        StandIn.viewerSkips = true;
        adsMgr.showRewardVideo();
        idle();
        StandIn.viewerSkips = false;
        StandIn.videoFails = true;
        adsMgr.showRewardVideo();
        idle();
        StandIn.videoFails = false;
        adsMgr.showRewardVideo();
        idle();
        assertEquals(List.of("isReward=0", "isReward=-2", "isReward=-1", "isReward=-2", "isReward=0"), mResults);

        mResults.clear();
        // -1 because the SDK is not ready, and below because the config has no rewardId.
        create().showRewardVideo();
        startWith("{bannerId: '" + SYSTEM_BANNER + "'}").showRewardVideo();
        assertEquals(List.of("isReward=-1", "isReward=-1"), mResults);
    }

    // Job 8: isLoaded is 0 once a reward video is loaded, -1 while loading or after a failure.
    @Test
    public void isRewardVideoLoadedTellsTheGame() {
        AdsMgr adsMgr = start();
        adsMgr.isRewardVideoLoaded();
        adsMgr.showRewardVideo();
        // Added before play, so the reload that follows the video fails.
        StandIn.failingAdIds.add(REWARD);
        play();
        // -1 while the reload is still pending, and -1 again after it fails.
        adsMgr.isRewardVideoLoaded();
        idle();
        adsMgr.isRewardVideoLoaded();
        assertEquals(List.of("isLoaded=0", "isReward=0", "isLoaded=-1", "isLoaded=-1"), mResults);
    }

    // Job 9: the pop in the middle, drawn from the feed ad; with no ad the interstitial shows.
    @Test
    public void showNativeExpressCenterShowsThePop() throws Exception {
        AdsMgr adsMgr = start();
        adsMgr.showNativeExpress(true);
        assertTrue(isShown(R.id.native_pop));
        assertFalse(isShown(R.id.native_bottom));
        assertTrue(text(R.id.native_pop_title).startsWith(SELF_DRAW_POP));
        assertEquals("Feed ad of pattern 1", text(R.id.native_pop_desc));
        assertTrue(loadsImage(mActivity.findViewById(R.id.native_pop_pic)));
        // A pop that is shown must not also bring the interstitial.
        assertNull(StandIn.lastShownFullScreen);

        // With no feed ad, the middle pop falls back to the interstitial.
        StandIn.failingAdIds.add(SELF_DRAW_POP);
        start().showNativeExpress(true);
        idle();
        assertFalse(isShown(R.id.native_pop));
        assertTrue(StandIn.lastShownFullScreen.startsWith(INTERSTITIAL));
    }

    // Template ads take the middle or the bottom of the screen as asked.
    @Test
    public void templateExpressMovesToTheMiddleOrTheBottom() throws Exception {
        AdsMgr adsMgr = startWith("{nativeExpressIdPop: '" + TEMPLATE_POP + "', nativeSelfDrawIdPop: '"
                + SELF_DRAW_POP + "'}");
        View box = mActivity.findViewById(R.id.template_ad_box);
        adsMgr.showNativeExpress(true);
        idle();
        int screen = ((View) box.getParent()).getHeight();
        assertEquals(1, shown(TEMPLATE_POP).size());
        // A delta of 1 allows for the integer halving of odd heights.
        assertEquals(screen / 2, (box.getTop() + box.getBottom()) / 2, 1);
        adsMgr.showNativeExpress(false);
        idle();
        assertEquals(1, shown(TEMPLATE_POP).size());
        assertEquals(screen, box.getBottom());
        // The template wins when both a template and a self-drawn pop are configured.
        assertTrue(shown(SELF_DRAW_POP).isEmpty());
        adsMgr.hideNativeExpress();
        assertTrue(shown(TEMPLATE_POP).isEmpty());
    }

    // Job 10: the self-drawn strip along the bottom.
    @Test
    public void showNativeExpressBottomShowsTheStrip() throws Exception {
        AdsMgr adsMgr = start();
        adsMgr.showNativeExpress(false);
        assertTrue(isShown(R.id.native_bottom));
        assertFalse(isShown(R.id.native_pop));
        assertTrue(text(R.id.native_bottom_title).startsWith(SELF_DRAW_POP));
        assertTrue(loadsImage(mActivity.findViewById(R.id.native_bottom_pic)));
    }

    // The strip never shows in checking mode; with no ad the interstitial shows only when
    // useInsertIfNoSelfDrawBottom is set.
    @Test
    public void bottomStripRules() throws Exception {
        String pop = "{interstitialId: '" + INTERSTITIAL + "', nativeSelfDrawIdPop: '" + SELF_DRAW_POP + "'";
        startWith(pop + ", isChecking: true}").showNativeExpress(false);
        idle();
        assertFalse(isShown(R.id.native_bottom));
        // In checking mode the strip brings no interstitial either.
        assertNull(StandIn.lastShownFullScreen);

        StandIn.failingAdIds.add(SELF_DRAW_POP);
        startWith(pop + "}").showNativeExpress(false);
        idle();
        // Without useInsertIfNoSelfDrawBottom, a missing strip brings no interstitial.
        assertNull(StandIn.lastShownFullScreen);
        startWith(pop + ", useInsertIfNoSelfDrawBottom: true}").showNativeExpress(false);
        idle();
        assertFalse(isShown(R.id.native_bottom));
        assertTrue(StandIn.lastShownFullScreen.startsWith(INTERSTITIAL));
    }

    // Job 11: hideNativeExpress hides the pop, the strip and the template.
    @Test
    public void hideNativeExpressHidesWhatIsShown() throws Exception {
        AdsMgr adsMgr = start();
        for (boolean isCenter : new boolean[] {true, false}) {
            adsMgr.showNativeExpress(isCenter);
            assertEquals(1, shown(SELF_DRAW_POP).size());
            adsMgr.hideNativeExpress();
            assertTrue(shown(SELF_DRAW_POP).isEmpty());
        }
        adsMgr = startWith("{nativeExpressIdPop: '" + TEMPLATE_POP + "'}");
        adsMgr.showNativeExpress(true);
        assertEquals(1, shown(TEMPLATE_POP).size());
        adsMgr.hideNativeExpress();
        assertTrue(shown(TEMPLATE_POP).isEmpty());
    }

    // Job 12: the close button or a click hides the pop or the strip and loads the next ad.
    @Test
    public void closeOrClickHidesThePopAndBottomAndLoadsTheNext() {
        AdsMgr adsMgr = start();
        // Each row holds isCenter as 1 or 0, the panel expected on screen, and the view that is
        // clicked.
        int[][] shows = {{1, R.id.native_pop, R.id.native_pop_close}, {1, R.id.native_pop, R.id.native_pop_bg},
                {0, R.id.native_bottom, R.id.native_bottom_close}, {0, R.id.native_bottom, R.id.native_bottom_bg}};
        // Nothing is visible yet, so this starts as "[]" and the first comparison only checks that
        // something shows.
        String title = shown(SELF_DRAW_POP).toString();
        for (int[] show : shows) {
            adsMgr.showNativeExpress(show[0] == 1);
            assertTrue(isShown(show[1]));
            mActivity.findViewById(show[2]).performClick();
            assertFalse(isShown(show[1]));
            // Lets the next load answer before the panel is shown again.
            idle();
            adsMgr.showNativeExpress(show[0] == 1);
            assertNotEquals(title, shown(SELF_DRAW_POP).toString());
            title = shown(SELF_DRAW_POP).toString();
            adsMgr.hideNativeExpress();
        }
    }
}
