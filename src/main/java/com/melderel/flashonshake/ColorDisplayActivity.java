/*
 * Shows a full-screen area whose background jumps to a random color from the saved multi-color
 * list at a fixed interval. onCreate reads the interval from the speed key and the color list as
 * JSON from Preferences, turns each color into a hex string, then posts a Runnable on a Handler
 * that changes the color and posts itself again. The loop is removed when the turn-off area is
 * tapped, on back and on destroy. A static reference to the live instance is kept while it exists.
 */
package com.melderel.flashonshake;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderel.flashonshake.classes.ColorDto;
import com.melderel.flashonshake.classes.Preferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ColorDisplayActivity extends AppCompatActivity {

    RelativeLayout rl_color_flash, rel_turn_off;
    ImageView turnoff;
    /**
     * Milliseconds between color changes, read once in onCreate, so a slider change elsewhere only
     * applies the next time this screen opens.
     */
    int delay_time;

    final Handler handler = new Handler();
    ArrayList<ColorDto> colorArrayList = new ArrayList<>();
    ArrayList<String> colorArray = new ArrayList<>();

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance.
     */
    public static Activity color_display_activity;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_color_display);
        color_display_activity = this;

        rel_turn_off = findViewById(R.id.rel_turn_off);
        rl_color_flash = findViewById(R.id.rl_colorflash);
        turnoff = findViewById(R.id.turnoff);

        turnoff.setImageResource(R.drawable.toggle_on);

        // Falls back to 250 ms when no speed has been saved.
        delay_time = FastSave.getInstance().getInt(AppHelper.FASTSAVE_DJ_SPEED, 250);
        preferences = new Preferences(this);
        preferences.setIndexTab(2);

        Gson gson = new Gson();
        String json = preferences.getMultiColor();
        Type type = new TypeToken<List<ColorDto>>() {
        }.getType();
        // Gson gives null for null or empty JSON, which the null check below handles.
        colorArrayList = gson.fromJson(json, type);


        if (colorArrayList != null) {
            for (int i = 0; i < colorArrayList.size(); i++) {

                int color = colorArrayList.get(i).color;
                // Masks off alpha and prints six hex digits, e.g. 0xFFFF0000 becomes "#FF0000", so
                // Color.parseColor reads it back as fully opaque.
                colorArray.add(String.format("#%06X", (0xFFFFFF & color)));
            }
        }

        // With no colors nothing is scheduled and randomItem is never called, which would throw on
        // an empty list.
        if (colorArray.size() > 0) {
            runnable = new Runnable() {
                @Override
                public void run() {

                    String newc = randomItem(colorArray);
                    rl_color_flash.setBackgroundColor(Color.parseColor(newc));
                    // The field is read when run executes, after it was assigned, so each run
                    // queues the next one.
                    handler.postDelayed(runnable, delay_time); //for interval...
                }
            };
            handler.postDelayed(runnable, 10); //for initial delay..
        }

        rel_turn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_turn_off.setVisibility(View.GONE);
                rl_color_flash.setVisibility(View.GONE);
                turnoff.setImageResource(R.drawable.toggle_off);
                // Removing the pending run before finishing stops further background changes.
                handler.removeCallbacks(runnable);
                finish();
            }
        });
    }

    public String randomItem(ArrayList<String> itemList) {
        Random rand = new Random();
        // The same color can be picked twice in a row, leaving the screen unchanged for one
        // interval.
        int index = rand.nextInt(itemList.size());
        return itemList.get(index);
    }

    /**
     * Stays null when there are no colors, hence the null checks before removing callbacks.
     */
    Runnable runnable;

    @Override
    public void onBackPressed() {

        if (runnable != null)
            handler.removeCallbacks(runnable);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loop also when the screen goes without turn off or back, as on a rotation.
        if (runnable != null)
            handler.removeCallbacks(runnable);
        if (color_display_activity == this)
            color_display_activity = null;
    }
}
