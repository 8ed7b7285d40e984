/*
 * Lets the user enter a birth year, height, weight, gender, units and first day of the week, with
 * a spinner paired to the height field and another to the weight field. Spinners are filled from
 * string-array resources. When the activity is opened with the "fromSettings" extra, the form is
 * prefilled from the shared preferences file, and a stored age is turned back into a birth year.
 * Two buttons share one listener class, told apart by a byte code: 0 for the year picker and 1 for
 * save.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import unnamed.BaseActivity;
import unnamed.DecorViewHelper;
import unnamed.FormButtonListener;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerLegacy;
import unnamed.LabelHelper;
import unnamed.WindowInsetsHelper;

/**
 * Profile form. onCreate binds views, input types and spinner adapters, and shows the stored
 * profile when the settings open it ("fromSettings"). The public numeric and string fields are
 * never assigned here, so they keep Java defaults (0, 0.0, null, false) until other code writes
 * them.
 */
public class Start2 extends BaseActivity {
    public EditText etDate;
    public EditText etWeight;
    public EditText etHeight;
    public Spinner spGender;
    public Spinner spWeight;
    public Spinner spHeight;
    public Spinner spDayWeek;
    public Spinner spUnits;
    public int genderPos;
    public double currentWeight;
    public double currentHeight;
    public String genderValue;
    public String weightValue;
    public String heightValue;
    public String unitValue;
    public int weightInt;
    public int heightInt;
    public int unitPos;
    public boolean isMetric;
    public double bmi;
    public double defaultWeight;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);
        WindowInsetsHelper.applyInsets(this, findViewById(R.id.layStart2));

        WindowInsetsHelper.setupWindow(this);
        Window window = this.getWindow();
        // The insets-controller wrapper is picked by API level, one class for 35 and up and
        // another below. The cast reads the platform controller that both expose.
        DecorViewHelper decorViewHelper = new DecorViewHelper(this.getWindow().getDecorView());
        // Hide the status bars (type 1), without the IME (type 8)
        ((WindowInsetsController) (Build.VERSION.SDK_INT >= 35 ? new InsetsControllerApi35(window, decorViewHelper) : new InsetsControllerLegacy(window, decorViewHelper)).controller)
                .hide(1 & ~8);

        spHeight = findViewById(R.id.spHeight);
        spWeight = findViewById(R.id.spWeight);
        spGender = findViewById(R.id.spGender);
        spUnits = findViewById(R.id.spUnit);
        spDayWeek = findViewById(R.id.spWeekDay);
        etDate = findViewById(R.id.etDate);
        etHeight = findViewById(R.id.etHeight);
        etWeight = findViewById(R.id.etWeight);
        Button btnSave = findViewById(R.id.btnSave);
        Button ivBirthDate = findViewById(R.id.btnPickYear);
        ivBirthDate.setOnClickListener(new FormButtonListener(this, (byte) 0));


        // Accepts whole numbers only, since the field holds a year. Height and weight below also
        // accept a decimal point.
        etDate.setInputType(InputType.TYPE_CLASS_NUMBER);
        etHeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etWeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Each spinner uses one layout for its closed view and another for dropdown rows. Item
        // order comes from the array resource, so the selection indexes set below depend on it.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Weight, R.layout.start2_spinner_item);
        adapter.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spWeight.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.Height, R.layout.start2_spinner_item);
        adapter2.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spHeight.setAdapter(adapter2);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.Gender, R.layout.start2_spinner_item);
        adapter3.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spGender.setAdapter(adapter3);

        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.units, R.layout.start2_spinner_item);
        adapter4.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spUnits.setAdapter(adapter4);

        ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(this, R.array.startDayOfWeek, R.layout.start2_spinner_item);
        adapter6.setDropDownViewResource(R.layout.start2_spinner_dropdown_item);
        spDayWeek.setAdapter(adapter6);

        // Without this extra, the fields keep their layout defaults and every spinner starts at
        // index 0.
        if (getIntent().getBooleanExtra("fromSettings", false)) {
            // The stored profile, read as the BMI screen reads it, and the stored units and first
            // day of the week.
            SharedPreferences p = getSharedPreferences("qA1sa2", MODE_PRIVATE);
            // A value above zero under "heightInch" or "weightLb" selects spinner index 1 and is
            // shown as stored. Otherwise the spinner gets index 0 and the field shows the "visina"
            // or "tezina" value, which defaults to 175.0 or 50.0.
            double heightInch = LabelHelper.getDoublePreference(0.0, p, "heightInch");
            double weightLb = LabelHelper.getDoublePreference(0.0, p, "weightLb");
            // The birth year is the current year minus the stored "godine" count, which defaults
            // to 25. A stored 30 yields the year thirty years back.
            etDate.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - p.getInt("godine", 25)));
            spGender.setSelection(p.getInt("pol", 0));
            spHeight.setSelection(heightInch > 0 ? 1 : 0);
            // Appending an empty string prints the double in Java form, so a stored 175 appears as
            // "175.0".
            etHeight.setText((heightInch > 0 ? heightInch : LabelHelper.getDoublePreference(175.0, p, "visina")) + "");
            spWeight.setSelection(weightLb > 0 ? 1 : 0);
            etWeight.setText((weightLb > 0 ? weightLb : LabelHelper.getDoublePreference(50.0, p, "tezina")) + "");
            // Any units string other than "Metric", compared ignoring case, selects index 1. The
            // day spinner shows index 0 when "isMondayFirstDay" is true or absent.
            spUnits.setSelection(p.getString("units", "Metric").equalsIgnoreCase("Metric") ? 0 : 1);
            spDayWeek.setSelection(p.getBoolean("isMondayFirstDay", true) ? 0 : 1);
        }

        btnSave.setOnClickListener(new FormButtonListener(this, (byte) 1));
    }
}
