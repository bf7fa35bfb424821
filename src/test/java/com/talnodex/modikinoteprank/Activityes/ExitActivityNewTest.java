/*
 * Runs a real HTTP server on a free local port and points CallAPI at it. The status and body
 * fields pick the answer for each screen opened. open() builds the exit screen, waits for its
 * background threads and runs their posted callbacks, so the tests can then check the grid,
 * visibility, ad, taps and buttons.
 */
package com.talnodex.modikinoteprank.Activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sun.net.httpserver.HttpServer;
import com.talnodex.modikinoteprank.R;
import com.talnodex.modikinoteprank.Utils.CallAPI;
import com.talnodex.modikinoteprank.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityNewTest {

    private HttpServer server;
    /**
     * The handler reads these on every request, so a test sets them before open() to choose the
     * next answer. body has no default, and every test sets it before the screen fetches.
     */
    private int status = 200;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Only this path answers; any other path gets the server's built-in 404.
        server.createContext("/applock_splash/280/2", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the length in bytes, not characters, so non-ASCII names still match the body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // BASE_URL is static, so this value lasts past the test; each @Before sets it again with
        // the new port.
        CallAPI.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * apps(app("A")) gives {"data":[{...A...}]}, and apps() gives an empty data array.
     */
    private static String apps(String... entries) {
        return "{\"data\":[" + String.join(",", entries) + "]}";
    }

    /**
     * One full entry with name, market link and icon address, named after the app so that each
     * field can be checked.
     */
    private static String app(String name) {
        return "{\"app_name\":\"" + name + "\",\"app_link\":\"market://details?id=" + name
                + "\",\"app_icon\":\"http://localhost:1/" + name + ".png\"}";
    }

    /** Opens the screen and waits for its more-apps fetch to end. */
    private static ExitActivityNew open() throws InterruptedException {
        ExitActivityNew activity = Robolectric.buildActivity(ExitActivityNew.class).setup().get();
        // Joins every thread with the default Thread-N name, as unnamed new Threads get, waiting
        // up to 5 s each. That covers the screen's fetch thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        // Runs what those threads posted to the main looper, so the grid and visibility reflect
        // the answer before any assert.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListAdapter grid(ExitActivityNew activity) {
        // Null until the screen sets an adapter; the failure test takes null to mean the grid was
        // never filled.
        return ((GridView) activity.findViewById(R.id.backActivityAppGrid)).getAdapter();
    }

    @Test
    public void onlineGridListsServerAppsInOrder_offlineHidesIt() throws Exception {
        body = apps(app("Alpha"), app("Beta"), app("Gamma"));
        ExitActivityNew activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout1).getVisibility());
        ListAdapter adapter = grid(activity);
        assertEquals(3, adapter.getCount());
        GridView grid = activity.findViewById(R.id.backActivityAppGrid);
        for (int i = 0; i < 3; i++) {
            // A null convertView inflates a fresh item each time, and the names must come in
            // server order.
            TextView name = adapter.getView(i, null, grid).findViewById(R.id.txtName);
            assertEquals(Arrays.asList("Alpha", "Beta", "Gamma").get(i), name.getText().toString());
        }

        Context app = RuntimeEnvironment.getApplication();
        // No active network makes the next screen offline; the second open() builds a new instance
        // that sees it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.linearlayout1).getVisibility());
    }

    @Test
    public void brokenEntryErrorAnswerOrNoServerLeaveGridEmpty() throws Exception {
        // The middle entry lacks link and icon, so reading the list breaks on it.
        body = apps(app("Alpha"), "{\"app_name\":\"Beta\"}", app("Gamma"));
        assertNull(grid(open()));
        // Only the entry before the break reached the lists, yet no adapter was set.
        assertEquals(Arrays.asList("Alpha"), Utils.listName_back);

        // A 500 goes through onFailure, which also leaves no adapter.
        status = 500;
        body = "{}";
        assertNull(grid(open()));

        // With the server gone, the connection is refused and CallAPI reports onCancelled.
        server.stop(0);
        assertNull(grid(open()));
    }

    @Test
    public void interstitialIsShownOnceLoaded() throws Exception {
        body = apps();
        // create() alone and no idle: any onAdLoaded the stub posted during create is still queued
        // and will reach the listener set below.
        final ExitActivityNew activity = Robolectric.buildActivity(ExitActivityNew.class).create().get();
        Field field = ExitActivityNew.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        final boolean[] displayed = {false};
        ((InterstitialAd) field.get(activity)).setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
                displayed[0] = true;
            }

            public void onInterstitialDismissed(Ad ad) {
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                activity.onAdLoaded(ad);
            }

            public void onAdClicked(Ad ad) {
            }
        });
        // Runs the queued load. If the activity calls show, the stub calls onInterstitialDisplayed
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(displayed[0]);
    }

    @Test
    public void tappingAppOpensItsLinkOrToastsWithoutStore() throws Exception {
        body = apps(app("Alpha"));
        ExitActivityNew activity = open();
        GridView grid = activity.findViewById(R.id.backActivityAppGrid);
        // Clicks position 0 with no view and id 0.
        grid.performItemClick(null, 0, 0);
        // getNextStartedActivity pops the intent, so the second tap's outcome is not masked by it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=Alpha", view.getDataString());

        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException. No store handles market: here, so the screen must catch it
        // and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesFinishes_noReturnsHome() throws Exception {
        body = apps();
        ExitActivityNew activity = open();
        activity.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());

        // A second instance, because the first is already finishing.
        activity = open();
        activity.findViewById(R.id.btnNo).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set; other flags may be present too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
