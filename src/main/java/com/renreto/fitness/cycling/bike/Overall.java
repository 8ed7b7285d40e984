/*
 * Shows overall workout statistics in a list. onCreate reads the unit system and starts a
 * DataLoadThread with this activity, while the totals fields hold the aggregates that code fills
 * in. Users who are not subscribed also get a banner ad. onResume rereads the unit preference and,
 * when it has changed, clears workoutList and starts a SpeedRecalcThread from the stored totals.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdRequestBuilder;
import unnamed.AdStatusListener;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.DataLoadThread;
import unnamed.DurationFormatter;
import unnamed.SpeedRecalcThread;
import unnamed.WindowInsetsHelper;

public class Overall extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList workoutList;
    public SharedPreferences prefs;
    public DurationFormatter statsAdapter;
    public String units;
    public String lastUnits;
    public AdView adView;
    public ListView overallList;

    public double totalCalories;
    public double totalMeters;
    public double maxSpeed;
    public int totalWorkouts;
    public double previousTotal = 0;
    public double totalSpeed;
    public double averageSpeed;
    /**
     * Stays "00:00" until a duration has been computed.
     */
    public String totalDuration = "00:00";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall);
        View root = findViewById(R.id.layOverall);
        WindowInsetsHelper.applyInsets(Overall.this,root);
        WindowInsetsHelper.setupWindow(Overall.this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.overall));
        ivShare.setVisibility(View.GONE);
        btnBack.setOnClickListener(new ClickDispatcher(Overall.this, (byte) 21));

        adView = findViewById(R.id.adView);
        statsAdapter =  new DurationFormatter();
        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = prefs.getString("units", "Metric");

        overallList = findViewById(R.id.overall_list);

        DataLoadThread thread = new DataLoadThread(Overall.this, (byte) 12);

        thread.start();

        // Runs only when not subscribed; the ad listener is attached even when loadAd threw.
        if (!prefs.getBoolean("subscribed", false)) {
            try {
                AdConfig ConfigAd = new AdConfig((byte) 1);
                AdRequestBuilder adRequest = new AdRequestBuilder(ConfigAd);
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adView.setAdListener(new AdStatusListener(Overall.this, (byte) 5));
        }
    }

    @Override
    public final void onDestroy() {
        // The ad view is destroyed before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        String previousUnits = units;
        units = prefs.getString("units", "Metric");

        // Compared ignoring case, so "metric" and "Metric" count as the same value. On the first
        // resume after onCreate, both values come from the same preference, so no recalculation
        // starts; switching from "Metric" to any other saved value does start one.
        if (!units.equalsIgnoreCase(previousUnits)) {
            workoutList = new ArrayList();
            // totalMeters/1000.0 gives kilometres, for example 12500 meters becomes 12.5.
            SpeedRecalcThread thread = new SpeedRecalcThread(Overall.this,totalMeters/1000.0,totalMeters/3600000);
            thread.start();
        }
    }


}
