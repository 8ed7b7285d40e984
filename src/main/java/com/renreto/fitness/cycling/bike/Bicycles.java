/*
 * Shows the user's bicycle list, with a back button, an add button, and item click and long-click
 * listeners. A banner ad loads only when the "subscribed" preference is false. Each onResume
 * re-reads the units preference, replaces the bicycles field with a new empty list, and starts a
 * new DataLoadThread. onDestroy destroys the ad view and dismisses any open dialog.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdRequestBuilder;
import unnamed.BaseActivity;
import unnamed.BicycleItemClickListener;
import unnamed.BicycleLongClickListener;
import unnamed.AdStatusListener;
import unnamed.BicyclesClickListener;
import unnamed.DataLoadThread;
import unnamed.WindowInsetsHelper;

public class Bicycles extends BaseActivity {

    public static final int DEFAULT_STATE = 0;
    public ListView bicyclesList;
    public ArrayList bicycles;
    public String units;
    public SharedPreferences prefs;
    public com.google.android.gms.ads.AdView adView;
    public AlertDialog dialog;
    public boolean adsLoaded = false;
    public boolean bicyclesLoaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bicycles);

        WindowInsetsHelper.applyInsets(Bicycles.this, findViewById(R.id.layBicycle));
        WindowInsetsHelper.setupWindow(this);

        prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        bicyclesList = (ListView) findViewById(R.id.bicycles_list);
        ImageButton addBicycleButton = (ImageButton) findViewById(R.id.imbAddBicycles);
        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);

        tvTitle.setText(getResources().getText(R.string.myBicycles));
        ivShare.setVisibility(View.GONE);

        ivBack.setOnClickListener(new BicyclesClickListener(this, (byte) 0));
        addBicycleButton.setOnClickListener(new BicyclesClickListener(this, (byte) 1));

        bicyclesList.setOnItemClickListener(new BicycleItemClickListener(this, (byte) 1));

        bicyclesList.setOnItemLongClickListener(new BicycleLongClickListener(this, (byte) 0));

        // A missing "subscribed" key counts as not subscribed. The listener is set outside the
        // try, so it is attached even when building or loading the ad request throws.
        boolean subscribed = prefs.getBoolean("subscribed", false);
        if (!subscribed) {
            try {

                AdConfig adConfig = new AdConfig((byte) 1);
                AdRequestBuilder adRequest = new AdRequestBuilder(adConfig);
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new AdStatusListener(this, (byte) 0));
        }
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before super.onDestroy. The dialog's dismiss listener is then
        // cleared, so dismissing the dialog here does not trigger that listener.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, but the call still falls through to super, so its
        // return value is used in every case.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Units default to "Metric" when no value is stored. Reading them on every resume picks up
        // any change made on another screen.
        units = prefs.getString("units", "Metric");

        // Each resume starts with a new empty list and a new thread, instead of reusing the list
        // from the previous resume.
        bicycles = new ArrayList();

        DataLoadThread thread = new DataLoadThread(this, (byte) 3);
        thread.start();
    }

}
