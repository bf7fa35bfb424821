/*
 * Holds no state: the start button and the back key each just start the next activity, and back
 * also ends this one.
 */
package com.talnodex.modikinoteprank.Activityes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.modikinoteprank.Camera.CameraActivity;
import com.talnodex.modikinoteprank.R;

/**
 * Home screen and launcher. The start button opens CameraActivity; back opens ExitActivityNew.
 */
public class Splash2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Splash2Activity.this, CameraActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivityNew.class));
        // Back never exits from here. This screen leaves the stack, so coming home again needs a
        // fresh start of Splash2Activity, which ExitActivityNewTest checks for its No button.
        finish();
    }
}
