package unnamed;

import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Start2;
import com.renreto.fitness.cycling.bike.Start3;

import java.util.Calendar;

/**
 * The profile form of Start2: 0 picks the year of birth, 1 saves the profile into the "qA1sa2"
 * preferences under the keys that BMI and the dashboard read, then goes on to Start3, or back to
 * the settings when opened from there.
 */
public final class FormButtonListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final Start2 start2;
    public final byte code;

    public FormButtonListener(Start2 start2, byte code) {
        this.start2 = start2;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                new DatePickerDialog(start2, this, 1990, 0, 1).show();
                return;
            default:
                try {
                    start2.currentHeight = Double.parseDouble(start2.etHeight.getText().toString());
                    start2.currentWeight = Double.parseDouble(start2.etWeight.getText().toString());
                    start2.heightInt = start2.spHeight.getSelectedItemPosition();
                    start2.weightInt = start2.spWeight.getSelectedItemPosition();
                    int birthYear = Integer.parseInt(start2.etDate.getText().toString());
                    start2.genderPos = start2.spGender.getSelectedItemPosition();
                    start2.unitPos = start2.spUnits.getSelectedItemPosition();
                    start2.isMetric = start2.unitPos == 0;
                    SharedPreferences.Editor editor = start2.getSharedPreferences("qA1sa2", 0).edit();
                    // Position 1 on a unit spinner means inches or pounds; the metric keys always
                    // get centimetres and kilograms, as in the BMI screen.
                    editor.putLong("visina", Double.doubleToLongBits(start2.heightInt == 1 ? start2.currentHeight * 2.54 : start2.currentHeight));
                    editor.putLong("tezina", Double.doubleToLongBits(start2.weightInt == 1 ? start2.currentWeight * 0.453592 : start2.currentWeight));
                    editor.putLong("heightInch", Double.doubleToLongBits(start2.heightInt == 1 ? start2.currentHeight : 0.0));
                    editor.putLong("weightLb", Double.doubleToLongBits(start2.weightInt == 1 ? start2.currentWeight : 0.0));
                    editor.putInt("godine", Calendar.getInstance().get(Calendar.YEAR) - birthYear);
                    editor.putInt("pol", start2.genderPos);
                    editor.putString("units", start2.isMetric ? "Metric" : "Imperial");
                    editor.putBoolean("isMondayFirstDay", start2.spDayWeek.getSelectedItemPosition() == 0);
                    editor.apply();
                    if (start2.getIntent().getBooleanExtra("fromSettings", false)) {
                        // Back to the settings; the dashboard reads the profile again on its next
                        // resume.
                        AppFlags.isFirstResume = true;
                    } else {
                        start2.startActivity(new Intent(start2, Start3.class));
                    }
                    start2.finish();
                } catch (NumberFormatException e) {
                    Toast.makeText(start2, start2.getString(R.string.Error_in_calc), Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        start2.etDate.setText(String.valueOf(year));
    }
}
