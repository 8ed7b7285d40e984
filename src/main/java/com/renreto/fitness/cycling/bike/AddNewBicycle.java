/*
 * Collects the details of a new bicycle. onCreate sets the purchase date to today, reads the units
 * setting, labels the weight in kg or lb and sets the service-limit seek bar and its starting
 * value. The save listener is given the name, tyre, weight and note fields, while the date,
 * reminder, image and back listeners get this activity. Values chosen in the pickers come back
 * through the public fields. onResume applies an image path left in the static pendingImagePath,
 * and onDestroy dismisses the dialog.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.BicycleClickHandler;
import unnamed.LabelHelper;
import unnamed.SaveBicycleListener;
import unnamed.ServiceLimitSeekListener;
import unnamed.SimpleClickListener;
import unnamed.WindowInsetsHelper;

public class AddNewBicycle extends BaseActivity {
    /**
     * Set from today's date in onCreate; the month comes from Calendar.MONTH, which is zero-based,
     * so March is stored as 2.
     */
    public int purchaseYear;
    public int purchaseMonth;
    public int purchaseDay;
    /**
     * Starts as 4000 for metric or 2500 otherwise, in the same unit shown next to the seek bar.
     */
    public int serviceLimit;
    public double totalDistance;
    public int reminderIndex = 0;
    public String units;
    public double totalDistance2 = 0.0;
    /**
     * The service reminder distance in km that the reminder picker sets and the save stores.
     */
    public double serviceDistance;
    /**
     * Has no initial value, so it is null until something assigns it, and onResume checks for
     * that.
     */
    public static String pendingImagePath;
    public String bicycleImage;
    public AlertDialogWrapper dialog;
    public TextView tvImage;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_bicycle);
        View mainLayout = findViewById(R.id.layAddNewBicycle);
        WindowInsetsHelper.applyInsets(this, mainLayout);
        WindowInsetsHelper.setupWindow(this);
        SharedPreferences settings = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        Button btnSave = findViewById(R.id.btnSave);
        tvTitle.setText(getResources().getText(R.string.AddNewBicycle));
        ivShare.setVisibility(View.INVISIBLE);
        TextView tvLimit = findViewById(R.id.tvBicycleLimit);
        EditText etBicycleName = findViewById(R.id.etBicycleName);
         EditText etTyreName = findViewById(R.id.etTireName);
         EditText  etBikeNote = findViewById(R.id.etBikeNote);
         EditText  etBicycleWeight = findViewById(R.id.etBicycleWeight);
         SeekBar skBicycleLimit = findViewById(R.id.skBicycleLimit);
         TextView tvDateOfPurchase = findViewById(R.id.tvStartDate);
        tvImage = findViewById(R.id.tvImage);
         TextView tvWeightTitle = findViewById(R.id.tvWeightTitleUnit);
        TextView tvServiceReminder = findViewById(R.id.tvServiceReminder);
        // Uses the device's short date format, so the purchase date text follows the user's
        // locale.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
        Calendar newBicycle = Calendar.getInstance();
        tvDateOfPurchase.setText(dateFormat.format(newBicycle.getTime()));
        purchaseYear = newBicycle.get(Calendar.YEAR);
        purchaseMonth = newBicycle.get(Calendar.MONTH);
        purchaseDay = newBicycle.get(Calendar.DAY_OF_MONTH);
        units = settings.getString("units", "Metric");
        // Any units value other than "Metric", ignoring case, gives the lb label.
        if (units.equalsIgnoreCase("Metric")){
            StringBuilder kgLabel = new StringBuilder().append(getResources().getString(R.string.bicycleWeight)).append("  ( ").append(getResources().getString(R.string.kg));
            LabelHelper.appendLabelPart(kgLabel, " )", tvWeightTitle);
        }else{
            StringBuilder lbLabel = new StringBuilder().append(getResources().getString(R.string.bicycleWeight)).append("  ( ").append(getResources().getString(R.string.lb));
            LabelHelper.appendLabelPart(lbLabel, " )", tvWeightTitle);

        }
        ivBack.setOnClickListener(new SimpleClickListener(this, (byte) 0));
        tvImage.setOnClickListener(new SimpleClickListener(this, (byte) 1));
        btnSave.setOnClickListener(new SaveBicycleListener(this, etBicycleName, etTyreName, etBicycleWeight, etBikeNote, (byte) 0));
        tvServiceReminder.setOnClickListener(new BicycleClickHandler(this, tvServiceReminder, (byte) 0));
        tvDateOfPurchase.setOnClickListener(new BicycleClickHandler(this, tvDateOfPurchase, (byte) 1));
        // The text, progress and serviceLimit are set together here. setProgress runs before the
        // change listener is attached, so no listener call happens for these starting values.
        if (units.equalsIgnoreCase("Metric")){
            tvLimit.setText("4000" + " " + getResources().getString(R.string.km));
            skBicycleLimit.setMax(90);
            skBicycleLimit.setProgress(30);
            serviceLimit = 4000;
        }else{
            tvLimit.setText("2500 " + getResources().getString(R.string.mi));
            skBicycleLimit.setMax(52);
            skBicycleLimit.setProgress(25);
            serviceLimit = 2500;
        }
        skBicycleLimit.setOnSeekBarChangeListener(new ServiceLimitSeekListener(this, tvLimit, (byte) 0));

    }

    @Override
    public final void onDestroy() {
        // super.onDestroy() runs before the dialog is dismissed, and the dismiss listener is
        // cleared first so dismissing does not trigger it.
        super.onDestroy();
        if (dialog != null){
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A non-empty pending path is copied into bicycleImage and shown, then reset to "" so it is
        // applied only once.
        if (pendingImagePath != null){
            if (!pendingImagePath.equalsIgnoreCase("")){
                bicycleImage = pendingImagePath;
                tvImage.setText(bicycleImage);
                pendingImagePath = "";
            }
        }
    }
}
