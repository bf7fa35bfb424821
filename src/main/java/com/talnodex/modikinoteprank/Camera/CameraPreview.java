/*
 * Joins a camera to this view's surface whichever arrives second. init may come before or after
 * surfaceCreated, and surfaceExists carries the surface state between the holder callbacks so that
 * a late init can start the preview at once.
 */
package com.talnodex.modikinoteprank.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the preview of the camera handed to init() while its surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean surfaceExists;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration, none of the surface callbacks below would ever run.
        getHolder().addCallback(this);
    }

    public void init(Camera camera) {
        this.camera = camera;
        // A surface made before this camera came (after a pause, or a late permission grant)
        // gets no new surfaceCreated call.
        if (surfaceExists) {
            surfaceCreated(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before the try, so a surface that comes before init is still recorded
        // for init to use.
        surfaceExists = true;
        try {
            // With no camera yet, this throws NullPointerException, which the catch below
            // swallows.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // No camera yet, or it was released by CameraActivity.onPause.
        }
    }

    /**
     * Size changes don't restart the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceExists = false;
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // No camera yet, or it was released by CameraActivity.onPause.
        }
    }
}
