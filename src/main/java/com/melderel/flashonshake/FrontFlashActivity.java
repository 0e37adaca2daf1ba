/*
 * Lets the user pick a brightness for the front screen flash and opens FrontFlashDisplay to show
 * it. SetView sets the seek bar range from getMaxBrightness, restores the saved value from
 * Preferences and saves the new value when a drag ends. FrontFlashDisplay reads that saved value
 * when it opens. Back navigation uses the same interstitial-then-finish path as FlashActivity.
 */
package com.melderel.flashonshake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melderel.flashonshake.appads.AdNetworkClass;
import com.melderel.flashonshake.appads.MyInterstitialAdsManager;
import com.melderel.flashonshake.classes.Preferences;

import java.lang.reflect.Field;

public class FrontFlashActivity extends AppCompatActivity {

    ImageView back_btn;
    Animation objAnimation;
    SeekBar seekBar_lay;

    ImageView turn_on;
    /**
     * The current choice; after any drag it is at least 20.
     */
    int brightness;
    int max_brightness;

    MyInterstitialAdsManager interstitialAdManager;

    Preferences preferences;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();

        }

    private void SetView() {


        setContentView(R.layout.activity_front_flash);


        EUGeneralHelper.is_show_open_ad = true;

        LoadInterstitialAd();

        preferences = new Preferences(FrontFlashActivity.this);

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);


        back_btn = findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



        seekBar_lay = findViewById(R.id.seekbar_lay);

        turn_on = findViewById(R.id.turnOn);


        // Falls back to 255 when the platform value cannot be read.
        max_brightness = getMaxBrightness(FrontFlashActivity.this, 255);
        seekBar_lay.setMax(max_brightness);

        turn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(FrontFlashActivity.this, FrontFlashDisplay.class);
                startActivity(intent);
            }
        });





        // The progress is restored before the listener is attached, so setProgress does not fire
        // onProgressChanged here.
        brightness = preferences.getFrontBrightness();

        seekBar_lay.setProgress(brightness);

        seekBar_lay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // keep a minimum brightness of 20
                if (i <= 20) {
                    brightness = 20;
                } else {
                    brightness = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Saved only when the drag ends. FrontFlashDisplay reads the value when it starts,
                // so a drag followed by a tap on turnOn uses the new value.
                preferences.setFrontBrightness(brightness);

            }
        });

    }


    /**
     * Looks through the fields declared on the PowerManager's runtime class, not its superclasses,
     * for one named BRIGHTNESS_ON and reads it from the instance. It returns max if the service is
     * null, no such field exists, or access is refused.
     */
    public int getMaxBrightness(Context context, int max) {
        PowerManager powerManager =
                (PowerManager) context.getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            for (Field field : powerManager.getClass().getDeclaredFields()) {
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return (Integer) field.get(powerManager);
                    } catch (IllegalAccessException e) {
                        return max;
                    }
                }
            }
        }

        return max;
    }


    /*


        Advertisement



    */

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();

    }

    private void AdMobConsent() {

        LoadBannerAd();

    }

    private void LoadBannerAd() {

        AdNetworkClass.ShowBannerAd(FrontFlashActivity.this, findViewById(R.id.ad_layout));
    }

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
            // Same as FlashActivity: the interstitial or BackScreen, then super.onBackPressed in
            // both cases.
            interstitialAdManager.ShowInterstitialAd(FrontFlashActivity.this);
        } else {
            BackScreen();
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {

        EUGeneralHelper.is_show_open_ad = true;

        finish();
        overridePendingTransition(0, 0);
    }


}
