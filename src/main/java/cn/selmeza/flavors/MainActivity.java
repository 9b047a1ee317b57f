package cn.selmeza.flavors;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.selmeza.ads.AdsMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: creates the ad manager, marks the ad SDK ready and hands it the shipped ad config
 * (res/raw/ads_config.json). Results for the game are logged under AdsMgr's tag.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsMgr adsMgr = new AdsMgr(this);
        adsMgr.mResultListener = (key, result) -> Log.d("hf2017", "result " + key + " = " + result);
        // Must be set before initAds: before the SDK is ready, initAds only keeps the config and
        // builds nothing.
        adsMgr.mAdsSdkInitSuccess = true;
        try (InputStream in = getResources().openRawResource(R.raw.ads_config)) {
            // \\A makes the whole file one token; an empty file throws NoSuchElementException,
            // which isn't caught here.
            adsMgr.initAds(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("the shipped ad config can't be read", e);
        }
    }
}
