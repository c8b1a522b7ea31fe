// Stand-in for Google Mobile Ads (play-services-ads v19, not served): the reward handed to onUserEarnedReward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
