/*
 * Fills a screen's ad container with a banner of the requested size, or hides the container. Both
 * public show methods go through one private path, which checks purchase and connectivity once, at
 * call time.
 */
package com.melderel.flashonshake.appads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melderel.flashonshake.EUGeneralClass;
import com.melderel.flashonshake.EUGeneralHelper;
import com.melderel.flashonshake.FireBaseInitializeApp;

/**
 * Banners for the screens' ad_layout. A banner shows only while nothing is purchased and the
 * device is online; otherwise the layout is hidden.
 */
public class AdNetworkClass {

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        ShowBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id, AdSize.BANNER);
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        ShowBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, AdSize.MEDIUM_RECTANGLE);
    }

    private static void ShowBanner(Activity activity, RelativeLayout ad_layout, String ad_unit_id, AdSize ad_size) {
        if (FireBaseInitializeApp.IsAdPurchased() || !EUGeneralClass.isOnline(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdView ad_view = new AdView(activity);
        ad_view.setAdUnitId(ad_unit_id);
        ad_view.setAdSize(ad_size);
        // Clearing first means a repeated call replaces the banner instead of stacking a second
        // one.
        ad_layout.removeAllViews();
        ad_layout.addView(ad_view);
        // The container becomes visible before the ad loads, so it has no banner content until a
        // response arrives.
        ad_layout.setVisibility(View.VISIBLE);
        ad_view.loadAd(new AdRequest.Builder().build());
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        // GONE also frees the space the container took in the layout.
        ad_layout.setVisibility(View.GONE);
    }
}
