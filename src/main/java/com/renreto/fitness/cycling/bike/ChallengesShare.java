/*
 * Builds a shareable challenge card. onCreate reads shareType and shareText from the launching
 * intent. The type picks an accent colour, a background drawable, an icon and a localized "label:
 * value unit" message, and these are written into the card views. The "units" preference chooses
 * metric or imperial suffixes for the distance, speed and elevation types. The back and share
 * icons, the circle switch, the circle row and the background spinner get listeners built from
 * this activity and a byte code. The executor, ready flag and shareLayout are public fields on the
 * activity.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.CheckedChangeDispatcher;
import unnamed.PaceSelectedListener;
import unnamed.ShareScreenClickListener;
import unnamed.ClickDispatcher2;
import unnamed.WindowInsetsHelper;

public class ChallengesShare extends BaseActivity {
    /**
     * This is the default type when the intent carries no "shareType" extra, so such a launch
     * renders the distance card.
     */
    public final static int DISTANCE_SHARE_TYPE = 0;
    /**
     * With a single thread, submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * It starts false, and nothing in onCreate changes it.
     */
    public boolean ready = false;
    public LinearLayout shareLayout;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenges_share);
        View lay = findViewById(R.id.layChallengesShare);
        WindowInsetsHelper.applyInsets(this, lay);
        WindowInsetsHelper.setupWindow(this);
        SharedPreferences prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        int shareType = intent.getIntExtra("shareType", DISTANCE_SHARE_TYPE);
        // getStringExtra returns null when the extra is absent.
        String sharetext = intent.getStringExtra("shareText");

        ImageView ivShareChallBckgImg = findViewById(R.id.ivShareChallBckgImg);
        ImageView ivShareChallSrc = findViewById(R.id.ivShareChallSrc);
        ImageView ivCircleShare = findViewById(R.id.ivCircleShare);
        TextView tvNumber = findViewById(R.id.tvNumber);

        TextView tvAchievementMessageA = findViewById(R.id.tvAchievementMessageA);
        TextView tvAchievementMessageB = findViewById(R.id.tvAchievementMessageB);
        TextView tvFitnessMessage = findViewById(R.id.tvFitnessMessage);
        shareLayout = (LinearLayout) findViewById(R.id.linLayChallShare1);
        LinearLayout layCircle = findViewById(R.id.linLayCircle);
        Spinner spBackground = findViewById(R.id.spBackground);

        SwitchCompat scCircleSwitch = findViewById(R.id.scCircleSwitch);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.share));

        ivBack.setOnClickListener(new ShareScreenClickListener(this, (byte) 0));
        ivShare.setOnClickListener(new ShareScreenClickListener(this, (byte) 1));

        // The switch listener is given the circle image view, the view its toggling is tied to.
        scCircleSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, ivCircleShare, (byte) 0));
        // The row listener receives the switch itself, so taps on the whole row are handled
        // together with that switch.
        layCircle.setOnClickListener(new ClickDispatcher2(this, scCircleSwitch, (byte) 4));


        // Spinner entries come from the challShareBackgrounds string-array resource, and the
        // standard Android spinner layouts are used for the closed and dropdown views.
        ArrayAdapter backAdapter = ArrayAdapter.createFromResource(this, R.array.challShareBackgrounds, android.R.layout.simple_spinner_item);
        backAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBackground.setAdapter(backAdapter);
        spBackground.setOnItemSelectedListener(new PaceSelectedListener(this, (byte) 1));


        // SHare page

        int color = 0;
        int challIcon = 0;
        int backImg = 0;
        String units = prefs.getString("units", "Metric");
        String message = "";
        // Types 0 to 5 each get their own colour, background, icon and label. For example,
        // shareType 1 with shareText "2:30" builds "<DURATION label>: 2:30 <h label>".
        if (shareType == 0) {
            color = Color.parseColor("#0061a6");
            // The distance branch compares with equalsIgnoreCase, so "metric" in any casing picks
            // km. The speed and elevation branches below use equals, so only the exact "Metric"
            // picks metric units there.
            if (units.equalsIgnoreCase("Metric"))
                message = getResources().getString(R.string.Distance) + ": " + sharetext + " " + getResources().getString(R.string.km);
            else
                message = getResources().getString(R.string.Distance) + ": " + sharetext + " " + getResources().getString(R.string.mi);

            backImg = R.drawable.empty_blue_main_big;
            challIcon = R.drawable.distance_white;
        } else if (shareType == 1) {
            color = Color.parseColor("#760580");
            // Duration and calories carry a single unit, so no units check is made for them.
            message = getResources().getString(R.string.DURATION) + ": " + sharetext + " " + getResources().getString(R.string.h);
            backImg = R.drawable.empty_purple_main_big;
            challIcon = R.drawable.time_white;
        } else if (shareType == 2) {
            color = Color.parseColor("#04827c");
            message = getResources().getString(R.string.CALORIES) + ": " + sharetext + " " + getResources().getString(R.string.kcal);
            backImg = R.drawable.empty_teal_main_big;
            challIcon = R.drawable.calories_white;
        } else if (shareType == 3) {
            color = Color.parseColor("#b51635");
            if (units.equals("Metric"))
                message = getResources().getString(R.string.Speed) + ": " + sharetext + " " + getResources().getString(R.string.kph);
            else
                message = getResources().getString(R.string.Speed) + ": " + sharetext + " " + getResources().getString(R.string.mph);

            backImg = R.drawable.empty_red_main_big;
            challIcon = R.drawable.max_speed_white;
        } else if (shareType == 4) {
            color = Color.parseColor("#bd085a");
            if (units.equals("Metric"))
                message = getResources().getString(R.string.ElevationGain) + ": " + sharetext + " " + getResources().getString(R.string.m);
            else
                message = getResources().getString(R.string.ElevationGain) + ": " + sharetext + " " + getResources().getString(R.string.feet);

            backImg = R.drawable.empty_pink_main_big;
            challIcon = R.drawable.elev_gain_white;
        } else if (shareType == 5) {
            color = Color.parseColor("#cf3421");
            if (units.equals("Metric"))
                message = getResources().getString(R.string.MaxElevation) + ": " + sharetext + " " + getResources().getString(R.string.m);
            else
                message = getResources().getString(R.string.MaxElevation) + ": " + sharetext + " " + getResources().getString(R.string.feet);

            backImg = R.drawable.empty_orange_main_big;
            challIcon = R.drawable.max_elev_white;
        } else {
            // Any other type is shown as calories
            color = Color.parseColor("#04827c");
            message = getResources().getString(R.string.CALORIES) + ": " + sharetext + " " + getResources().getString(R.string.kcal);
            backImg = R.drawable.empty_teal_main_big;
            challIcon = R.drawable.calories_white;
        }

        // The accent colour goes only to the two message views. tvAchievementMessageB receives
        // text but no colour here.
        tvAchievementMessageA.setTextColor(color);
        tvFitnessMessage.setTextColor(color);
        // toUpperCase uses the device's default locale, so the casing follows the user's language
        // rules.
        tvAchievementMessageB.setText(message.toUpperCase());
        // The background and icon are resource ids picked above. Every branch, including the
        // fallback, sets them, so neither is left at 0.
        ivShareChallBckgImg.setImageResource(backImg);
        ivShareChallSrc.setImageResource(challIcon);

        // The raw value is shown on its own in the number view, while the upper-cased message
        // repeats it with its label and unit.
        tvNumber.setText(sharetext);
        tvAchievementMessageA.setText(getResources().getString(R.string.ChallMessage1));


    }
}
