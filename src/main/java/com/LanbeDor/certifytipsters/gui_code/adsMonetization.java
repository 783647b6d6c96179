package com.LanbeDor.certifytipsters.gui_code;

import android.app.Activity;
import android.content.Context;

import com.LanbeDor.certifytipsters.mainCode.PrefManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Shows the interstitial ads. adsPref holds the ad unit ids and each network's priority.
 */
public class adsMonetization {

    PrefManager adsPref;

    adsMonetization(Context context) {
        adsPref = new PrefManager(context, "BETREFF_InterstialAd");
    }

    /**
     * When PrefManager.showInterstitial() allows it, shows the loaded ad of the network with the
     * higher priority, or the other network's when only that one is loaded.
     */
    public void showInterstitialAd(com.facebook.ads.InterstitialAd fanAd, InterstitialAd admobAd, Activity activity) {
        if (!adsPref.showInterstitial()) return;
        boolean fanLoaded = fanAd != null && fanAd.isAdLoaded();
        if (admobAd != null && (!fanLoaded || adsPref.getAdmobPriority() >= adsPref.getFanPriority())) {
            admobAd.show(activity);
        } else if (fanLoaded) {
            fanAd.show();
        }
    }
}
