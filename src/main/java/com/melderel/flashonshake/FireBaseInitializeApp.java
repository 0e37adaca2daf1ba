package com.melderel.flashonshake;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application. It sets up FastSave and stores GOOGLE_PLAY_STORE_USER_ONLY, whether the Play
 * Store installed the app, which the splash and the home screen read.
 */
public class FireBaseInitializeApp extends AppHelper {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", "com.android.vending".equals(installer));
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
    }
}
