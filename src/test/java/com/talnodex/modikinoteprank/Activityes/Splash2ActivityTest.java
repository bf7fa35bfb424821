/*
 * Launches the app through the manifest's launcher intent instead of naming Splash2Activity, so a
 * different launcher would fail here. It then checks both routes: start opens CameraActivity, and
 * back opens ExitActivityNew and finishes the launcher.
 */
package com.talnodex.modikinoteprank.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talnodex.modikinoteprank.AppStart;
import com.talnodex.modikinoteprank.Camera.CameraActivity;
import com.talnodex.modikinoteprank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Splash2ActivityTest {

    @Test
    public void launcherStartsScanAndBackOpensExit() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity removes what it returns, so the next check sees only what back
        // started.
        assertEquals(CameraActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        assertEquals(ExitActivityNew.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
