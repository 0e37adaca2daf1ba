/*
 * Launches SplashActivity through the app's launcher intent, then advances the paused main looper
 * by fixed times to check when it hands off to StartActivity. With no installer set, the hand-off
 * comes after about nine seconds. With the Play Store as installer, it comes sooner and behind an
 * interstitial that must be dismissed before the splash finishes.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The launcher opens SplashActivity, which ends on StartActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Using the launcher intent also makes the test fail if the manifest stops pointing it at
     * SplashActivity.
     */
    private SplashActivity Launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void noAdPathOpensStartActivityAfterTheSplashDelays() {
        SplashActivity splash = Launch();
        // At 8900 ms nothing has started, and by 9100 ms StartActivity must have, so the hand-off
        // lies between the two.
        ShadowLooper.idleMainLooper(8900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void playUserTakesTheConsentAndInterstitialPath() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SplashActivity splash = Launch();
        // Here 6100 ms is already enough to bring StartActivity, with the ad dialog showing on
        // top.
        ShadowLooper.idleMainLooper(6100, TimeUnit.MILLISECONDS);

        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Dismissing the ad and draining the looper lets its callback run before finishing is
        // checked.
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }
}
