/*
 * Lists the five heart-rate zones from the maximum heart rate, which is 220 minus the stored age
 * "godine" (25 if unset).
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.WindowInsetsHelper;

/**
 * The five heart-rate zones and their limits in beats per minute, as shares of the maximum heart
 * rate 220 minus the age of the profile: zone 1 50-60 %, 2 60-70 %, 3 70-80 %, 4 80-90 %,
 * 5 90-100 %.
 */
public class HeartRateZones extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_zones);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layHeartRateZones));
        WindowInsetsHelper.setupWindow(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.heart_rate_zones);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ClickDispatcher(this, (byte) 17));
        findViewById(R.id.ivShare).setVisibility(android.view.View.GONE);

        SharedPreferences prefs = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        // An age of 25 gives 195, an age of 40 gives 180.
        int maxHeartRate = 220 - prefs.getInt("godine", 25);
        ((TextView) findViewById(R.id.tvMaxHeartRate)).setText(getString(R.string.max_heart_rate) + ": " + maxHeartRate + " " + getString(R.string.bpm));
        int[] ids = {R.id.tvZone1, R.id.tvZone2, R.id.tvZone3, R.id.tvZone4, R.id.tvZone5};
        for (int zone = 1; zone <= 5; zone++) {
            // The int product is divided as a float and then rounded. With 195 and zone 1, that is
            // 975 / 10f = 97.5, which rounds to 98.
            int low = Math.round(maxHeartRate * (zone + 4) / 10f);
            // Each zone's upper limit equals the next zone's lower limit. Zone 1 for 195 ends at
            // 117, where zone 2 starts, and zone 5 ends at 195 itself.
            int high = Math.round(maxHeartRate * (zone + 5) / 10f);
            ((TextView) findViewById(ids[zone - 1])).setText(getString(R.string.zone) + " " + zone + ": " + low + " - " + high + " " + getString(R.string.bpm));
        }
    }
}
