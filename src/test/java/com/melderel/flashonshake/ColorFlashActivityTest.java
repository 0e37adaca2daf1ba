/*
 * Drives ColorFlashActivity and ColorDisplayActivity under Robolectric. It checks their results
 * through the saved Preferences JSON, FastSave and the started intents. The first two tests work
 * the list screen. The third seeds Preferences and FastSave directly, then steps the main looper
 * to time the display's colour changes and to confirm they end when the display closes or is
 * destroyed.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderel.flashonshake.classes.ColorDto;
import com.melderel.flashonshake.classes.Preferences;
import com.melderel.flashonshake.classes.SimpleItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The colour list and speed, and the colour display.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorFlashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the list back in the same JSON shape MultiColorAdapter stores, the same data
     * ColorDisplayActivity reads.
     */
    private List<ColorDto> SavedColors() {
        return new Gson().fromJson(new Preferences(app).getMultiColor(), new TypeToken<List<ColorDto>>() {
        }.getType());
    }

    @Test
    public void defaultsAreRedAndYellowAddedColorsComeFirstAndSpeedIsSaved() {
        ColorFlashActivity flash = Robolectric.buildActivity(ColorFlashActivity.class).setup().get();
        RecyclerView recycler = flash.findViewById(R.id.recyclerView);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // A fresh start saves red then yellow, so the list is stored even before any edit.
        assertEquals(Color.RED, SavedColors().get(0).color);
        assertEquals(Color.YELLOW, SavedColors().get(1).color);

        flash.findViewById(R.id.img_add).performClick();
        List<ColorDto> saved = SavedColors();
        assertEquals(3, saved.size());
        // The new colour's int is masked to its RGB bytes and printed as upper-case #RRGGBB, the
        // form NewColorsArray holds. For example, Color.RED becomes #FF0000.
        assertTrue(flash.NewColorsArray.contains(String.format("#%06X", 0xFFFFFF & saved.get(0).color)));
        // Red has moved from index 0 to 1, which shows the addition went to the front.
        assertEquals(Color.RED, saved.get(1).color);

        ((SeekBar) flash.findViewById(R.id.blink_seek_bar)).setProgress(40);
        // 210 is the speed the activity stores for progress 40, while the label shows the progress
        // itself.
        assertEquals(210, FastSave.getInstance().getInt(AppHelper.FASTSAVE_DJ_SPEED, 0));
        assertEquals("40%", ((TextView) flash.findViewById(R.id.tv_blink_value)).getText().toString());

        flash.findViewById(R.id.turnOn).performClick();
        assertEquals(ColorDisplayActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingDownToOneColorMakesTurnOnRefuse() {
        ColorFlashActivity flash = Robolectric.buildActivity(ColorFlashActivity.class).setup().get();
        RecyclerView recycler = flash.findViewById(R.id.recyclerView);
        // Measuring and laying out creates the view holders; without this step,
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 100);
        // The swipe goes straight to the callback. It removes red at position 0 and saves the one
        // colour that remains.
        new SimpleItemTouchHelperCallback(flash.multiColorAdapter).onSwiped(recycler.findViewHolderForAdapterPosition(0), ItemTouchHelper.UP);
        assertEquals(1, SavedColors().size());
        assertEquals(Color.YELLOW, SavedColors().get(0).color);

        flash.findViewById(R.id.turnOn).performClick();
        assertEquals("Please sSelect atleast two colors for blink flash!", ShadowToast.getTextOfLatestToast());
        // With one colour left, the activity only shows the toast and starts no display.
        assertNull(shadowOf(flash).getNextStartedActivity());
    }

    @Test
    public void displayPaintsSavedColorsEverySpeedMillisUntilTurnedOff() {
        // Colour ints are written as plain JSON numbers, matching what Gson produces for ColorDto.
        new Preferences(app).setMultiColor("[{\"color\":" + Color.RED + "},{\"color\":" + Color.BLUE + "}]");
        FastSave.getInstance().saveInt(AppHelper.FASTSAVE_DJ_SPEED, 100);
        ColorDisplayActivity display = Robolectric.buildActivity(ColorDisplayActivity.class).setup().get();
        View screen = display.findViewById(R.id.rl_colorflash);

        Set<Integer> seen = new HashSet<>();
        // The first 10 ms let the display's first step run. After that, the next scheduled task
        // time marks the start of the 100 ms rhythm.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        long next_tick = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis();
        for (int tick = 0; tick < 30; tick++) {
            seen.add(((ColorDrawable) screen.getBackground()).getColor());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Each step schedules the next one exactly 100 ms later, the saved speed, so the
            // period never drifts.
            assertEquals(next_tick += 100, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis());
        }
        // Over thirty steps only the two saved colours appear, and both of them do.
        assertEquals(new HashSet<>(List.of(Color.RED, Color.BLUE)), seen);

        display.findViewById(R.id.rel_turn_off).performClick();
        assertTrue(display.isFinishing());
        screen.setBackgroundColor(Color.GREEN);
        // A second of looper time leaves the green in place, so no repaint is pending after turn
        // off.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Color.GREEN, ((ColorDrawable) screen.getBackground()).getColor());

        // Destroyed without turn off or back, as on a rotation, the display stops too.
        ActivityController<ColorDisplayActivity> rotated = Robolectric.buildActivity(ColorDisplayActivity.class).setup();
        screen = rotated.get().findViewById(R.id.rl_colorflash);
        // The same green check after destroy shows that the lifecycle alone ends the schedule.
        rotated.pause().stop().destroy();
        screen.setBackgroundColor(Color.GREEN);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Color.GREEN, ((ColorDrawable) screen.getBackground()).getColor());
    }
}
