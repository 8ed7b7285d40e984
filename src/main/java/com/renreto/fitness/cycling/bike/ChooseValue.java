/*
 * Shows a screen listing fourteen cycling metrics to pick from, and highlights the one whose
 * number arrives in the launching intent. onCreate reads the "position" and "showType" extras,
 * binds each metric TextView, then calls highlightSelection, which compares showType against the
 * fixed numbers 1 to 14 to style at most one row. Each row gets its own PrefsClickDispatcher, all
 * sharing one SharedPreferences instance but each with a distinct byte code; the back icon gets a
 * ClickDispatcher. What a tap does is decided inside those dispatchers, and the views must be
 * bound before highlightSelection runs.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.PrefsClickDispatcher;
import unnamed.WindowInsetsHelper;

public class ChooseValue extends BaseActivity {

    /**
     * The default "main" lasts only until onCreate replaces it with the "position" extra;
     * getStringExtra yields null when that extra is missing.
     */
    public String pos = "main";
    /**
     * Number of the metric to highlight, 1 to 14 in field order from distance to max heart rate.
     * It defaults to 1 (distance) both here and when the intent lacks the extra.
     */
    public int showType = 1;
    /**
     * The metric rows are bound in onCreate and stay null until then, so highlightSelection must
     * not run earlier.
     */
    public TextView tvDistance;
    public TextView tvDuration;
    public TextView tvCalories;
    public TextView tvPace;
    public TextView tvAvgPace;
    public TextView tvMaxPace;
    public TextView tvSpeed;
    public TextView tvAvgSpeed;
    public TextView tvMaxSpeed;
    public TextView tvElevation;
    public TextView tvCurrTime;
    public TextView tvHeartRate;
    public TextView tvAvgHeartRate;
    public TextView tvMaxHeartRate;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_value);

        View root = findViewById(R.id.layChooseValue);
        WindowInsetsHelper.applyInsets(
                this,
                root);
        WindowInsetsHelper.setupWindow(this);

        // One private preferences file is opened once and handed to every row's dispatcher, so all
        // fourteen rows share the same instance.
        SharedPreferences sharedPref = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        pos = intent.getStringExtra("position");
        showType = intent.getIntExtra("showType", 1);

        tvDistance = findViewById(R.id.tvDistance);
        tvDuration = findViewById(R.id.tvDuration);
        tvCalories = findViewById(R.id.tvCalories);
        tvPace = findViewById(R.id.tvPace);
        tvAvgPace = findViewById(R.id.tvAvgPace);
        tvMaxPace = findViewById(R.id.tvMaxPace);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvAvgSpeed = findViewById(R.id.tvAvgSpeed);
        tvMaxSpeed = findViewById(R.id.tvMaxSpeed);
        tvElevation = findViewById(R.id.tvElevation);
        tvCurrTime = findViewById(R.id.tvCurrTime);
        tvHeartRate =findViewById(R.id.tvHeartRate);
        tvAvgHeartRate =findViewById(R.id.tvAvgHeartRate);
        tvMaxHeartRate =findViewById(R.id.tvMaxHeartRate);

        TextView textTitle = findViewById(R.id.tvTitle);
        TextView textSubTitle = findViewById(R.id.tvSubTitle);
        ImageView imgBack = findViewById(R.id.ivBack);

        textTitle.setText(getResources().getText(R.string.Select));
        textSubTitle.setText(getResources().getText(R.string.choose_metric));
        // The back icon uses ClickDispatcher with code 8. The calories row also uses 8, but in a
        // PrefsClickDispatcher, which is a separate class.
        imgBack.setOnClickListener(new ClickDispatcher(this, (byte) 8));

        // Runs only after all fourteen rows above are bound, because it dereferences each of them.
        highlightSelection();

        // The byte codes are not the showType numbers. Distance is showType 1 but code 6, and the
        // codes run 6 to 13 from distance to avg speed, then wrap to 0 to 5 from max speed to max
        // heart rate.
        tvDistance.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 6));
        tvDuration.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 7));
        tvCalories.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 8));
        tvPace.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 9));
        tvAvgPace.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 10));
        tvMaxPace.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 11));
        tvSpeed.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 12));
        tvAvgSpeed.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 13));
        tvMaxSpeed.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 0));
        tvElevation.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 1));
        tvCurrTime.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 2));
        tvHeartRate.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 3));
        tvAvgHeartRate.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 4));
        tvMaxHeartRate.setOnClickListener(new PrefsClickDispatcher(this, sharedPref, (byte) 5));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // Only the toolbar home item is handled. It finishes the activity but still falls through
        // to super, whose result is returned for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Highlights the metric matching showType and resets all others
    public final void highlightSelection() {
        // Each block tests one fixed number. With showType 7, tvSpeed gets the accent colour and
        // card background while the other thirteen get textColor and no background; any value
        // outside 1 to 14 resets all fourteen.
        if(showType==1){
            tvDistance.setTextColor(getColor(R.color.colorAccent));
            tvDistance.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvDistance.setTextColor(getColor(R.color.textColor));
            // Setting the background to null, rather than to another drawable, is what removes a
            // card left by an earlier highlight if this method runs again.
            tvDistance.setBackground(null);
        }

        if(showType==2){
            tvDuration.setTextColor(getColor(R.color.colorAccent));
            tvDuration.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvDuration.setTextColor(getColor(R.color.textColor));
            tvDuration.setBackground(null);
        }

        if(showType==3){
            tvCalories.setTextColor(getColor(R.color.colorAccent));
            tvCalories.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvCalories.setTextColor(getColor(R.color.textColor));
            tvCalories.setBackground(null);
        }

        if(showType==4){
            tvPace.setTextColor(getColor(R.color.colorAccent));
            tvPace.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvPace.setTextColor(getColor(R.color.textColor));
            tvPace.setBackground(null);
        }

        if(showType==5){
            tvAvgPace.setTextColor(getColor(R.color.colorAccent));
            tvAvgPace.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvAvgPace.setTextColor(getColor(R.color.textColor));
            tvAvgPace.setBackground(null);
        }

        if(showType==6){
            tvMaxPace.setTextColor(getColor(R.color.colorAccent));
            tvMaxPace.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvMaxPace.setTextColor(getColor(R.color.textColor));
            tvMaxPace.setBackground(null);
        }

        if(showType==7){
            tvSpeed.setTextColor(getColor(R.color.colorAccent));
            tvSpeed.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvSpeed.setTextColor(getColor(R.color.textColor));
            tvSpeed.setBackground(null);
        }

        if(showType==8){
            tvAvgSpeed.setTextColor(getColor(R.color.colorAccent));
            tvAvgSpeed.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvAvgSpeed.setTextColor(getColor(R.color.textColor));
            tvAvgSpeed.setBackground(null);
        }

        if(showType==9){
            tvMaxSpeed.setTextColor(getColor(R.color.colorAccent));
            tvMaxSpeed.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvMaxSpeed.setTextColor(getColor(R.color.textColor));
            tvMaxSpeed.setBackground(null);
        }

        // The numbers continue after max speed (9): elevation is 10, current time 11, and the
        // three heart-rate rows are 12 to 14.
        if(showType==10){
            tvElevation.setTextColor(getColor(R.color.colorAccent));
            tvElevation.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvElevation.setTextColor(getColor(R.color.textColor));
            tvElevation.setBackground(null);
        }

        if(showType==11){
            tvCurrTime.setTextColor(getColor(R.color.colorAccent));
            tvCurrTime.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvCurrTime.setTextColor(getColor(R.color.textColor));
            tvCurrTime.setBackground(null);
        }

        if(showType==12){
            tvHeartRate.setTextColor(getColor(R.color.colorAccent));
            tvHeartRate.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvHeartRate.setTextColor(getColor(R.color.textColor));
            tvHeartRate.setBackground(null);
        }

        if(showType==13){
            tvAvgHeartRate.setTextColor(getColor(R.color.colorAccent));
            tvAvgHeartRate.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvAvgHeartRate.setTextColor(getColor(R.color.textColor));
            tvAvgHeartRate.setBackground(null);
        }

        // This is the last block. Adding a metric needs a new number here, plus a matching field,
        // binding and dispatcher in onCreate.
        if(showType==14){
            tvMaxHeartRate.setTextColor(getColor(R.color.colorAccent));
            tvMaxHeartRate.setBackground(getDrawable(R.drawable.bg_start1_card));
        } else {
            tvMaxHeartRate.setTextColor(getColor(R.color.textColor));
            tvMaxHeartRate.setBackground(null);
        }
    }
}
