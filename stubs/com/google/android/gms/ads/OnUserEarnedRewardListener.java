// Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener of Google Mobile Ads (not the real SDK).
// Told when the user earns the reward of a rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
