/*
 * Drives the rear camera flash as either a steady torch or a blinking strobe. The mode comes from
 * two tabs and the blink speed from a seek bar, and both are saved with FastSave. SetView wires
 * the views, opens the torch backend, forces the flash off and restores the saved mode; the torch
 * button then flips is_torch_off and calls turnOnFlashLight or BlinkFlashArray. Blinking is a
 * Runnable on handler that reposts itself with the delay in blink_value. On API 23 and above
 * CameraManager switches the torch; below that the legacy Camera from getCamera does, and
 * onDestroy releases it.
 */
package com.melderel.flashonshake;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.melderel.flashonshake.appads.AdNetworkClass;
import com.melderel.flashonshake.appads.MyInterstitialAdsManager;

public class FlashActivity extends AppCompatActivity {


    /**
     * Static reference to the running screen, set in SetView and cleared in onDestroy.
     */
    public static Activity flash_activity;
    ImageView btn_torch;
    ImageView back_btn;
    Animation objAnimation;
    /**
     * When true, a torch press starts the blink loop instead of a steady light. The value is
     * mirrored to FASTSAVE_TORCH_ISBLINK so the mode survives restarts.
     */
    boolean is_blink_On;
    SeekBar blink_seek_bar;
    TextView tv_blink_value;
    LinearLayout rl_blink_torch;
    LinearLayout rl_normal_torch;
    TextView txt_blink;
    TextView txt_sub_blink;
    TextView txt_normal;
    TextView txt_subnormal;
    RelativeLayout rel_blink_rate;

    /**
     * Boxed Boolean that stays null until SetView sets it to true. The click listeners and onStop
     * unbox it, so they depend on SetView having run first.
     */
    public Boolean is_torch_off;


    /**
     * Built with no Looper argument, so it posts to the thread that creates the activity, the UI
     * thread. BlinkFlashArray replaces it with a new Handler each time blinking starts.
     */
    Handler handler = new Handler();
    Runnable flashlightRunnable;
    /**
     * Delay in milliseconds between each on and off switch of the blink loop; SetView overwrites
     * it with OffDelay * 10.
     */
    int blink_value = 10;//Default blink

