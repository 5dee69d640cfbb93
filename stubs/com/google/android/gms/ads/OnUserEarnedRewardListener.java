// Stand-in for the Google Mobile Ads (AdMob) SDK: only the members this project calls.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * AdMob passes a RewardItem here.
     */
    void onUserEarnedReward();
}
