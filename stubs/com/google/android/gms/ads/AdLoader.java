// Stand-in for com.google.android.gms.ads.AdLoader of Google Mobile Ads (not the real SDK).
// Only used as a field type here; it loads nothing.
package com.google.android.gms.ads;

public class AdLoader {
}
