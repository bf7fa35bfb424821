/*
 * Camera screen that shows a live preview, switches the torch on where the device has a flash, and
 * plays a looping frame animation over it. After one pass through the animation's frame durations
 * it opens VMainActivity. From API 23 on, this setup waits until the camera permission is granted.
 * onCreate and onRequestPermissionsResult then repeat the same steps: build the animation, open
 * the camera through CameraHelper, init the preview, and schedule MyTimerTask for the summed frame
 * time. onPause releases the camera, onResume reopens it for an existing preview, and onDestroy
 * cancels the timer. A banner ad loads on creation when a network is active.
 */
package com.talnodex.modikinoteprank.Camera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.talnodex.modikinoteprank.Activityes.Splash2Activity;
import com.talnodex.modikinoteprank.Activityes.VMainActivity;
import com.talnodex.modikinoteprank.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends Activity implements InterstitialAdListener {

    /**
     * Request code handled in onActivityResult for a result carrying a ToHome extra.
     */
    private static final int FINAL_SAVE = 20;
    /**
     * Public and static, so every user of the name shares this one value; changing it moves the
     * Temp directory built during setup.
     */
    public static String folderName = "FakeCurrency";
    /**
     * Static path of the Temp directory under external storage; null until a setup in this process
     * has assigned it.
     */
    public static String tempStr;
    /**
     * Ties the requestPermissions call to the matching case in onRequestPermissionsResult.
     */
    private final static int MY_REQUEST_CODE = 5;
    ImageView imgProcess;
    AnimationDrawable myAnimationDrawable;
    /**
     * Runs the single delayed MyTimerTask; MyTimerTask cancels it after firing, and onDestroy
     * cancels it if the task has not run yet.
     */
    Timer timer;
    MyTimerTask myTimerTask;
    /**
     * Null while released; onResume treats a null camera together with a non-null preview as the
     * signal to reopen it.
     */
    private Camera camera;
    private CameraPreview cameraPreview;
    Camera.Parameters mParam;
    RelativeLayout camView;
    private InterstitialAd interstitial;
    private AdView mAdView;

    /**
     * Offline, the banner is hidden and no request is made; online, a default AdRequest is loaded
     * into the layout's adView.
     */
    private void showBannerAd() {
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            final AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when an active network is connected or connecting; no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mAdView = findViewById(R.id.adView);
        showBannerAd();
        // Runtime permission checks apply only from API 23; on older versions the camera
        // permission is granted at install, so the else branch sets up without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    // RESULT_CANCELED stays the result unless onActivityResult later switches it
                    // to RESULT_OK.
                    setResult(RESULT_CANCELED);
                    myAnimationDrawable = createAnimationDrawable();
                    camView = findViewById(R.id.camView);
                    imgProcess = findViewById(R.id.imgProcess);

                    imgProcess.setImageDrawable(myAnimationDrawable);

                    // CameraHelper both opens the camera and decides whether it is usable; if it
                    // is not, the screen closes instead of showing a preview.
                    camera = CameraHelper.getCameraInstance();
                    timer = new Timer();
                    if (CameraHelper.cameraAvailable(camera)) {
                        initCameraPreview();
                    } else {
                        finish();
                    }

                } catch (Exception e) {
                }
                // Starting is posted to the view's queue so it runs once the view is attached to
                // the window; an AnimationDrawable started directly in onCreate may not play.
                imgProcess.post(new Runnable() {
                    public void run() {
                        myAnimationDrawable.start();
                    }
                });
                try {
                    // The delay is one full cycle of the animation: 25 frames of 300 ms each give
                    // 7500 ms, after which MyTimerTask opens VMainActivity while the animation
                    // keeps looping.
                    int duration = 0;
                    for (int i = 0; i < myAnimationDrawable.getNumberOfFrames(); i++) {
                        duration += myAnimationDrawable.getDuration(i);
                    }
                    timer = new Timer();
                    myTimerTask = new MyTimerTask();
                    timer.schedule(myTimerTask, duration);
                    // Builds external storage + "/FakeCurrency/Temp/" from folderName.
                    tempStr = Environment.getExternalStorageDirectory() + "/" + folderName + "/Temp/";
                } catch (Exception e) {
                }
            }

            else if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Setup is deferred to onRequestPermissionsResult; until then the animation,
                // camera and timer stay null, which onResume and onDestroy check for.
                requestPermissions(new String[]
                        {Manifest.permission.CAMERA}, MY_REQUEST_CODE);
            }
        } else {
            // Same steps as the granted branch above, run here without any permission check.
            try {
                setResult(RESULT_CANCELED);
                myAnimationDrawable = createAnimationDrawable();
                camView = findViewById(R.id.camView);
                imgProcess = findViewById(R.id.imgProcess);

                imgProcess.setImageDrawable(myAnimationDrawable);

                camera = CameraHelper.getCameraInstance();
                timer = new Timer();
                if (CameraHelper.cameraAvailable(camera)) {
                    initCameraPreview();
                } else {
                    finish();
                }

            } catch (Exception e) {
            }
            imgProcess.post(new Runnable() {
                public void run() {
                    myAnimationDrawable.start();
                }
            });
            try {
                int duration = 0;
                for (int i = 0; i < myAnimationDrawable.getNumberOfFrames(); i++) {
                    duration += myAnimationDrawable.getDuration(i);
                }
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, duration);
                tempStr = Environment.getExternalStorageDirectory() + "/" + folderName + "/Temp/";
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    private AnimationDrawable createAnimationDrawable() {
        // A garbage collection is requested before decoding the frame images; the runtime is free
        // to ignore this hint.
        System.gc();
        // Eight images repeated three times, plus the first one again, make 25 frames at 300 ms
        // each; with one-shot off, the sequence loops until stopped.
        AnimationDrawable newAnim = new AnimationDrawable();
        newAnim.addFrame(getResources().getDrawable(R.drawable.one), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.two111), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.three), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.four_1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.five1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.six), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.seven1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.eight1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.one), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.two111), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.three), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.four_1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.five1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.six), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.seven1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.eight1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.one), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.two111), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.three), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.four_1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.five1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.six), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.seven1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.eight1), 300);
        newAnim.addFrame(getResources().getDrawable(R.drawable.one), 300);
        newAnim.setOneShot(false);
        return newAnim;
    }

    private void goTo() {
        Intent it = new Intent(getApplicationContext(), VMainActivity.class);
        startActivity(it);
        System.gc();
    }

    private void initCameraPreview() {
        try {
            // The preview view is taken from the layout and bound to the already opened camera;
            // any exception in this method is swallowed, leaving the preview and torch without
            // setup.
            cameraPreview = findViewById(R.id.camera_preview);
            cameraPreview.init(camera);
            cameraPreview.setKeepScreenOn(true);
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode is set only when the device reports a flash; the parameters are written
            // back in either case.
            if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera for other apps while this screen is hidden; clearing the
        // field lets onResume reopen it.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // not created yet while the camera permission is still pending
        if (myAnimationDrawable != null && !myAnimationDrawable.isRunning()) {
            myAnimationDrawable.start();
        }
        // The camera released in onPause is opened again for the preview that was set up.
        if (camera == null && cameraPreview != null) {
            camera = CameraHelper.getCameraInstance();
            initCameraPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan left before its end opens no VMainActivity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void releaseCamera() {
        // A second call does nothing, because the field is cleared after release.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FINAL_SAVE:
                // If the result carries ToHome set to true, this activity reports RESULT_OK with
                // an empty intent to its caller; other request codes are ignored.
                Bundle extras = data.getExtras();
                if (extras.getBoolean("ToHome")) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    return;
                }
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                // On grant, the animation, camera preview and one-shot timer are set up as in
                // onCreate. On denial, the permission is requested again while it is still not
                // granted, unless the user chose not to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        myAnimationDrawable = createAnimationDrawable();
                        camView = findViewById(R.id.camView);
                        imgProcess = findViewById(R.id.imgProcess);

                        imgProcess.setImageDrawable(myAnimationDrawable);

                        camera = CameraHelper.getCameraInstance();
                        if (CameraHelper.cameraAvailable(camera)) {
                            initCameraPreview();
                        } else {
                            finish();
                        }
                        // The delay is summed the same way as in onCreate: 25 frames at 300 ms
                        // give 7500 ms.
                        int duration = 0;
                        for (int i = 0; i < myAnimationDrawable.getNumberOfFrames(); i++) {
                            duration += myAnimationDrawable.getDuration(i);
                        }
                        timer = new Timer();
                        myTimerTask = new MyTimerTask();
                        timer.schedule(myTimerTask, duration);
                        tempStr = Environment.getExternalStorageDirectory() + "/" + folderName + "/Temp/";
                    } catch (Exception e) {
                    }
                } else if (checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]
                            {Manifest.permission.CAMERA}, MY_REQUEST_CODE);

                }

            }
        }

    }

    @Override
    public void onBackPressed() {

        // The splash screen is started in a cleared task, so the activities already in this task
        // are removed; it receives ToHome set to true as an extra.
        finish();
        Intent intent = new Intent(getApplicationContext(), Splash2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("ToHome", true);
        startActivity(intent);
        finish();

    }

    /**
     * Runs on the Timer's own thread, so the activity start is posted to the UI thread; cancelling
     * the timer inside the task ends its thread once this run returns.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            timer.cancel();
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent it = new Intent(getApplicationContext(), VMainActivity.class);
                    // VMainActivity is started without finishing this activity, so going back from
                    // it returns to this screen.
                    startActivity(it);

                }
            });

        }

    }
}
