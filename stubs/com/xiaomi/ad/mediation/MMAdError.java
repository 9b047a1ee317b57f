package com.xiaomi.ad.mediation;

/** Stand-in for Xiaomi's ad mediation SDK: an error that a load or an ad reports. */
public class MMAdError {
    public static final int LOAD_FAILED = -1;
    public static final int PLAY_FAILED = -2;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this(errorCode, null);
    }

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
