/*
 * Holds two static helpers that the screens call directly: a connectivity test and an exit
 * confirmation dialog. Neither keeps state between calls, and each call builds a new dialog.
 */
package com.melderel.flashonshake;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Connectivity check and the exit confirmation shared by the screens.
 */
public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the result is false;
        // otherwise the network must also report itself connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reuses the dialog_rate layout with exit wording. Yes finishes the given activity, no only
     * closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // Because a new dialog is built on every call, texts and listeners set here never carry
        // over to a later call.
        final Dialog exit_dialog = new Dialog(context, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);
        Button yesBtn = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noBtn = exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header_txt = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_txt = exit_dialog.findViewById(R.id.dialog_conform_txt_message);
        header_txt.setText("Exit");
        message_txt.setText("Are you sure you want to exit?");
        yesBtn.setText("Yes");
        noBtn.setText("No");
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // on an activity that is closing.
                exit_dialog.dismiss();
                activity.finish();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit_dialog.dismiss();
            }
        });
        // The method returns right after showing the dialog; nothing else happens until a button
        // is pressed.
        exit_dialog.show();
    }
}
