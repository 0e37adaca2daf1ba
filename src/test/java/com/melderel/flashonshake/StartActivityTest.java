/*
 * Opens StartActivity, clicks its views or calls its callbacks directly, and reads the resulting
 * intents, dialogs and view visibility through Robolectric shadows. Ad and purchase state comes
 * from FastSave's GOOGLE_PLAY_STORE_USER_ONLY flag, saved before opening, and is read back through
 * FireBaseInitializeApp.IsAdPurchased. A test that needs the offline layout cuts connectivity
 * before opening. Notification handling is driven in three ways: by granting POST_NOTIFICATIONS,
 * by answering onRequestPermissionsResult with request code 112, and by the package manager's
 * rationale flag.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The home screen: tool buttons, info, remove-ads purchase and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StartActivity Open() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so successive calls see successive
     * launches, and it throws if nothing was started.
     */
    private String NextScreen(StartActivity start) {
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    private void GoOffline() {
        // A null active network is what the screen's connectivity check sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void toolButtonsOpenTheirScreensOnceNotificationsAreAllowed() {
        // With the permission granted up front, each tool click launches its screen directly
        // instead of requesting it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StartActivity start = Open();
        start.findViewById(R.id.flash_torch_light).performClick();
        assertEquals(FlashActivity.class.getName(), NextScreen(start));
        start.findViewById(R.id.shake_torch).performClick();
        assertEquals(ShakeTorchActivity.class.getName(), NextScreen(start));
        start.findViewById(R.id.color_flash_torch).performClick();
        assertEquals(ColorFlashActivity.class.getName(), NextScreen(start));
        start.findViewById(R.id.front_torch).performClick();
        assertEquals(FrontFlashActivity.class.getName(), NextScreen(start));
    }

    @Test
    public void refusedNotificationsShowTheDialogWhoseYesOpensAppSettings() {
        StartActivity start = Open();
        start.findViewById(R.id.shake_torch).performClick();
        // Without the grant, the click requests the permission with code 112, which the next line
        // answers as denied, since Robolectric makes no choice itself.
        assertEquals(112, shadowOf(start).getLastRequestedPermission().requestCode);

        start.onRequestPermissionsResult(112, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent settings = shadowOf(start).getNextStartedActivity();
        // Yes must open this app's own details page, addressed by a package: URI built from its
        // package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());

        // Once refused, the tool opens without asking again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        // The permission is still not granted; only the rationale flag marks the earlier refusal.
        start.findViewById(R.id.shake_torch).performClick();
        assertEquals(ShakeTorchActivity.class.getName(), NextScreen(start));
    }

    @Test
    public void infoIconOpensInfoActivityWhoseBackCloses() {
        StartActivity start = Open();
        start.findViewById(R.id.img_info).performClick();
        Intent info_intent = shadowOf(start).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info_intent.getComponent().getClassName());

        // InfoActivity is built from the very intent StartActivity sent, so whatever that intent
        // carries reaches the screen under test.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, info_intent).setup().get();
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.txt_version)).getText().toString());
        info.findViewById(R.id.back_btn).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void playUserSeesAdFreeIconAndPurchaseStaysUnpaidWithoutPlay() {
        // The flag must be saved before Open so the screen reads the Play-user value as it is
        // created, which makes both the icon and the ad area visible.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = Open();
        View ad_free = start.findViewById(R.id.img_ad_free);
        assertEquals(View.VISIBLE, ad_free.getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());

        ad_free.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // After yes and a looper pass the dialog is gone, and with no Play Store here nothing is
        // marked purchased.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(FireBaseInitializeApp.IsAdPurchased());

        // Online, for a Play user with nothing purchased, back opens the exit screen.
        start.onBackPressed();
        // The exit screen is the exit library's alert dialog, and its positive button finishes the
        // activity given to its init.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
    }

    @Test
    public void reportedPurchaseRemovesAdsAndCancelChangesNothing() throws Exception {
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = Open();
        // One purchase with the remove-ads product id serves both calls, so only the response code
        // differs between them.
        Purchase purchase = new Purchase("{\"productId\":\"" + EUGeneralHelper.REMOVE_ADS_PRODUCT_ID
                + "\",\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");

        // USER_CANCELED with the same purchase must leave the purchase flag, the icon and the ad
        // area as they were.
        start.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(),
                Collections.singletonList(purchase));
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());

        // OK marks ads as purchased and hides both views straight away, with no looper pass
        // needed.
        start.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
        assertTrue(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void backOfflineShowsExitDialogWhoseYesFinishes() {
        // Going offline before Open makes the screen start with the ad-free icon and the ad area
        // hidden.
        GoOffline();
        StartActivity start = Open();
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());

        // Offline, back shows the app's own confirm dialog rather than the exit screen, and the
        // activity finishes only once its yes is clicked.
        start.onBackPressed();
        assertFalse(start.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(start.isFinishing());
    }
}
