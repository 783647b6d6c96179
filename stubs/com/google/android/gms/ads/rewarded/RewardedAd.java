// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of Google Mobile Ads (not the real SDK).
// Loads at once, shows nothing and grants its reward (1 "coins") as soon as it is shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_TYPE = "coins";

    private RewardedAd() {
    }

    /** Hands a loaded ad to the callback before returning. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    /** Shows nothing and grants the reward at once. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        rewardListener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return REWARD_AMOUNT;
            }

            @Override
            public String getType() {
                return REWARD_TYPE;
            }
        });
    }
}
