/*
 * Wraps the legacy Camera API. Opening turns any failure into null, such as a camera in use, and
 * availability is just a null check on that result.
 */
package com.talnodex.modikinoteprank.Camera;

import android.hardware.Camera;

public class CameraHelper {

    /**
     * The first back-facing camera, or null when none can be opened.
     */
    public static Camera getCameraInstance() {
        try {
            return Camera.open();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean cameraAvailable(Camera camera) {
        return camera != null;
    }
}
