// Stand-in for com.facebook.ads.InterstitialAd of Facebook Audience Network (not the real SDK).
// Loads at once and shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows nothing; reports success. */
    public boolean show() {
        return true;
    }
}
