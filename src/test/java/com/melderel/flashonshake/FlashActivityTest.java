/*
 * Checks FlashActivity under Robolectric by reading the shadow camera's torch mode after clicks
 * and main-looper steps. A blink rate set in one instance is checked in a fresh instance, and its
 * timing is then traced tick by tick. The last test checks that back both shows a dialog and
 * finishes.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Steady and blinking torch, and the interstitial on back from a tool screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {
    private CameraManager cameraManager;

    @Before
    public void AddCamera() {
        cameraManager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // The shadow CameraManager starts with no cameras. Adding camera 0 gives torch calls a
        // device and lets TorchOn read its mode.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    private boolean TorchOn() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    private void Idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void torchButtonLightsAndDarkensTheTorch() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        flash.findViewById(R.id.btn_torch).performClick();
        assertTrue(TorchOn());
        flash.findViewById(R.id.btn_torch).performClick();
        assertFalse(TorchOn());
    }

    @Test
    public void blinkModeAndRateAreKeptAndTheTorchBlinksAtThatRate() {
        ActivityController<FlashActivity> first = Robolectric.buildActivity(FlashActivity.class).setup();
        first.get().findViewById(R.id.blink_tab_layout).performClick();
        SeekBar seek_bar = first.get().findViewById(R.id.blink_seek_bar);
        seek_bar.setProgress(20);
        // onStopTrackingTouch does what lifting the finger at the end of a real drag would;
        // setProgress alone does not.
        shadowOf(seek_bar).getOnSeekBarChangeListener().onStopTrackingTouch(seek_bar);
        // The first instance is destroyed before the second is built, so the mode and rate can
        // only survive through storage.
        first.pause().stop().destroy();

        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.rel_blinkrate).getVisibility());
        assertEquals("20%", ((TextView) flash.findViewById(R.id.tv_blink_value)).getText().toString());
        assertEquals(20, ((SeekBar) flash.findViewById(R.id.blink_seek_bar)).getProgress());

        flash.findViewById(R.id.btn_torch).performClick();
        // At 20% the torch changes every 200 ms, starting off: it lights at 200 ms, darkens at 400
        // and lights again at 600. Splitting the first wait into 199 and 1 pins the first change
        // to exactly 200 ms.
        Idle(199);
        assertFalse(TorchOn());
        Idle(1);
        assertTrue(TorchOn());
        Idle(200);
        assertFalse(TorchOn());
        Idle(200);
        assertTrue(TorchOn());

        flash.findViewById(R.id.btn_torch).performClick();
        // Turning the torch off also stops the blinking, so a second of idling leaves it dark.
        assertFalse(TorchOn());
        Idle(1000);
        assertFalse(TorchOn());
        // Moving the rate while the torch is off starts no blinking.
        ((SeekBar) flash.findViewById(R.id.blink_seek_bar)).setProgress(5);
        Idle(50);
        assertFalse(TorchOn());
        Idle(50);
        assertFalse(TorchOn());
    }

    @Test
    public void backShowsTheInterstitialAndFinishes() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Runs the tasks posted during setup before back is pressed.
        ShadowLooper.idleMainLooper();
        flash.onBackPressed();
        // Back shows the dialog and starts finishing in the same call, without waiting for the
        // dialog to close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(flash.isFinishing());
    }
}
