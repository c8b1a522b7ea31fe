// Stand-in for Google Mobile Ads (play-services-ads v19, not served): the rewarded ad's show callback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
