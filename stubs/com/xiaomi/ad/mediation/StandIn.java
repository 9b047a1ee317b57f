package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Xiaomi's ad mediation SDK, an ad service that can't be had here: what its ads
 * share, and the switches that steer it. Only tests set the switches; the program never does.
 */
public final class StandIn {
    /** Loads for these ad ids answer with an MMAdError. */
    public static final Set<String> failingAdIds = new HashSet<>();
    /** Pattern type of the feed ads loaded from now on. */
    public static int feedPatternType = 1;
    /** The viewer of a reward video skips it, or the video fails to play. */
    public static boolean viewerSkips = false;
    public static boolean videoFails = false;
    /** Title of the last full-screen ad that was shown, null before the first. */
    public static String lastShownFullScreen = null;

    private static int sSerial = 0;

    private StandIn() {
    }

    public static void reset() {
        failingAdIds.clear();
        feedPatternType = 1;
        viewerSkips = false;
        videoFails = false;
        lastShownFullScreen = null;
        sSerial = 0;
    }

    /** Answers a load on the main looper, as the SDK does. */
    public static void answer(String adId, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(failingAdIds.contains(adId) ? failed : loaded);
    }

    /** The title of a new ad for the ad id: each load gets the next serial number. */
    public static String nextTitle(String adId) {
        return adId + " #" + (++sSerial);
    }

    public static MMAdError loadError() {
        return new MMAdError(MMAdError.LOAD_FAILED, "no ad");
    }

    /** A PNG of one colour as a data URL, which Glide loads without a network. */
    public static String imageUrl(int width, int height, int color) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solidBitmap(width, height, color).compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap solidBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Puts a plain view with the ad's title and a close mark into the container, in place of what
     * it held; the close mark takes the view away and then runs onClose.
     */
    public static View showInContainer(ViewGroup container, String title, Runnable onClose) {
        Context context = container.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setBackgroundColor(0xFF455A64);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setPadding(24, 24, 24, 24);
        view.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setContentDescription("close ad");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF757575);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            container.removeView(view);
            onClose.run();
        });
        view.addView(close);
        container.removeAllViews();
        container.addView(view);
        return view;
    }
}
