// Stand-in for com.facebook.ads.NativeAd of Facebook Audience Network (not the real SDK).
// Only used as a type here; it holds no ad.
package com.facebook.ads;

public class NativeAd {
}