    /**
     * mCameraManager and mCameraId are set only on API 23 and above; camera and cameraParams are
     * used only below that.
     */
    private String mCameraId;
    private CameraManager mCameraManager;
    Camera camera;
    private Camera.Parameters cameraParams;
    int OnDelay;
    /**
     * Holds the raw seek bar progress as saved, and blink_value is always derived from it by
     * multiplying by ten.
     */
    int OffDelay;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();

    }

    /**
     * The layout must be inflated before any findViewById call, and the torch backend must exist
     * before turnOffFlashLight runs, which sets the order of the steps below.
     */
    private void SetView() {
        setContentView(R.layout.activity_flash);


        EUGeneralHelper.is_show_open_ad = true;

        flash_activity = FlashActivity.this;

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);


        // The interstitial manager is created here so onBackPressed can use it as soon as the
        // screen is shown.
        LoadInterstitialAd();

        btn_torch = findViewById(R.id.btn_torch);
        back_btn = findViewById(R.id.back_btn);
        rel_blink_rate = findViewById(R.id.rel_blinkrate);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        tv_blink_value = findViewById(R.id.tv_blink_value);
        blink_seek_bar = findViewById(R.id.blink_seek_bar);
        rl_blink_torch = findViewById(R.id.blink_tab_layout);
        rl_normal_torch = findViewById(R.id.normal_tab_layout);
        txt_blink = findViewById(R.id.txt_blink);
        txt_sub_blink = findViewById(R.id.txt_subblink);
        txt_normal = findViewById(R.id.txt_normal);
        txt_subnormal = findViewById(R.id.txt_subnormal);


        OnDelay = FastSave.getInstance().getInt(AppHelper.FASTSAVE_ONDELAY, 10); // Get On Delay Value and assign to OnDelay Integer Variable with default value 10
        OffDelay = FastSave.getInstance().getInt(AppHelper.FASTSAVE_OFFDELAY, 10); // Get Off Delay Value and assign to OffDelay Integer Variable with default value 10

        // The label shows the raw progress with a percent sign, so a saved value of 10 reads
        // "10%".
        tv_blink_value.setText(OffDelay + "%");
        blink_seek_bar.setProgress(OffDelay);


        // Torch control through CameraManager.setTorchMode needs API 23. This check matches the ones
        // in turnOnFlashLight and turnOffFlashLight, and older devices open the legacy Camera
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                // The first id in the list is taken as the torch camera. If the list is empty or
                // the service throws, the catch leaves mCameraId null, and the later setTorchMode
                // calls then fail inside their own catch blocks.
                mCameraId = mCameraManager.getCameraIdList()[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Opens the legacy camera once and caches its parameters for the torch calls.
            getCamera();
        }


        //turn off the FlashLight
        turnOffFlashLight();
        // Starting with the flash forced off keeps the hardware, is_torch_off and the switch image
        // in agreement.
        is_torch_off = true;
        btn_torch.setImageResource(R.drawable.switch_off);

        is_blink_On = FastSave.getInstance().getBoolean(AppHelper.FASTSAVE_TORCH_ISBLINK, false);
        // Paints the tabs to match the restored mode without touching the torch.
        setToggle();

        // Blink tab: a lit torch or a running loop is stopped first, so switching modes never
        // leaves the flash lit under the other mode. Then the new mode is saved.
        rl_blink_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_blink_rate.setVisibility(View.VISIBLE);
                rl_blink_torch.setBackgroundResource(R.drawable.tab_selected);
                rl_normal_torch.setBackgroundResource(R.drawable.tab_normal);
                txt_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
                txt_sub_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
                txt_normal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
                txt_subnormal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));

                if (!is_torch_off) {

                    if (handler != null) {
                        handler.removeCallbacks(flashlightRunnable);
                    }

                    turnOffFlashLight();

                    is_torch_off = true;//flash is off

                    btn_torch.setImageResource(R.drawable.switch_off);
                }


                is_blink_On = true;
                FastSave.getInstance().saveBoolean(AppHelper.FASTSAVE_TORCH_ISBLINK, true);
            }
        });


        // Normal tab: mirrors the blink tab, hiding the rate panel and saving false as the mode.
        rl_normal_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rel_blink_rate.setVisibility(View.GONE);
                rl_blink_torch.setBackgroundResource(R.drawable.tab_normal);
                rl_normal_torch.setBackgroundResource(R.drawable.tab_selected);
                txt_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
                txt_sub_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
                txt_normal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
                txt_subnormal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
                if (!is_torch_off) {
                    if (handler != null) {
                        handler.removeCallbacks(flashlightRunnable);
                    }
                    turnOffFlashLight();

                    is_torch_off = true;//flash is off

                    btn_torch.setImageResource(R.drawable.switch_off);


                }

                is_blink_On = false;
                FastSave.getInstance().saveBoolean(AppHelper.FASTSAVE_TORCH_ISBLINK, false);
            }
        });


        // Torch button: if the flash is lit, the press cancels the loop, turns the flash off and
        // returns. If it is off, the press marks it lit and starts the steady torch or the blink
        // loop, depending on is_blink_On.
        btn_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!is_torch_off) {//torch on

                    if (handler != null) {
                        handler.removeCallbacks(flashlightRunnable);
                    }
                    turnOffFlashLight();

                    is_torch_off = true;//flash is off

                    btn_torch.setImageResource(R.drawable.switch_off);

                    return;


                }

                // The flag is set before the loop starts, so seek bar moves made during blinking
                // repost the loop.
                is_torch_off = false;//flashlight on

                btn_torch.setImageResource(R.drawable.switch_on);


                if (is_blink_On == true) {

                    // The first flash appears only after blink_value ms, because BlinkFlashArray
                    // delays its first run.
                    BlinkFlashArray();//Blink On


                } else {

                    turnOnFlashLight();//torch On


                }


            }
        });


        // For example, a saved OffDelay of 10 gives 100 ms per on or off phase.
        blink_value = OffDelay * 10; //Saved blink rate

        blink_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 25 gives 250 ms lit and 250 ms dark, a 500 ms cycle. Progress 0 gives a
                // zero delay, so the loop reposts at once.
                blink_value = i * 10; //Blink rate Controller
                // Turn Off FlashLight Torch
                turnOffFlashLight();
                // While the torch is lit, cancelling before reposting keeps at most one pending
                // tick of the loop, and the flash is forced off in between.
                if (!is_torch_off) {
                    handler.removeCallbacks(flashlightRunnable);
                    // run blink delay handler
                    handler.postDelayed(flashlightRunnable, blink_value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Dividing by ten recovers the progress. It is saved only when the drag ends, so
                // values passed over during the drag are not stored.
                OffDelay = blink_value / 10; //Blink rate Controller
                FastSave.getInstance().saveInt(AppHelper.FASTSAVE_OFFDELAY, OffDelay);
                tv_blink_value.setText(OffDelay + "%");
            }
        });

    }

    /**
     * Applies the same tab styling as the two tab listeners, but leaves the torch state alone;
     * SetView calls it once at start.
     */
    private void setToggle() {
        if (is_blink_On) {
            rel_blink_rate.setVisibility(View.VISIBLE);
            rl_blink_torch.setBackgroundResource(R.drawable.tab_selected);
            rl_normal_torch.setBackgroundResource(R.drawable.tab_normal);
            txt_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
            txt_sub_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
            txt_normal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
            txt_subnormal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
        } else {
            rel_blink_rate.setVisibility(View.GONE);
            rl_blink_torch.setBackgroundResource(R.drawable.tab_normal);
            rl_normal_torch.setBackgroundResource(R.drawable.tab_selected);
            txt_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
            txt_sub_blink.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.white));
            txt_normal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
            txt_subnormal.setTextColor(ContextCompat.getColor(FlashActivity.this, R.color.indigo));
        }
    }


    /**
     * onOff is a one-element array so the anonymous Runnable can change captured state. Each run
     * flips the flash, starting with on, and reposts itself using the current blink_value, so a
     * speed change takes effect on the next tick. Only removeCallbacks stops the loop.
     */
    public void BlinkFlashArray() {
        final int[] onOff = {0};//means initially set off
        // The removeCallbacks calls elsewhere act on whichever handler was stored here last.
        handler = new Handler();
        flashlightRunnable = new Runnable() {
            @Override
            public void run() {
                if (onOff[0] == 0) {
                    onOff[0] = 1;
                    turnOnFlashLight();

                } else {
                    onOff[0] = 0;
                    turnOffFlashLight();
                }
                // blink_value is read again on every tick, not captured once when the loop starts.
                handler.postDelayed(flashlightRunnable, blink_value);
            }
        };
        handler.postDelayed(flashlightRunnable, blink_value);
    }


    //for torch on
    @SuppressLint("NewApi")
    public void turnOnFlashLight() {


        // Exceptions from setTorchMode are printed and ignored, so the switch image can show on
        // while the flash stays dark.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                mCameraManager.setTorchMode(mCameraId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//for lollipop and below version
            // Does nothing if getCamera failed. Otherwise the parameters are read fresh, switched
            // to torch mode and written back, and then preview starts.
            if (camera != null && cameraParams != null) {
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.startPreview();
            }
        }


    }

    //for torch off
    @SuppressLint("NewApi")
    public void turnOffFlashLight() {


        // Same API split as turnOnFlashLight, with any setTorchMode failure printed and ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                mCameraManager.setTorchMode(mCameraId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//for lollipop and below version
            if (camera != null && cameraParams != null) {
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                // Preview is stopped after the flash mode is set to off.
                camera.stopPreview();
            }
        }


    }


    //validate camera and assign to global variable
    @SuppressWarnings("deprecation")
    private void getCamera() {
        // Opens the camera only once. If open or getParameters throws, both fields stay null and
        // the legacy torch calls do nothing.
        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                e.toString();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Turns a lit flash off and cancels the loop but leaves is_torch_off false, so the next
        // button press after returning is treated as a turn-off.
        if (!is_torch_off) {
            turnOffFlashLight();
            handler.removeCallbacks(flashlightRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the legacy camera for other apps, and this screen for the garbage collector.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance's reference survives.
        if (flash_activity == this) {
            flash_activity = null;
        }
    }



    /*        Advertisement         */

    @Override
    public void onResume() {
        // The banner is loaded again on every resume, through AdMobConsent and then LoadBannerAd
        // into ad_layout.
        super.onResume();
        AdMobConsent();

    }

    private void AdMobConsent() {

        LoadBannerAd();

    }

    private void LoadBannerAd() {

        AdNetworkClass.ShowBannerAd(FlashActivity.this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {

        // Success of the interstitial calls BackScreen; a failure does nothing.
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
        // Shows the interstitial when the manager exists and otherwise calls BackScreen.
        // super.onBackPressed then runs in either case, with the transition animation disabled.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(FlashActivity.this);
        } else {
            BackScreen();
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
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
