/*
 * Shows only the activity_vmain layout. It has no state, input or navigation of its own, so back
 * keeps the system default of finishing it.
 */
package com.talnodex.modikinoteprank.Activityes;

import android.app.Activity;
import android.os.Bundle;

import com.talnodex.modikinoteprank.R;

/**
 * Opened by CameraActivity after one pass of the scan animation: says that the scan is done.
 */
public class VMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vmain);
    }
}
