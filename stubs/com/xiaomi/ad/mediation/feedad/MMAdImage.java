package com.xiaomi.ad.mediation.feedad;

/** Stand-in for Xiaomi's ad mediation SDK: an image of a feed ad. */
public class MMAdImage {
    private final String mUrl;

    MMAdImage(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
