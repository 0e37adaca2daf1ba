/*
 * Settings screen for the shake-triggered torch: the seek bar position is saved through Global as
 * text in settings.txt, and an on/off image switches ShakeDetectService, whose state is kept as
 * the int "valu" in the "shakeFlash" preferences. On creation the saved state is read back and the
 * service is started or stopped to match it, so screen and service agree each time the screen
 * opens. The field val mirrors that preference and decides both what the next tap does and whether
 * releasing the seek bar restarts the service. Back navigation goes through
 * MyInterstitialAdsManager, whose success callback closes the screen.
 */
package com.melderel.flashonshake;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melderel.flashonshake.appads.MyInterstitialAdsManager;

public class ShakeTorchActivity extends AppCompatActivity {
    SeekBar seekBar;
    /**
     * Raw text read from settings.txt; null is treated the same as no saved value.
     */
    String str_progress;
    int progress;
    ImageView img_shake_on_off;

    //Back_Interstitial_Ad
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Switch state: 0 means off and any other value on; loaded in SetView and then flipped only
     * between 0 and 1 by ShakeFlash.
     */
    int val;
    Animation objAnimation;
    public static String MY_PREFS_NAME = "shakeFlash";
    ImageView back_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * Builds the screen and syncs the service with the stored switch state; a missing resource
     * aborts the rest of the setup, leaving later listeners unset.
     */
    private void SetView() {
        try {
            setContentView(R.layout.activity_shake_torch);

            EUGeneralHelper.is_show_open_ad = true;

            objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

            LoadInterstitialAd();

            back_btn = findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            seekBar = findViewById(R.id.seekbr);
            img_shake_on_off = findViewById(R.id.shakeonoff);

            // A missing file or unparsable text both fall back to 75, e.g. "abc" throws
            // NumberFormatException and progress becomes 75.
            str_progress = Global.loadFile(getApplicationContext(), "settings.txt");
            try {
                if (str_progress == null) {
                    progress = 75;
                } else {
                    progress = Integer.parseInt(str_progress);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                progress = 75;
            }

            try {
                // SeekBar clamps the value to its range, so a saved number above the bar's maximum
                // shows at the maximum.
                seekBar.setProgress(progress);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the final position is written, once per drag, not on every change.
                    saveSettings();
                    // A running service reads the new value when it is started again.
                    if (val != 0) {
                        startService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));
                    }
                }
            });

            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // Defaults to 0, so on first launch the switch shows as off.
            val = prefs.getInt("valu", 0);

            if (val == 0) {
                img_shake_on_off.setImageResource(R.drawable.toggle_off);
                if (AppConstants.IsMyServiceRunning(ShakeTorchActivity.this, ShakeDetectService.class)) {
                    stopService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));

                }
                // Writes the bar value back, so a fallback of 75 becomes the stored value even
                // when the switch is off.
                saveSettings();
                stopService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));

            } else {
                img_shake_on_off.setImageResource(R.drawable.toggle_on);
                saveSettings();
                // Starting an already running service delivers a new start command, so it picks up
                // the value just saved.
                startService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));

            }
            img_shake_on_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShakeFlash(view);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bar position as decimal text, e.g. 40 becomes "40"; a failed write is only logged
     * and callers go on.
     */
    public void saveSettings() {
        if (Global.saveFile(getApplicationContext(), "settings.txt", "" + seekBar.getProgress())) {
            Log.i("Flashlight_saveSettings", "File Saved Successfully");
        } else {
            Log.e("Flashlight_saveSettings", "Error while saving file");
        }
    }

    /**
     * The settings are saved first so a service started below reads the current bar value.
     */
    public void ShakeFlash(View view) {
        saveSettings();
        if (val == 0) {
            val = 1;
            img_shake_on_off.setImageResource(R.drawable.toggle_on);
            if (AppConstants.IsMyServiceRunning(ShakeTorchActivity.this, ShakeDetectService.class)) {
                // A running service is stopped before the start so it is started anew.
                stopService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));
            }
            startService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));
            // The preference is written asynchronously with apply; val already holds the new state
            // for this screen.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt("valu", val);
            editor.apply();
        } else {
            val = 0;
            img_shake_on_off.setImageResource(R.drawable.toggle_off);
            stopService(new Intent(ShakeTorchActivity.this, ShakeDetectService.class));

            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt("valu", val);
            editor.apply();

            // Switching off also turns the torch off. A CameraAccessException leaves the torch as
            // it is.
            try {
                Global global = new Global();
                global.torchToggle("off", ShakeTorchActivity.this);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A successful ad closes the screen through BackScreen; a failed one does nothing here.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        // The default back handling runs after either branch.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
