/*
 * Shows the challenges screen. onCreate inflates the layout, applies window insets, sets the
 * title, hides the share icon and wires the back button. When the "subscribed" preference is not
 * true, it also loads a banner ad and attaches an ad listener. Each onResume re-reads the "units"
 * preference and then starts a new DataLoadThread bound to this activity. onDestroy releases the
 * ad view before the superclass teardown.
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
import unnamed.AdEventListener;
import unnamed.AdRequestBuilder;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.DataLoadThread;
import unnamed.WindowInsetsHelper;

public class Challenges extends BaseActivity {
    public SharedPreferences prefs;
    public ArrayList challenges;
    public ListView challengeList;
    public AdView adView;
    public String units;
    public String unitsLabel;
    public double totalCalories;
    public double totalDistance;
    public double totalDuration;
    public double totalElevation;
    public double bestCalories;
    public double bestDistance;
    public double bestDuration;
    public double bestElevation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_challenges);

        View lay = findViewById(R.id.layChallenges);
        WindowInsetsHelper.applyInsets(this, lay);
        WindowInsetsHelper.setupWindow(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.Challenges));
        ivShare.setVisibility(View.GONE);
        ivBack.setOnClickListener(new ClickDispatcher(this, (byte) 7));
        adView = findViewById(R.id.adView);
        // prefs must be assigned here because onResume reads it, and Android always calls onCreate
        // before the first onResume.
        prefs = getSharedPreferences("qA1sa2",  Context.MODE_PRIVATE);

        challengeList = findViewById(R.id.challenge_list);

        // A missing "subscribed" key defaults to false, so an unset preference is treated as a
        // free user and gets ads.
        if (!prefs.getBoolean("subscribed", false)) {
            //Free user
            try {
                AdConfig adRequestConfig = new AdConfig((byte) 1);
                AdRequestBuilder adRequestBuilder = new AdRequestBuilder(adRequestConfig);
                // Any exception from building or loading the request is caught and printed, so the
                // screen still opens without an ad.
                this.adView.loadAd(adRequestBuilder);
            } catch (Exception e) {
                ((Exception) e).printStackTrace();
            }

            // The listener is attached even when loadAd threw, because it sits outside the try
            // block.
            this.adView.setAdListener(new AdEventListener(this, (byte) 1));
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Units are read on every resume, so a change made while this screen was in the background
        // takes effect. The value is "Metric" when unset.
        units = prefs.getString("units", "Metric");

        // The thread starts after units is assigned, so it sees the current value. A fresh thread
        // is started on every resume.
        new DataLoadThread(this, (byte) 4).start();

    }


}
