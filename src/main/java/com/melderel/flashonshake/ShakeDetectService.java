/*
 * Turns strong accelerometer readings into torch toggles while it runs as a foreground service.
 * onCreate subscribes to the sensor; onStartCommand reads the sensitivity, computes the g
 * threshold and posts the required notification. onSensorChanged compares each reading's total
 * force with that threshold and a one-second quiet time before it flips the torch through Global.
 * onDestroy unsubscribes, which ends the toggling.
 */
package com.melderel.flashonshake;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

/**
 * Runs in the foreground while shake mode is on: a shake of the phone, read from the
 * accelerometer, toggles the torch. The sensitivity in settings.txt (0 to 100, 75 when missing)
 * sets how hard the shake must be; higher means a lighter shake is enough.
 */
public class ShakeDetectService extends Service implements SensorEventListener {
    private static final String CHANNEL_ID = "shake_torch";
    // Readings within this time of a toggle belong to the same shake.
    private static final long SHAKE_SLOP_TIME_MS = 1000;

    SensorManager sensorManager;
    float threshold_gravity;
    /**
     * Starting one quiet time in the past lets the very first strong reading pass the time check,
     * since elapsedRealtime is never below zero.
     */
    long last_shake_time = -SHAKE_SLOP_TIME_MS;
    /**
     * Holds the state this service last asked for; each accepted shake sends the opposite state.
     */
    boolean is_torch_on = false;
    Global global = new Global();

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int sensitivity;
        try {
            // A missing file makes loadFile return null, and Integer.parseInt(null) also throws
            // NumberFormatException. So a missing file and text such as "loud" both fall back to
            // 75.
            sensitivity = Integer.parseInt(Global.loadFile(getApplicationContext(), "settings.txt"));
        } catch (NumberFormatException e) {
            sensitivity = 75;
        }
        // From 4.5 g at sensitivity 0 down to 1.5 g at 100; 75 gives 2.25 g.
        threshold_gravity = 1.5f + (100 - sensitivity) * 0.03f;

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel exists only from Android O; on earlier versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Shake torch", NotificationManager.IMPORTANCE_LOW));
        }
        // Each start command posts the notification again under id 1, which replaces the earlier
        // one instead of adding another.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.toggle_on)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Shake the phone to switch the torch on or off")
                .build());
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read, so a restart with a null intent behaves the same.
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Total acceleration in units of g, with gravity included. A phone lying still reads about
        // 1 g, and 30 m/s² on one axis reads about 3.06 g.
        float g_force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // A reading is dropped when it is too weak or arrives within a second of the last toggle.
        // At 2.25 g, a reading of 18 m/s² (about 1.84 g) is dropped; at 1.5 g, the same reading
        // toggles the torch.
        if (g_force < threshold_gravity || now - last_shake_time < SHAKE_SLOP_TIME_MS) {
            return;
        }
        // The time is stored only on a toggle, so the quiet second counts from the last toggle and
        // not from the last strong reading.
        last_shake_time = now;
        is_torch_on = !is_torch_on;
        try {
            global.torchToggle(is_torch_on ? "on" : "off", this);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Without this, the sensor manager would keep delivering readings to a destroyed service.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
