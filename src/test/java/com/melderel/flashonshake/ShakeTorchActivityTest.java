/*
 * Exercises the shake feature end to end under Robolectric: the toggle in ShakeTorchActivity, the
 * ShakeDetectService it starts and stops, and the sensitivity stored in settings.txt. A shadow
 * camera and accelerometer are registered before each test. Sensor events sent to the registered
 * listeners play the shakes, and the main looper clock supplies the time the service reads.
 */
package com.melderel.flashonshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/**
 * The shake toggle, ShakeDetectService and the sensitivity in settings.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTorchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager cameraManager;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void AddDevices() {
        cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The service looks up the default accelerometer when it is created, so one must be
        // registered first.
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    private boolean TorchOn() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    private void Shake(float z, long after_millis) {
        // Advancing the looper first moves SystemClock.elapsedRealtime forward, which the service
        // compares with its last toggle time.
        ShadowLooper.idleMainLooper(after_millis, TimeUnit.MILLISECONDS);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, z}).setTimestamp(1).build());
    }

    @Test
    public void switchingOnStartsTheServiceWhoseShakesToggleTheTorch() {
        ShakeTorchActivity shake = Robolectric.buildActivity(ShakeTorchActivity.class).setup().get();
        shake.findViewById(R.id.shakeonoff).performClick();
        assertEquals(1, app.getSharedPreferences("shakeFlash", Context.MODE_PRIVATE).getInt("valu", 0));
        assertEquals(ShakeDetectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The service is built directly because Robolectric only records the started intent and
        // does not run the service.
        ServiceController<ShakeDetectService> service = Robolectric.buildService(ShakeDetectService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Sensitivity 75 needs 2.25 g, about 22 m/s².
        Shake(30, 0);
        assertTrue(TorchOn());
        // 500 ms after the toggle is still inside the one-second quiet time, so this strong shake
        // is ignored.
        Shake(30, 500);
        assertTrue(TorchOn());
        // 1500 ms after the toggle the time check passes, but 1.84 g is below 2.25 g, so nothing
        // changes.
        Shake(18, 1000);
        assertTrue(TorchOn());
        // Ignored readings do not reset the clock, so it is still 1500 ms since the last toggle
        // and this reading turns the torch off.
        Shake(30, 0);
        assertFalse(TorchOn());

        service.destroy();
        // After destroy the service no longer receives accelerometer events.
        assertFalse(shadowOf(sensorManager).hasListener(service.get()));
    }

    @Test
    public void switchingOffStopsTheServiceAndDarkensTheTorch() throws Exception {
        ShakeTorchActivity shake = Robolectric.buildActivity(ShakeTorchActivity.class).setup().get();
        // Discards any stop recorded during setup, so the later check sees only the one from
        // switching off.
        shadowOf(app).getNextStoppedService();
        shake.findViewById(R.id.shakeonoff).performClick();
        // Lights the torch as a shake would have, so switching off must darken it.
        cameraManager.setTorchMode("0", true);

        shake.findViewById(R.id.shakeonoff).performClick();
        assertEquals(0, app.getSharedPreferences("shakeFlash", Context.MODE_PRIVATE).getInt("valu", 1));
        assertEquals(ShakeDetectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(TorchOn());
    }

    @Test
    public void sensitivityIsSavedInSettingsAndSetsTheShakeNeeded() {
        ActivityController<ShakeTorchActivity> first = Robolectric.buildActivity(ShakeTorchActivity.class).setup();
        SeekBar seek_bar = first.get().findViewById(R.id.seekbr);
        seek_bar.setProgress(90);
        first.get().findViewById(R.id.shakeonoff).performClick();
        assertEquals("90", Global.loadFile(app, "settings.txt"));
        // Forgets the start from the click, so the next started service must come from the drag.
        shadowOf(app).clearStartedServices();
        // A drag that ends while the service runs saves the value and starts the service again.
        seek_bar.setProgress(100);
        shadowOf(seek_bar).getOnSeekBarChangeListener().onStopTrackingTouch(seek_bar);
        assertEquals("100", Global.loadFile(app, "settings.txt"));
        assertEquals(ShakeDetectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        first.pause().stop().destroy();

        ShakeTorchActivity shake = Robolectric.buildActivity(ShakeTorchActivity.class).setup().get();
        assertEquals(100, ((SeekBar) shake.findViewById(R.id.seekbr)).getProgress());
        // Sensitivity 100 needs only 1.5 g.
        Robolectric.buildService(ShakeDetectService.class).create().startCommand(0, 1);
        Shake(18, 0);
        assertTrue(TorchOn());

        Global.saveFile(app, "settings.txt", "loud");
        shake = Robolectric.buildActivity(ShakeTorchActivity.class).setup().get();
        // Text that is not a number reads as 75 in the activity, the same default the service
        // uses.
        assertEquals(75, ((SeekBar) shake.findViewById(R.id.seekbr)).getProgress());
    }
}
