package com.melderel.flashonshake.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the colour flash and the screen light, kept in SharedPreferences.
 */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("flash_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The colour list as JSON, or null when none is saved.
     */
    public String getMultiColor() {
        return preferences.getString("multi_color", null);
    }

    public void setMultiColor(String multi_color) {
        preferences.edit().putString("multi_color", multi_color).apply();
    }

    public void setIndexTab(int index_tab) {
        preferences.edit().putInt("index_tab", index_tab).apply();
    }

    public void setStop(boolean stop) {
        preferences.edit().putBoolean("stop", stop).apply();
    }

    public void setframetintcolor(int frame_tint_color) {
        preferences.edit().putInt("frame_tint_color", frame_tint_color).apply();
    }

    /**
     * Screen light brightness from 0 to 255, full when nothing is saved.
     */
    public int getFrontBrightness() {
        return preferences.getInt("front_brightness", 255);
    }

    public void setFrontBrightness(int front_brightness) {
        preferences.edit().putInt("front_brightness", front_brightness).apply();
    }
}
