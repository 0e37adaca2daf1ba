/*
 * Stand-in for the exit-screen library rb.exit.nativelibrary, which no registry serves: an exit
 * screen that asks and, on yes, closes the activity given to init. Its ad arguments are taken and
 * left unused, as no ad service is here.
 */
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen(boolean ad_purchased, boolean is_gp_user, String ad_id) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
