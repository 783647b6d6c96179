// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (not the real SDK).
// A banner size in dp; the adaptive size takes the given width and a height derived from it.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private static final int MIN_ADAPTIVE_HEIGHT = 50;
    private static final int MAX_ADAPTIVE_HEIGHT = 90;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width as given; height = width * 15 / 100, kept within 50..90. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(MIN_ADAPTIVE_HEIGHT, Math.min(MAX_ADAPTIVE_HEIGHT, width * 15 / 100));
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
