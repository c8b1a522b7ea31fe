// Stand-in for Google Mobile Ads (play-services-ads v19, not served): an ad error (code, message, cause).
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;
    public final AdError cause;

    public AdError(int code, String message, AdError cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdError getCause() {
        return cause;
    }
}
