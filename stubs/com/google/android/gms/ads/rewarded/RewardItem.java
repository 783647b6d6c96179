// Stand-in for com.google.android.gms.ads.rewarded.RewardItem of Google Mobile Ads (not the real SDK).
// The reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
