/*
 * Launch screen that holds the system splash and then takes one of three routes to StartActivity:
 * straight on without ads, through the user-consent check, or through an interstitial ad. One
 * second after creation SetView reads the purchase state, and five seconds later picks the route
 * from purchase, network and store checks. Consent outcomes and flags are read from and written to
 * FastSave under REMOVE_ADS, EEA_USER, ADS_CONSENT_SET and GOOGLE_PLAY_STORE_USER_ONLY. On the ad
 * route Ad_Show is shared by the load callback and two timers; whichever reaches StartActivity
 * first clears it, so later ones do nothing.
 */
package com.melderel.flashonshake;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {
    String TAG = "SplashAPIActivity :";

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;
    /**
     * Delay in seconds for the route without ads; 3 gives 3000 ms.
     */
    int waiting_second = 3;
    /**
     * True while the ad route is still pending; cleared by whichever path opens StartActivity
     * first.
     */
    boolean Ad_Show = false;
    boolean in_app_check = false;

    //Maintain Splash Screen
    private boolean keepSplashOn = true;
    /**
     * Delay in milliseconds before SetView runs.
     */
    private final int SPLASH_API_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                // Return the current state of the condition to control the splash screen's
                // visibility
                return keepSplashOn;
            }
        });

        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                EUGeneralHelper.is_show_open_ad = false;
                SetView();
            }
        };

        // A Handler built with no looper uses the current thread's, here the main thread.
        Handler handler = new Handler();
        handler.postDelayed(mRunnable, SPLASH_API_DELAY);

    }

    private void SetView() {
        // Read now but only used when the 5-second timer below fires.
        in_app_check = FireBaseInitializeApp.IsAdPurchased();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Purchase is checked before network: e.g. a purchased user who is offline stores
                // REMOVE_ADS as true and goes on without ads; offline or non-store users skip
                // consent.
                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else if (EUGeneralClass.isOnline(SplashActivity.this)) {
                    if (FireBaseInitializeApp.IsGooglePlayUser()) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        }, 5000);
    }

    /**
     * Asks the consent service for the current state; success sets EEA_USER and may show the form,
     * failure falls back to ErrorProcess.
     */
    private void DoConsentProcess() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            // ADS_CONSENT_SET is stored after a form was dismissed, so the form is
                            // not shown again on later launches.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                });
    }

    /**
     * Shows the form only while consent is REQUIRED; any other status goes on with ads unless a
     * dismissal already did so.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // Lets the splash go so the form can be seen.
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    });
                        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            // No form to show: go on as when none is needed. After a dismissal the
                            // flag is set, and the reload only keeps the form.
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        // A failed reload after a dismissal has gone on with ads already.
                        if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ErrorProcess();
                        }
                    }
                });
    }

    /**
     * A consent failure still goes on with ads unless REMOVE_ADS was stored true by an earlier
     * purchase check.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 of the text, using the platform default charset, as 32 lowercase hex digits,
     * or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigestMD5.length; i++) {
                // Masking with 0xFF reads the byte as unsigned: -1 becomes 255, giving "ff".
                String h = Integer.toHexString(0xFF & messageDigestMD5[i]);
                // Pads single digits, e.g. byte 10 gives "a", stored as "0a".
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Ads are only tried for GOOGLE_PLAY_STORE_USER_ONLY users; the 15-second timer opens
     * StartActivity if no ad has been shown by then.
     */
    private void ContinueAdsProcess() {
        Log.e("SplashScreen", "Continue Ads process call!");
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            // The fallback timer is posted before the load starts, so it runs however long the
            // load takes.
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {
        // Marked as closed because no ad will be shown on this route.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load so the callbacks and the 15-second timer can tell whether
        // StartActivity has been opened yet.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad_mob_interstitial = interstitialAd;
                if (Ad_Show) {
                    // The ad is only shown while the app is in the foreground; otherwise Ad_Show
                    // stays true and the fallback timer moves on.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        // StartActivity opens first without finishing this screen, so it lies
                        // under the ad and this screen closes when the ad is dismissed.
                        HomeScreenWithoutFinish();
                        Ad_Show = false;
                        DisplayInterstitialAd();
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                ad_mob_interstitial = null;
                EUGeneralHelper.is_ad_closed = true;
                // After a failed load StartActivity opens 3 seconds later, unless another path has
                // opened it already.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }
        });
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    // Finishing here leaves StartActivity, opened before the ad was shown, in
                    // front.
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    // StartActivity is open underneath already.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is dropped once the ad is on screen.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(SplashActivity.this);
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Clears Ad_Show so the pending timers do not open StartActivity a second time.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
    }

    /**
     * Opens StartActivity and ends this screen; Ad_Show is cleared so other pending paths do
     * nothing.
     */
    private void HomeScreen() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task back, finishes this screen and ends the app's own process.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
