/*
 * Sets up the BMI input screen: it finds the views, fills the weight, height, gender and age
 * spinners, and restores the last saved inputs from the shared preferences file. Height and weight
 * come from the inch and pound keys when those hold a positive value. Otherwise they come from the
 * metric keys, which store doubles as raw long bits. All calculation is left to the calculate
 * button's listener; this class only prepares the fields that listener works with.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.LabelHelper;
import unnamed.WindowInsetsHelper;

public class BMI extends BaseActivity {
    /**
     * Results, inputs and views are public fields so that code outside this class, such as the
     * calculate button's listener, can read and set them.
     */
    public double bmiValue = 0, weightValue;
    public TextView bmiText, bmrText, bmiMessageText;
    public EditText heightInput, weightInput;
    public Spinner heightSpinner, weightSpinner, ageSpinner, genderSpinner;
    public double heightValue;
    public int age, heightUnitIndex;
    public String heightUnit, weightUnit;
    /**
     * Seven triangle images, seven range rows and one pointer image make up the BMI scale.
     */
    public ImageView triangleBmi1, triangleBmi2, triangleBmi3, triangleBmi4, triangleBmi5, triangleBmi6, triangleBmi7, pointerImage;
    public LinearLayout bmiLayout1, bmiLayout2, bmiLayout3, bmiLayout4, bmiLayout5, bmiLayout6, bmiLayout7;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bmi);
        WindowInsetsHelper.applyInsets(BMI.this, findViewById(R.id.scrollView1));
        WindowInsetsHelper.setupWindow(this);

        heightSpinner = (Spinner) findViewById(R.id.spHeight);
        weightSpinner = (Spinner) findViewById(R.id.spWeight);
        heightInput = (EditText) findViewById(R.id.etHeightBMI);
        weightInput = (EditText) findViewById(R.id.etWeightBMI);

        genderSpinner = (Spinner) findViewById(R.id.spGender);
        ageSpinner = (Spinner) findViewById(R.id.spAge);
        bmiText = (TextView) findViewById(R.id.tvBMI);
        bmrText = (TextView) findViewById(R.id.tvBMR);
        pointerImage = (ImageView) findViewById(R.id.ivPointer);
        bmiMessageText = (TextView) findViewById(R.id.tvBMIMessage);
        Button btnIzracunaj = (Button) findViewById(R.id.btnCalculate);

        triangleBmi1 = (ImageView) findViewById(R.id.ivTriangleBMI1);
        triangleBmi2 = (ImageView) findViewById(R.id.ivTriangleBMI2);
        triangleBmi3 = (ImageView) findViewById(R.id.ivTriangleBMI3);
        triangleBmi4 = (ImageView) findViewById(R.id.ivTriangleBMI4);
        triangleBmi5 = (ImageView) findViewById(R.id.ivTriangleBMI5);
        triangleBmi6 = (ImageView) findViewById(R.id.ivTriangleBMI6);
        triangleBmi7 = (ImageView) findViewById(R.id.ivTriangleBMI7);

        bmiLayout1 = (LinearLayout) findViewById(R.id.linLayBMI1);
        bmiLayout2 = (LinearLayout) findViewById(R.id.linLayBMI2);
        bmiLayout3 = (LinearLayout) findViewById(R.id.linLayBMI3);
        bmiLayout4 = (LinearLayout) findViewById(R.id.linLayBMI4);
        bmiLayout5 = (LinearLayout) findViewById(R.id.linLayBMI5);
        bmiLayout6 = (LinearLayout) findViewById(R.id.linLayBMI6);
        bmiLayout7 = (LinearLayout) findViewById(R.id.linLayBMI7);

        // Weight and height entries come from array resources. Index 1 of each array is the entry
        // selected below whenever a saved pound or inch value is restored.
        ArrayAdapter<CharSequence> adapterWeight = ArrayAdapter.createFromResource(this, R.array.Weight, R.layout.spinner_bmi_custom);
        adapterWeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(adapterWeight);
        // Napravi Adapter i podesi wheel

        ArrayAdapter<CharSequence> adapterHeight = ArrayAdapter.createFromResource(this, R.array.Height, R.layout.spinner_bmi_custom);
        adapterHeight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(adapterHeight);
        // Napravi Adapter i podesi wheel

        ArrayAdapter<CharSequence> adapterGender = ArrayAdapter.createFromResource(this, R.array.Gender, R.layout.spinner_bmi_custom);
        adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapterGender);

        // The age list starts at 7 and ends at 120 (the loop stops before 121), giving 114
        // entries. Each entry is the number followed by the localized year word, so the entry for
        // age N sits at index N - 7.
        ArrayList<String> ageList = new ArrayList<>();
        String yearTxt = getResources().getString(R.string.Year);
        for (int i = 7; i < 121; i++)
            ageList.add(i + " " + yearTxt);

        // Build an ArrayAdapter on top of the list.
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_bmi_custom, ageList);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(ageAdapter);

        // The same preference file is opened by other screens, for example Bicycles, so keys
        // written elsewhere are read here.
        SharedPreferences p = getSharedPreferences("qA1sa2", MODE_PRIVATE);
        double heightInch = LabelHelper.getDoublePreference(0.0, p, "heightInch");
        double weightLb = LabelHelper.getDoublePreference(0.0, p, "weightLb");

        // A positive inch value takes priority over the metric value. A missing key reads as 0.0,
        // so the metric branch runs by default.
        if (heightInch > 0) {
            heightSpinner.setSelection(1);
            heightInput.setText(heightInch + "");
        } else {
            // SharedPreferences has no double type, so the centimetre value is stored as the long
            // bits of a double and turned back with longBitsToDouble. With no stored value it
            // shows "175.0".
            heightInput.setText(Double.longBitsToDouble(p.getLong("visina", Double.doubleToLongBits(175.0))) + "");
        }
        if (weightLb > 0) {
            weightSpinner.setSelection(1);
            weightInput.setText(weightLb + "");
        } else {
            weightInput.setText(Double.longBitsToDouble(p.getLong("tezina", Double.doubleToLongBits(50.0))) + "");
        }
        // The default age of 25 selects index 25 - 7 = 18, which is the "25" entry of the list
        // built above.
        age = p.getInt("godine", 25);
        ageSpinner.setSelection(age - 7);

        // The stored gender value is used directly as the spinner position, defaulting to the
        // first entry.
        int polIndex = p.getInt("pol", 0);
        genderSpinner.setSelection(polIndex);

        btnIzracunaj.setOnClickListener(new ClickDispatcher(this, (byte) 4));
    }

}
