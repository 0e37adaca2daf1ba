/*
 * Stand-in for the User Messaging Platform, which no registry serves: a consent form. None is
 * ever loaded here, as consent answers as for a user who needs none.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
