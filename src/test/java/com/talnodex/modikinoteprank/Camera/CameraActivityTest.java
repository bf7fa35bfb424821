/*
 * Drives CameraActivity through Robolectric. It covers the permission request and re-request
 * rules, the camera opened with or without torch, the 25-frame scan that hands off to
 * VMainActivity, release on pause, banner visibility and back navigation. Every opened activity is
 * kept so @After can cancel its timer before it fires into a later test.
 */
package com.talnodex.modikinoteprank.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.talnodex.modikinoteprank.Activityes.Splash2Activity;
import com.talnodex.modikinoteprank.Activityes.VMainActivity;
import com.talnodex.modikinoteprank.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<CameraActivity> opened = new ArrayList<>();

    /**
     * Granting before setup lets onCreate see the permission; without it, the activity requests
     * it. A grant stays for later opens in the same test.
     */
    private ActivityController<CameraActivity> open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        opened.add(controller.get());
        return controller;
    }

    @After
    public void cancelTimers() {
        for (CameraActivity activity : opened) {
            // An activity whose scan never began may have no timer.
            if (activity.timer != null) {
                activity.timer.cancel();
            }
        }
    }

    private static Camera camera(CameraActivity activity) throws Exception {
        // Reads the private camera field, because the activity exposes no getter for it.
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    /** Waits out the scan's one-shot timer (25 x 300 ms) and returns the activity it started. */
    private static String awaitStarted(Activity activity) throws InterruptedException {
        // Polls up to 100 times at 100 ms (about 10 s) against one pass of 25 x 300 = 7500 ms.
        // Idling each round runs whatever the timer posted.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This throws NullPointerException if nothing was started within the wait.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Answers the pending permission request as the system does. */
    private static void answer(Activity activity, int grantResult) {
        // These are the extras a permission result carries: names and results paired by index.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grantResult});
        // Uses the framework's internal requestPermissions sender so the result reaches
        // onRequestPermissionsResult with the last request's code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void grantedOpensCameraWithTorchAnimatesAndMovesOnAfterOnePass() throws Exception {
        // Without the flash feature, the first open must not set torch mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(open(true).get()).getParameters().getFlashMode());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraActivity activity = open(true).get();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        AnimationDrawable animation = (AnimationDrawable) activity.imgProcess.getDrawable();
        assertEquals(25, animation.getNumberOfFrames());
        for (int i = 0; i < 25; i++) {
            assertEquals(300, animation.getDuration(i));
        }
        // The next screen waits for the scan and is not started at once.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(VMainActivity.class.getName(), awaitStarted(activity));
    }

    @Test
    public void notGrantedRequestsCameraAsksAgainOnDenialAndStartsScanAfterGrant() throws Exception {
        ActivityController<CameraActivity> controller = open(false);
        CameraActivity activity = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);

        // Denied with "don't ask again": the system gives no rationale and asking again loops.
        answer(activity, PackageManager.PERMISSION_DENIED);
        // The shadow's rationale default is false, so this denial makes no new request and the
        // last request is still the same object.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // With rationale on, the second denial asks again and makes a new request object.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Drops anything started so far, so awaitStarted sees only the scan's handoff.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause();
        // The grant arrives while paused, as when the system dialog covers the screen. By resume
        // the camera must be open and the animation running.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        controller.resume();
        assertNotNull(camera(activity));
        AnimationDrawable animation = (AnimationDrawable) activity.imgProcess.getDrawable();
        assertTrue(animation.isRunning());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(VMainActivity.class.getName(), awaitStarted(activity));
    }

    @Test
    public void bannerShowsOnlineAndHidesOffline() {
        // Robolectric's default connected network makes the banner visible.
        assertEquals(View.VISIBLE, open(false).get().findViewById(R.id.adView).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(false).get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void pauseReleasesCameraAndResumeReopensIt() throws Exception {
        ActivityController<CameraActivity> controller = open(true);
        Camera camera = camera(controller.get());
        controller.pause();
        // The shadow camera records release, and onPause must trigger it.
        assertTrue(shadowOf(camera).isReleased());

        controller.resume();
        // Resume stores a new camera that is not released.
        Camera reopened = camera(controller.get());
        assertNotNull(reopened);
        assertFalse(shadowOf(reopened).isReleased());
    }

    @Test
    public void backBeforeScanEndsStartsNoResultScreen() throws Exception {
        ActivityController<CameraActivity> controller = open(true);
        CameraActivity activity = controller.get();
        activity.onBackPressed();
        // Clears the home intent that back started, so only a late scan handoff could show up
        // below.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause().stop().destroy();
        // 8 s is past the 7.5 s scan, so the handoff would have been posted by now had the timer
        // survived back and destroy.
        Thread.sleep(8000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void backStartsHomeInNewTask() {
        CameraActivity activity = open(false).get();
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("ToHome", false));
        // An exact match: only these two flags, and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finalSaveResultWithToHomeSetsResultOk() {
        CameraActivity activity = open(false).get();
        // Request code 20 with ToHome true is the pair the activity answers by setting RESULT_OK
        // on itself.
        shadowOf(activity).callOnActivityResult(20, Activity.RESULT_OK, new Intent().putExtra("ToHome", true));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
