/*
 * Shows an edit form for one bicycle, filled entirely from intent extras. The start date, service
 * reminder, distance limit and weight are shown in metric or imperial units according to the
 * "units" setting. The limit also drives a seek bar and one of three text colours. Back, image,
 * reminder, date, seek bar and save are each handed to a listener along with this activity and a
 * byte code. The listeners can read and change the public fields. onResume picks up an image path
 * stored in the static pendingImagePath, shows it, then resets that field to "".
 */
package com.renreto.fitness.cycling.bike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.ServiceLimitSeekListener;
import unnamed.SaveBicycleListener;
import unnamed.EditBicycleClickListener;
import unnamed.LabelHelper;
import unnamed.TimePickerClickListener;
import unnamed.WindowInsetsHelper;

public class EditBicycle extends BaseActivity{
    /**
     * Stored in hundreds of distance units; 0 means no reminder is set.
     */
    public int serviceReminder = 0;
    /**
     * Snapshot of the reminder as passed in, kept apart from the public serviceReminder, which can
     * change while the screen is open.
     */
    public int originalServiceReminder;
    public double serviceDistance;
    public int distanceLimit;
    public String bicycleImage = "";
    public double bicycleWeight;
    public int bicycleId;
    public int tireStartId;
    public String units;
    public int startDay, startMonth, startYear;
    public String tireName, bicycleName, bikeNote = "";
    /**
     * The limit in the displayed unit: km as passed in for metric, otherwise truncated miles.
     */
    public int limitInUnits;
    public AlertDialogWrapper dialog;
    public TextView imageText, weightUnitText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bicycle);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layEditBicycle));
        WindowInsetsHelper.setupWindow(EditBicycle.this);

        Intent intent = getIntent();
        // Missing int and double extras become 0. Missing string extras come back null from
        // getStringExtra.
        bicycleId = intent.getIntExtra("id", 0);
        distanceLimit = intent.getIntExtra("distanceLimit", 0);
        startDay = intent.getIntExtra("startDay", 0);
        startMonth = intent.getIntExtra("startMonth", 0);
        startYear = intent.getIntExtra("startYear", 0);
        tireStartId = intent.getIntExtra("tireStartID", 0);
        bicycleName = intent.getStringExtra("bicycleName");
        tireName = intent.getStringExtra("tireName");
        bikeNote = intent.getStringExtra("bikeNote");
        serviceReminder = intent.getIntExtra("serviceReminder", 0);
        serviceDistance = intent.getDoubleExtra("serviceDistance", 0);
        bicycleImage = intent.getStringExtra("bicycleImage");
        bicycleWeight = intent.getDoubleExtra("bicycleWeight", 0);
        originalServiceReminder = serviceReminder;

        SharedPreferences settings = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        //TOP TOOL BAR
        TextView title = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView imgBike = findViewById(R.id.ivShare);
        title.setText(getResources().getText(R.string.EditBicycle));
        imgBike.setVisibility(View.INVISIBLE);

        TextView tvBicycleLimit = findViewById(R.id.tvBicycleLimit);
        EditText etBicycleName = findViewById(R.id.etBicycleName);
        EditText etTireName = findViewById(R.id.etTireName);
        EditText etBicycleWeight = findViewById(R.id.etBicycleWeight);
        EditText etBikeNote = findViewById(R.id.etBikeNote);
        SeekBar skBar = findViewById(R.id.skBicycleLimit);
        Button btnSave = findViewById(R.id.btnSave);
        TextView tvDate = findViewById(R.id.tvStartDate);
        imageText = findViewById(R.id.tvImage);
        weightUnitText = findViewById(R.id.tvWeightTitleUnit);
        TextView tvServiceReminder = findViewById(R.id.tvServiceReminder);

        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, so startMonth is used as passed, e.g. 2 means March. The
        // time of day stays at the current time.
        cal.set(startYear, startMonth, startDay);
        tvDate.setText(df.format(cal.getTime()));
        units = settings.getString("units", "Metric");
        // A reminder of 0 shows the prompt text. Otherwise the value is multiplied by 100, so 15
        // reads "1500 km" or "1500 mi" with no conversion.
        if (serviceReminder == 0) {
            tvServiceReminder.setText(getResources().getString(R.string.DistanceForReminder));
        } else {
            if (units.equalsIgnoreCase("Metric")) {
                StringBuilder builder = new StringBuilder().append(serviceReminder * 100).append(" ");
                LabelHelper.appendResourceAndSet(getResources(), R.string.km, builder, tvServiceReminder);
            } else {
                StringBuilder builder = new StringBuilder().append(serviceReminder * 100).append(" ");
                LabelHelper.appendResourceAndSet(getResources(), R.string.mi, builder, tvServiceReminder);
            }
        }

        btnBack.setOnClickListener(new EditBicycleClickListener(this, (byte) 0));

        imageText.setOnClickListener(new EditBicycleClickListener(this, (byte) 1));

        tvServiceReminder.setOnClickListener(new TimePickerClickListener(this, tvServiceReminder, (byte) 0));


        tvDate.setOnClickListener(new TimePickerClickListener(this, tvDate, (byte) 1));


        etBicycleName.append(bicycleName);
        etTireName.append(tireName);
        etBikeNote.append(bikeNote);
        imageText.setText(bicycleImage);
        if (units.equalsIgnoreCase("Metric")) {
            // The seek bar range 0..90 maps to 1000..10000 km in steps of 100, so 3500 km gives
            // progress 25. The colour depends on the band: up to 5000, 5001–7000, or above.
            tvBicycleLimit.setText(distanceLimit + " " + getResources().getString(R.string.km));
            skBar.setMax(90);
            skBar.setProgress((distanceLimit - 1000) / 100);
            limitInUnits = distanceLimit;
            if (limitInUnits <= 5000) {
                tvBicycleLimit.setTextColor(Color.parseColor("#4CAF50"));
            } else if (limitInUnits > 5000 && limitInUnits <= 7000) {
                tvBicycleLimit.setTextColor(Color.parseColor("#eb6434"));
            } else {
                tvBicycleLimit.setTextColor(Color.parseColor("#FF0000"));
            }
            LabelHelper.appendLabelPart(new StringBuilder(getResources().getString(R.string.bicycleWeight)).append("  ( ").append(getResources().getString(R.string.kg)), " )", weightUnitText);

            // Weight is held in kg and shown rounded to a whole number using the default locale.
            etBicycleWeight.append(String.format("%.0f", bicycleWeight));
        } else {

            // The km limit is converted to miles and truncated: 5000 km becomes 3106 mi. Progress
            // is (3106.855 − 1000) / 100, giving 21. The max of 52 reaches 6200 mi, and the colour
            // bands switch at 3100 and 4400 mi.
            tvBicycleLimit.setText((int) (distanceLimit * 0.621371) + " " + getResources().getString(R.string.mi));
            skBar.setMax(52);
            skBar.setProgress((int) (((distanceLimit * 0.621371) - 1000) / 100));
            limitInUnits = (int) (distanceLimit * 0.621371);
            if (limitInUnits <= 3100) {
                tvBicycleLimit.setTextColor(Color.parseColor("#4CAF50"));
            } else if (limitInUnits > 3100 && limitInUnits <= 4400) {
                tvBicycleLimit.setTextColor(Color.parseColor("#eb6434"));
            } else {
                tvBicycleLimit.setTextColor(Color.parseColor("#FF0000"));
            }
            LabelHelper.appendLabelPart(new StringBuilder(getResources().getString(R.string.bicycleWeight)).append("  ( ").append(getResources().getString(R.string.lb)), " )", weightUnitText);
            // Dividing kg by 0.453592 gives pounds, e.g. 9 kg is 19.84, shown as "20".
            etBicycleWeight.append(String.format("%.0f", bicycleWeight / 0.453592));
        }


        skBar.setOnSeekBarChangeListener(new ServiceLimitSeekListener(this, tvBicycleLimit, (byte) 1));


        btnSave.setOnClickListener(new SaveBicycleListener(this, etBicycleName, etTireName, etBicycleWeight, etBikeNote, (byte) 1));


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dismiss listener is cleared first so closing the dialog during teardown does not run
        // its callback.
        if (dialog != null) {dialog.setOnDismissListener(null); dialog.dismiss(); dialog=null;}
    }
    @Override
    public final void onResume() {
        super.onResume();
        // A null or empty path is ignored. Resetting the field to "" stops the same path being
        // applied again on the next resume.
        if (pendingImagePath != null && !pendingImagePath.equalsIgnoreCase("")) {
            bicycleImage = pendingImagePath;
            imageText.setText(bicycleImage);
            pendingImagePath = "";
        }
    }

    /**
     * Static, so one value is shared by every instance of this activity within the process.
     */
    public static String pendingImagePath;
}
