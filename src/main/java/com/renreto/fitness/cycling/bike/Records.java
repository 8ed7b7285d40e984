/*
 * Shows the personal records list. onCreate binds the views, reads the units and the one-time hint
 * flag from preferences, and starts a RecordLoaderThread with code 0. onResume compares the stored
 * units with the last value seen. On a change it clears records and starts a loader with code 1,
 * then shows the share-options dialog once. Banner ads load only when the subscribed flag is not
 * set.
 */
package com.renreto.fitness.cycling.bike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.DurationFormatter;
import unnamed.AdRequestBuilder;
import unnamed.RecordLoaderThread;
import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.WindowInsetsHelper;
import unnamed.LabelHelper;
import unnamed.AdConfig;
import unnamed.AdEventListener;

public class Records extends BaseActivity {

    public static final int NO_SELECTION = 0;
    public SharedPreferences preferences;
    public ArrayList records;
    public ListView recordList;
    public int recordSlot1, recordSlot2, recordSlot3, recordSlot4, recordSlot5, recordSlot6, recordSlot7, recordSlot8, recordSlot9, recordSlot10;
    public int recordSlot11, recordSlot12, recordSlot13, recordSlot14, recordSlot15, recordSlot16, recordSlot17, recordSlot18, recordSlot19, recordSlot20;
    public int recordSlot21, recordSlot22, recordSlot23, recordSlot24, recordSlot25, recordSlot26, recordSlot27, recordSlot28, recordSlot29, recordSlot30;
    public int recordSlot31, recordSlot32;

    public double longestDistance, longestDuration, maximalSpeed, maximalElevGain, maximalElevLost, minElevation, bestPace;
    public String message, text;
    public String units;
    public double mostCalories;
    public AdView adView;

    public boolean recordMessageShown;

    /**
     * Assigned once in onCreate as a new DurationFormatter.
     */
    public DurationFormatter recordLoader;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layRecord));
        WindowInsetsHelper.setupWindow(this);

        TextView tVTitle2 = (TextView) findViewById(R.id.tvTitle);
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);

        tVTitle2.setText(getResources().getText(R.string.Records));
        ivShare.setVisibility(View.GONE);

        //eventListeners
        ivBack.setOnClickListener(new ClickDispatcher(this, (byte) 24));

        adView = (AdView) findViewById(R.id.adView);

        preferences = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        units = preferences.getString("units", "Metric");

        // Defaults to false, so on a first install the share-options dialog appears on the first
        // onResume.
        recordMessageShown = preferences.getBoolean("isRecordMessageShown", false);

        recordLoader = new DurationFormatter();

        recordList = (ListView) findViewById(R.id.record_list);
        // Started only after recordList is assigned; onCreate does not wait for the thread and
        // goes straight on to the ad setup.
        new RecordLoaderThread(this, (byte) 0).start();

        boolean subscribed = preferences.getBoolean("subscribed", false);
        // A missing subscribed key counts as not subscribed, so ads load by default.
        if (!subscribed) {
            try {
                AdConfig adConfig = new AdConfig((byte) 1);
                AdRequestBuilder adRequestBuilder = new AdRequestBuilder(adConfig);
                adView.loadAd(adRequestBuilder);

            } catch (Exception e) {
                e.printStackTrace();// log the error but don't crash
            }
            // Set even when loadAd threw, because it sits outside the try.
            final AdEventListener listener = new AdEventListener(this, (byte) 6);
            adView.setAdListener(listener);
        }
    }


    /**
     * Destroys the banner before the superclass teardown; the null check covers a layout without
     * the adView id.
     */
    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * On the first resume after onCreate the stored units equal the value just read, so no second
     * load starts. If the units were changed elsewhere, for example from Metric to another value,
     * records is replaced with an empty list and loading restarts with code 1.
     */
    @Override
    public final void onResume() {
        super.onResume();
        String unitsOld = units;
        units = preferences.getString("units", "Metric");

        if (!units.equalsIgnoreCase(unitsOld)) {

            records = new ArrayList();
            new RecordLoaderThread(this, (byte) 1).start();
        }

        // The in-memory flag is set first, so later resumes of this instance skip the dialog.
        // LabelHelper.setBoolean then stores it under the same key that onCreate reads, so new
        // instances skip it too.
        if (!recordMessageShown) {
            recordMessageShown = true;

            AlertDialog.Builder alert = new AlertDialog.Builder(Records.this);

            alert.setTitle(R.string.RecordShareOptionsTitle);
            alert.setMessage(getString(R.string.RecordShareOptionsText));
            alert.setNegativeButton(android.R.string.ok, null);
            alert.show();

            LabelHelper.setBoolean(preferences, "isRecordMessageShown", true);
        }
    }
}
