package com.melderel.flashonshake;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * App-private text files and the torch switch used by the shake feature.
 */
public class Global {

    /**
     * Returns the text of the app-private file name, or null when it does not exist or cannot be
     * read.
     */
    public static String loadFile(Context context, String name) {
        try (InputStreamReader reader = new InputStreamReader(context.openFileInput(name), StandardCharsets.UTF_8)) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[256];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                text.append(buffer, 0, count);
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean saveFile(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Lights the first camera's torch for "on" and darkens it for anything else.
     */
    public void torchToggle(String state, Context context) throws CameraAccessException {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], state.equals("on"));
    }
}
