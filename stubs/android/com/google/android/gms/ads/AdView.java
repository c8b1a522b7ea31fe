// Stand-in for Google Mobile Ads (play-services-ads v19, not served): the banner view, usable from XML.
// It never loads an ad, so it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View in this stub, unlike Google Mobile Ads, where AdView is a ViewGroup holding the ad.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
