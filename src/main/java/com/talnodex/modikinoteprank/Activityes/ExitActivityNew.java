/*
 * Exit screen that, when created, loads a full-screen interstitial ad and shows it as soon as it
 * loads. It also starts a background thread that requests a list of other apps, and offers yes and
 * no buttons. The fetched names, icons and links go into three parallel static lists in Utils.
 * showMoreApps hands those lists to a grid adapter, and tapping a cell opens the link at the same
 * index. Yes only finishes this activity, while no restarts the splash screen with a custom
 * transition. Of the ad listener callbacks, only onAdLoaded does anything.
 */
package com.talnodex.modikinoteprank.Activityes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.talnodex.modikinoteprank.Adapter.BackActivityListAdapter;
import com.talnodex.modikinoteprank.R;
import com.talnodex.modikinoteprank.Utils.CallAPI;
import com.talnodex.modikinoteprank.Utils.Utils;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivityNew extends Activity implements InterstitialAdListener {

    /**
     * Container for the more-apps section; its visibility is set once in onCreate from network
     * state and is not updated if connectivity changes later.
     */
    LinearLayout llMoreApps;
    GridView appGrid;
    private InterstitialAd interstitialAd;

    Context context;
    TextView yes, no;
    boolean doubleBackToExitPressedOnce = false;
    LinearLayout llConfirmExit;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exit_new);
        llMoreApps = findViewById(R.id.linearlayout1);
        // Ad loading starts before the rest of the layout is bound; the ad appears later through
        // the onAdLoaded callback, not here.
        showFbFullAd();
        // The three shared lists are emptied so entries from an earlier visit are not shown again
        // or duplicated when the next response is appended.
        Utils.listIcon_back.clear();
        Utils.listName_back.clear();
        Utils.listUrl_back.clear();
        if (isOnline()) {
            llMoreApps.setVisibility(View.VISIBLE);
        } else {
            llMoreApps.setVisibility(View.GONE);
        }
        appGrid = findViewById(R.id.backActivityAppGrid);
        if (Utils.listIcon_back.size() > 0) {
            showMoreApps();
        } else {
            callApiForMoreApps();
        }
        bindConfirmExit();
    }

    private void showFbFullAd() {
        // The placement id comes from the fb_interstitial string resource; registering this
        // activity as listener means loading ends in onAdLoaded or onError.
        interstitialAd = new InterstitialAd(ExitActivityNew.this, getString(R.string.fb_interstitial));
        // Set the Interstitial Ad Listener
        interstitialAd.setAdListener(this);
        // Load the interstitial ad
        interstitialAd.loadAd();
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
        // The ad is shown the moment it arrives, and only if the instance exists and reports
        // itself fully loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    private void bindConfirmExit() {
        llConfirmExit = findViewById(R.id.llConfirmExit);
        yes = findViewById(R.id.btnYes);
        no = findViewById(R.id.btnNo);

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this activity is finished; whatever lies below it in the back stack comes
                // forward.
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Splash2Activity.class);
                // With CLEAR_TOP, if the splash activity is already in the task, the activities
                // above it are closed rather than stacking another copy on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // makeCustomAnimation needs API 16, hence the TargetApi annotation on this
                // handler; animation1 is used for the entering screen and animation2 for the
                // leaving one.
                Bundle options = ActivityOptions.makeCustomAnimation(ExitActivityNew.this.getApplicationContext(), R.anim.animation1, R.anim.animation2).toBundle();
                startActivity(i, options);
                finish();
            }
        });

    }

    /**
     * Returns true when an active network is connected or still connecting; with no active network
     * it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void callApiForMoreApps() {
        Utils.listIcon_back.clear();
        Utils.listName_back.clear();
        Utils.listUrl_back.clear();
        // The request is started from a new thread, so the network call is not made on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "applock_splash/280/2", false,
                        new CallAPI.ResultCallBack() {
                            @Override
                            public void onSuccess(int responseCode, String strResponse) {
                                System.out.println("Response-" + strResponse);
                                System.out.println("Code-" + responseCode);
                                try {
                                    JSONObject objRoot = new JSONObject(strResponse);
                                    // Expects a top-level object whose data array holds one object
                                    // per app with app_name, app_link and app_icon strings. A
                                    // missing key throws JSONException, which keeps the entries
                                    // parsed so far in the lists and skips showMoreApps.
                                    JSONArray jArray = objRoot.getJSONArray("data");
                                    for (int d = 0; d < jArray.length(); d++) {
                                        JSONObject objJson = jArray.getJSONObject(d);
                                        String appName = objJson.getString("app_name");
                                        String appLink = objJson.getString("app_link");
                                        String appIcon = objJson.getString("app_icon");

                                        System.out.println("photo_url -" + appName);
                                        System.out.println("photo_url -" + appLink);
                                        System.out.println("photo_url -" + appIcon);
                                        // The three lists are appended together so index i names
                                        // the same app in each; the adapter and the click handler
                                        // rely on this alignment.
                                        Utils.listIcon_back.add(appIcon);
                                        Utils.listName_back.add(appName);
                                        Utils.listUrl_back.add(appLink);
                                    }
                                    // showMoreApps wraps setAdapter in runOnUiThread, so it can be
                                    // called here from the callback's thread as well as from
                                    // onCreate.
                                    showMoreApps();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int responseCode, String strResponse) {

                            }

                            @Override
                            public void onCancelled() {
                            }
                        });

            }
        }).start();
    }

    private void showMoreApps() {
        // The adapter receives the shared lists themselves, in url, icon, name order.
        final BackActivityListAdapter adapterApp = new BackActivityListAdapter(this,
                Utils.listUrl_back, Utils.listIcon_back, Utils.listName_back);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appGrid.setAdapter(adapterApp);
            }
        });
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared url list directly, so it must match the adapter's
                // ordering; the link is opened with an ACTION_VIEW intent.
                Uri uri = Uri.parse(Utils.listUrl_back.get(position));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivityNew.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
