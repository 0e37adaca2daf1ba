/*
 * Checks that FrontFlashActivity stores the brightness when a seek bar drag ends. It also checks
 * that FrontFlashDisplay turns the stored 0 to 255 value into window brightness.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.melderel.flashonshake.classes.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen light's brightness and its display.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontFlashActivityTest {
    private final Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());

    private void Drag(SeekBar seek_bar, int progress) {
        seek_bar.setProgress(progress);
        // This ends the drag the way lifting the finger would, which setProgress alone does not.
        shadowOf(seek_bar).getOnSeekBarChangeListener().onStopTrackingTouch(seek_bar);
    }

    @Test
    public void brightnessIsSavedWhenADragEndsWithTwentyAtLeast() {
        FrontFlashActivity front = Robolectric.buildActivity(FrontFlashActivity.class).setup().get();
        SeekBar seek_bar = front.findViewById(R.id.seekbar_lay);
        Drag(seek_bar, 10);
        // A drag ending at 10 stores 20, the lowest value kept; 200 is above that and is stored as
        // it is.
        assertEquals(20, preferences.getFrontBrightness());
        Drag(seek_bar, 200);
        assertEquals(200, preferences.getFrontBrightness());

        front.findViewById(R.id.turnOn).performClick();
        assertEquals(FrontFlashDisplay.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void displaySetsWindowBrightnessFromTheSavedValueAndTurnOffCloses() {
        preferences.setFrontBrightness(51);
        FrontFlashDisplay display = Robolectric.buildActivity(FrontFlashDisplay.class).setup().get();
        // 51 / 255 = 0.2, on the 0 to 1 scale of WindowManager.LayoutParams.screenBrightness.
        assertEquals(0.2f, display.getWindow().getAttributes().screenBrightness, 0.0001f);
        display.findViewById(R.id.turnoff).performClick();
        // Turn off closes the display straight away.
        assertTrue(display.isFinishing());
    }
}
