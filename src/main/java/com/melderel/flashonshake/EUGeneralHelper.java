package com.melderel.flashonshake;

/**
 * Flags shared by the splash, the home screen and the tool screens, and the ids of the remove-ads
 * product and of the ad units.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_ad_closed = false;

    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    // Google's sample ad units, which serve test ads only.
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
