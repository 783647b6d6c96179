// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads (not the real SDK).
// An empty ad request; it carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
