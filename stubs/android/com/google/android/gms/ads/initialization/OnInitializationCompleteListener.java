// Stand-in for Google Mobile Ads (play-services-ads v19, not served): the initialization listener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
