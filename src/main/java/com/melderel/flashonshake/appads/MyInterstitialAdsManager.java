package com.melderel.flashonshake.appads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melderel.flashonshake.EUGeneralClass;
import com.melderel.flashonshake.EUGeneralHelper;
import com.melderel.flashonshake.FireBaseInitializeApp;

/**
 * Interstitial for back from a tool screen, loaded when the screen opens unless REMOVE_ADS is
 * stored or the device is offline. The screen says what follows a dismissed ad and a missing one.
 */
public abstract class MyInterstitialAdsManager {
    InterstitialAd interstitial_ad;

    public MyInterstitialAdsManager(Activity activity) {
        if (!FireBaseInitializeApp.IsAdPurchased() && EUGeneralClass.isOnline(activity)) {
            InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    interstitial_ad = interstitialAd;
                }
            });
        }
    }

    public void ShowInterstitialAd(Activity activity) {
        if (interstitial_ad != null) {
            interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    onSuccessInterstitialAd();
                }
            });
            interstitial_ad.show(activity);
            // An ad is shown once.
            interstitial_ad = null;
        } else {
            onFailedInterstitialAd();
        }
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
