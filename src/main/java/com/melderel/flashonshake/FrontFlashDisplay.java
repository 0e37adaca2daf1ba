/*
 * Shows the front flash at the brightness saved by FrontFlashActivity, applied to this window
 * only, and closes when the off button is pressed.
 */
package com.melderel.flashonshake;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melderel.flashonshake.classes.Preferences;

public class FrontFlashDisplay extends AppCompatActivity {

    float FrontBrightness = 15F;
    ImageView turn_off;
    Preferences preferences;

    /**
     * Static reference to this screen, cleared in onDestroy only while it still points to this
     * instance.
     */
    public static Activity front_flash_display_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_flash_display);

        front_flash_display_activity = FrontFlashDisplay.this;

        turn_off = findViewById(R.id.turnoff);
        preferences = new Preferences(FrontFlashDisplay.this);
        FrontBrightness = preferences.getFrontBrightness();
        // Maps the saved 0 to 255 value onto the 0 to 1 window scale, so 128 becomes about 0.502
        // and the minimum of 20 becomes about 0.078.
        FrontBrightness = FrontBrightness / 255f;
        Log.e("Value Of Brightness:", "preference::" + preferences.getFrontBrightness() + "::main::" + FrontBrightness);

        //Set Brightness
        setLiteBrightnessStartState(FrontBrightness);

        turn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    public void setLiteBrightnessStartState(float Value) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // screenBrightness overrides the system brightness only while this window is shown. If
            // setting it fails, both catches swallow the error and the window keeps its default
            // brightness.
            lp.screenBrightness = Value;
            getWindow().setAttributes(lp);
        } catch (Exception ignored) {
        } catch (NoSuchMethodError e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (front_flash_display_activity == this) {
            front_flash_display_activity = null;
        }
    }

    /**
     * Sets the shared EUGeneralHelper flag and finishes with no exit animation.
     */
    private void BackScreen() {

        EUGeneralHelper.is_show_open_ad = true;

        finish();
        overridePendingTransition(0, 0);
    }
}
