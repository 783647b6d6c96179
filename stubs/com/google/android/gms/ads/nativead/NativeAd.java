// Stand-in for com.google.android.gms.ads.nativead.NativeAd of Google Mobile Ads (not the real SDK).
// Only used as a field type here; it holds no ad.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
