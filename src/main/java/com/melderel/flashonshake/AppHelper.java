/*
 * Holds the shared keys under which the flash screens save their blink speed and delay settings.
 */
package com.melderel.flashonshake;

import android.app.Application;

public class AppHelper extends Application {
    public static final String FASTSAVE_TORCH_ISBLINK = "is_blink";
    public static final String FASTSAVE_DJ_SPEED = "dj_speed";
    public static final String FASTSAVE_OFFDELAY = "OffDelay";
    public static final String FASTSAVE_ONDELAY = "OnDelay";
}
