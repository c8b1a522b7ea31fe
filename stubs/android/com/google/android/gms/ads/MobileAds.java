// Stand-in for Google Mobile Ads (play-services-ads v19, not served): the SDK entry point.
// Nothing is set up and the listener is never called, as ads never load.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
