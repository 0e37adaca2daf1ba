/*
 * Serves as the home screen: four tool buttons open the flash, shake, color flash and front light
 * screens, and an icon starts a one-time in-app purchase that removes ads. Each button first
 * stores its key in action_name. On Android 13 and later it may then go through
 * getNotificationPermission and onRequestPermissionsResult, and both paths end in NextScreen,
 * which dispatches on that stored key. The billing client built during setup feeds queryPurchases,
 * onPurchasesUpdated and handlePurchase, which record the REMOVE_ADS flag in FastSave and hide the
 * ad views. onResume refreshes the banner and the ad-free icon each time the screen returns to the
 * foreground.
 */
package com.melderel.flashonshake;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.melderel.flashonshake.appads.AdNetworkClass;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Implementing PurchasesUpdatedListener lets the billing client built in InAppBillingSetup deliver
 * the result of every launched purchase flow to onPurchasesUpdated.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static handle to the live instance, set in SetView and passed to EUGeneralClass.ExitDialog
     * on back press. onDestroy clears it only while it still points at this object.
     */
    public static Activity start_activity;
    ImageView img_info;
    RelativeLayout flash_torch_light, shake_torch, color_flash_torch, front_torch;
    Animation push_animation;
    Vibrator vibrator;
    public static String MY_PREFS_NAME = "shakeFlash";
    Global global;
    /**
     * Built in InAppBillingSetup, which runs inside onCreate. InAppPurchase, queryPurchases and
     * handlePurchase all use it, so none of them may run before setup.
     */
    private BillingClient mBillingClient;
    ImageView img_ad_free;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_start);
        // The static handle is assigned before billing setup, so it is already available when any
        // billing or exit callback arrives.
        start_activity = this;
        MyExitView.init(this);
        // Billing starts before the views are looked up. Purchase callbacks reach the ad views
        // through HideViews, which finds them by id itself.
        InAppBillingSetup();
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);
        flash_torch_light = findViewById(R.id.flash_torch_light);
        shake_torch = findViewById(R.id.shake_torch);
        color_flash_torch = findViewById(R.id.color_flash_torch);
        front_torch = findViewById(R.id.front_torch);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        global = new Global();

        flash_torch_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is recorded first because the screen may be opened later from
                // onRequestPermissionsResult, which only has action_name to know what was tapped.
                action_name = flash_torch_light_click;
                // Above S_V2 means API 33 and higher, where POST_NOTIFICATIONS is a runtime
                // permission. When the system reports no rationale to show,
                // getNotificationPermission either requests the permission or proceeds. When a
                // rationale is due, the screen opens at once without asking.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        getNotificationPermission();
                    } else {
                        NextScreen();
                    }
                } else {
                    // Below API 33 no notification permission is needed, so the flash screen opens
                    // directly.
                    FlashScreen();
                }
            }
        });


        shake_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission routing as the flash button, with the shake key stored for
                // NextScreen.
                action_name = shake_torch_click;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        getNotificationPermission();
                    } else {
                        NextScreen();
                    }
                } else {
                    ShakeTorchScreen();
                }
            }
        });

        color_flash_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same routing again; the color flash key decides the screen if the request ends
                // in NextScreen.
                action_name = color_flash_torch_click;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        getNotificationPermission();
                    } else {
                        NextScreen();
                    }
                } else {
                    ColorFlashScreen();
                }
            }
        });
        front_torch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Front light button follows the identical three-way routing with its own key.
                action_name = front_torch_click;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        getNotificationPermission();
                    } else {
                        NextScreen();
                    }
                } else {
                    FrontTorchScreen();
                }
            }
        });
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        // The ad-free icon only opens a confirmation dialog; the purchase starts from that
        // dialog's yes button.
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformPurchaseDialog();
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this notification request apart
     * from any other permission result.
     */
    final int PERMISSION_REQUEST_CODE = 112;
    // Remembers which button was tapped so NextScreen can continue after the permission request
    String action_name = "flash_torch_light_click";
    /**
     * The four keys are compared with equals in NextScreen. action_name starts as the flash key,
     * so NextScreen opens FlashActivity if it runs before any button has been tapped.
     */
    String flash_torch_light_click = "flash_torch_light_click";
    String shake_torch_click = "shake_torch_click";
    String color_flash_torch_click = "color_flash_torch_click";
    String front_torch_click = "front_torch_click";


    /**
     * Does nothing below API 33. When the permission is missing, it asks asynchronously and the
     * answer arrives in onRequestPermissionsResult. When the permission is already granted, it
     * calls NextScreen right away. Any exception is swallowed, so a failure opens no screen.
     */
    public void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this,
                            new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);

                } else {
                    NextScreen();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (requestCode == PERMISSION_REQUEST_CODE) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    NextScreen();
                } else {
                    openSettingDialog();
                }
            }
        } else {
            NextScreen();
        }
    }

    /**
     * Dispatches on action_name. A value that matches none of the four keys opens nothing.
     */
    public void NextScreen() {
        if (action_name.equals(flash_torch_light_click)) {
            FlashScreen();
        } else if (action_name.equals(shake_torch_click)) {
            ShakeTorchScreen();
        } else if (action_name.equals(color_flash_torch_click)) {
            ColorFlashScreen();
        } else if (action_name.equals(front_torch_click)) {
            FrontTorchScreen();
        }
    }


    public void FlashScreen() {
        Intent intent = new Intent(StartActivity.this, FlashActivity.class);
        startActivity(intent);
    }

    public void ShakeTorchScreen() {
        Intent intent = new Intent(StartActivity.this, ShakeTorchActivity.class);
        startActivity(intent);
    }

    public void ColorFlashScreen() {
        Intent intent = new Intent(StartActivity.this, ColorFlashActivity.class);
        startActivity(intent);
    }

    public void FrontTorchScreen() {
        Intent intent = new Intent(StartActivity.this, FrontFlashActivity.class);
        startActivity(intent);
    }

    /**
     * Offers to open the system page for this app so the user can grant the permission there. Both
     * buttons dismiss the dialog.
     */
    public void openSettingDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_permissions);
        Button yesBtn = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noBtn = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The URI has the form package:<this app's package name>, which points the
                    // details settings screen at this app.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private void InAppBillingSetup() {
        // Enabling pending one-time purchases lets a purchase arrive in the PENDING state.
        // handlePurchase acts only on PURCHASED, so a pending purchase changes nothing until it
        // completes.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();
        // Both connection callbacks are empty, so neither a finished setup nor a disconnect
        // triggers any action.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // The owned-purchase query is issued right after startConnection is called.
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout and replaces its header, message and button texts to describe
     * the ad-removal purchase.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button yesBtn = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noBtn = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        header_txt.setText("In-App Purchase");
        message_txt.setText("With purchasing this item all ads from application will be removed.");
        yesBtn.setText("Purchase");
        noBtn.setText("Cancel");
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception thrown while starting the purchase is printed, and the dialog
                    // is dismissed either way.
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private void InAppPurchase() {
        // The query asks for exactly one one-time (INAPP) product, identified by
        // EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        // The callback runs asynchronously. It launches the purchase UI only for details whose id
        // matches the requested product, so an empty list launches nothing. The outcome of the
        // flow comes back through onPurchasesUpdated.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                for (ProductDetails productDetails : productDetailsList) {
                    String productId = productDetails.getProductId();
                    if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                        BillingResult result = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                        int responseCode = result.getResponseCode();
                    }
                }
            }
        });
    }

    /**
     * Restores the ad-free state from purchases the account already owns. Any INAPP purchase that
     * lists the ad-removal product sets REMOVE_ADS to true. The flag is never set back to false
     * here, and no views are hidden here, so only code that later reads the flag reacts.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                if (purchases == null) return;
                if (!purchases.isEmpty())
                    for (Purchase purchase : purchases)
                        if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID))
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (list != null)) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state. An unacknowledged purchase is acknowledged
     * first, and the flag is set only when that acknowledgement returns OK. An
     * already-acknowledged purchase sets the flag only if it lists the ad-removal product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // Logs the acknowledgement response code and debug message, separated by "::".
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the purchase flow or from system settings
        // refreshes the banner and the icon.
        AdMobConsent();
    }
    private void AdMobConsent() {
        // Marks the ad as closed in the shared helper before the banner is requested.
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The icon shows only when the device is online, the user is a Google Play user, and no ad
     * purchase is recorded. Each other combination hides it, for example offline with no purchase.
     */
    private void ShowHideAdFreeIcon(){
        if (EUGeneralClass.isOnline(this)) {
            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd() {
        AdNetworkClass.ShowBannerRectangleAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * Hides the ad container and looks up the ad-free icon by id again before hiding it, so it
     * does not depend on the field set in SetView.
     */
    private void HideViews() {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only on a match keeps a newer StartActivity that has already replaced the
        // static handle from being cleared by this one's destruction.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unpurchased, online Google Play user gets MyExitView's exit screen, which
        // receives the ad purchase state (false on that path) and the rectangle banner ad id.
        // Every other case shows EUGeneralClass.ExitDialog.
        boolean ad_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!ad_purchased) {
            if (EUGeneralClass.isOnline(this)) {
                boolean is_gp_user = FireBaseInitializeApp.IsGooglePlayUser();
                if (is_gp_user) {
                    MyExitView.OpenExitScreen(ad_purchased, is_gp_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(this, start_activity);
        }
    }
}
