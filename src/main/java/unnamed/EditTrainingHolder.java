/*
 * One instance serves one row, and its code picks the field it edits. The same object is the row's
 * click listener, its popup menu's item listener and the OK listener of the dialog it opens. A
 * click shows the stored value in the rider's units. OK divides by the same factor and stores the
 * result on EditTraining along with the text shown. The number field or picker is kept in input or
 * picker between the two steps, and each dialog goes into EditTraining.activeDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;

import com.renreto.fitness.cycling.bike.EditTraining;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.R;

/**
 * EditTraining's rows, their menus and dialogs. Values are typed in the rider's units and kept in
 * km, km/h, kcal and metres. Cases:
 * 12 distance, 13 calories, 14 max speed, 15 max elevation, 0 min elevation, 1 elevation gain,
 * 2 elevation loss - a number dialog;
 * 3 feel, 4 route, 5 weather - the menus of PostWorkout (codes 1 to 5);
 * 6 temperature - a picker, kept in Celsius;
 * 7 heart rate - average and maximal pickers, confirmed by PickerConfirmListener case 4;
 * 8 wind direction - a picker of the directions (1 to 13);
 * 9 bicycle - the menu of bicycles in use;
 * 10 back arrow - closes the screen;
 * 11 photo - ImportImage (type 2), whose saved photo's path the screen shows on resume.
 */
public final class EditTrainingHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogInterface.OnClickListener {
    public final EditTraining editTraining;
    public final byte code;
    public NumberPicker picker;
    public EditText input;

    public EditTrainingHolder(EditTraining editTraining, byte code) {
        this.editTraining = editTraining;
        this.code = code;
    }

    /**
     * Any units string other than Metric, in any letter case, is treated as imperial.
     */
    public final boolean isMetric() {
        return editTraining.units.equalsIgnoreCase("Metric");
    }

    /** A dialog with a number field holding the value as shown; OK comes to onClick(DialogInterface, int). */
    public final EditText showValueDialog(String shown) {
        input = new EditText(editTraining);
        // The signed and decimal flags let negative elevations and fractional distances be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setText(shown);
        // OK comes back to this same object, whose code decides which field the typed value goes
        // to.
        editTraining.activeDialog = new AlertDialog.Builder(editTraining).setView(input).setPositiveButton(android.R.string.ok, this).show();
        return input;
    }

    /**
     * When labels are given they replace the numbers shown, but not the values, so the choice is
     * still read back as a number from min to max.
     */
    public final void showPicker(int min, int max, int value, String[] labels) {
        picker = new NumberPicker(editTraining);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (labels != null) picker.setDisplayedValues(labels);
        picker.setValue(value);
        editTraining.activeDialog = new AlertDialog.Builder(editTraining).setView(picker).setPositiveButton(android.R.string.ok, this).show();
    }

    @Override
    public final void onClick(View view) {
        EditTraining e = editTraining;
        // The factors turn stored km into miles and metres into feet; in metric both are 1, so the
        // stored value is shown as it is.
        double length = isMetric() ? 1.0 : 0.621371;
        double height = isMetric() ? 1.0 : 3.28084;
        switch (code) {
            // Each number case also stores its EditText on EditTraining in a field of its own;
            // calories take no unit factor.
            case 12: e.distanceInput = showValueDialog(String.format("%.2f", e.distance * length)); return;
            case 13: e.caloriesInput = showValueDialog(String.format("%.1f", e.calories)); return;
            case 14: e.maxSpeedInput = showValueDialog(String.format("%.1f", e.maxSpeed * length)); return;
            case 15: e.maxElevationInput = showValueDialog(String.format("%.0f", e.maxElevation * height)); return;
            case 0: e.minElevationInput = showValueDialog(String.format("%.0f", e.minElevation * height)); return;
            case 1: e.elevationGainInput = showValueDialog(String.format("%.0f", e.elevationGain * height)); return;
            case 2: e.elevationLossInput = showValueDialog(String.format("%.0f", e.elevationLoss * height)); return;
            case 3: PostWorkoutHolder.showMenu(e.feelMenu, PostWorkoutHolder.FEEL_TEXT, this); return;
            case 4: PostWorkoutHolder.showMenu(e.routeMenu, PostWorkoutHolder.ROUTE_TEXT, this); return;
            case 5: PostWorkoutHolder.showMenu(e.weatherMenu, PostWorkoutHolder.WEATHER_TEXT, this); return;
            case 6: {
                // Shifted by 40, so the picker reaches down to -40.
                String[] labels = new String[isMetric() ? 91 : 163];
                // The labels run from -40 to 50 in Celsius (91 entries) or from -40 to 122 in
                // Fahrenheit (163 entries).
                for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(i - 40);
                // Stored Celsius is turned into Fahrenheit for imperial and cut to whole degrees;
                // 20 °C shows as 68, at picker index 108.
                int shown = (int) (isMetric() ? e.temperature : e.temperature * 9 / 5 + 32);
                // The index is clamped into the label range, so a stored temperature outside it
                // opens at the nearest end.
                showPicker(0, labels.length - 1, Math.max(0, Math.min(labels.length - 1, shown + 40)), labels);
                return;
            }
            case 7: {
                // Reuses the duration dialog's layout: its hour and minute pickers hold the
                // average and maximal heart rate, and the second picker is hidden.
                View dialogView = e.getLayoutInflater().inflate(R.layout.duration_dialog, null);
                NumberPicker avg = dialogView.findViewById(R.id.npHour);
                NumberPicker max = dialogView.findViewById(R.id.npMinute);
                dialogView.findViewById(R.id.npSecond).setVisibility(View.GONE);
                avg.setMinValue(0);
                avg.setMaxValue(250);
                avg.setValue(e.avgHeartRate);
                max.setMinValue(0);
                max.setMaxValue(250);
                max.setValue(e.maxHeartRate);
                // Built with no AlertDialog buttons; the layout's own buttons either close it or
                // hand both pickers to PickerConfirmListener.
                e.activeDialog = new AlertDialog.Builder(e).setView(dialogView).show();
                dialogView.findViewById(R.id.dialogNegativeButton).setOnClickListener(v -> e.activeDialog.dismiss());
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new PickerConfirmListener(this, avg, max, (byte) 4));
                return;
            }
            case 8:
                // A stored direction outside 1 to 13 opens at 1; the value v shows entry v - 1 of
                // the directions array.
                showPicker(1, 13, e.windDirection >= 1 && e.windDirection <= 13 ? e.windDirection : 1, e.getResources().getStringArray(R.array.windDirection));
                return;
            case 9: {
                e.bikeList = PostWorkoutHolder.showBicycleMenu(e, e.bicycleMenu, this);
                return;
            }
            case 10:
                e.finish();
                return;
            case 11:
                e.startActivity(new Intent(e, ImportImage.class).putExtra("type", 2));
                return;
            default:
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        EditTraining e = editTraining;
        // Menu item ids start at 1, hence the i - 1 when reading the text and image tables; the id
        // itself is what gets stored.
        int i = item.getItemId();
        switch (code) {
            case 3:
                e.feel = i;
                e.feelText.setText(PostWorkoutHolder.FEEL_TEXT[i - 1]);
                e.feelImage.setBackground(e.getDrawable(PostWorkoutHolder.FEEL_IMAGE[i - 1]));
                return true;
            case 4:
                e.route = i;
                e.routeText.setText(PostWorkoutHolder.ROUTE_TEXT[i - 1]);
                e.routeImage.setBackground(e.getDrawable(PostWorkoutHolder.ROUTE_IMAGE[i - 1]));
                return true;
            case 5:
                e.weather = i;
                e.weatherText.setText(PostWorkoutHolder.WEATHER_TEXT[i - 1]);
                e.weatherImage.setBackground(e.getDrawable(PostWorkoutHolder.WEATHER_IMAGE[i - 1]));
                return true;
            case 9:
                e.bicycle = i;
                e.bicycleText.setText(item.getTitle());
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditTraining e = editTraining;
        boolean metric = isMetric();
        double length = metric ? 1.0 : 0.621371;
        double height = metric ? 1.0 : 3.28084;
        double value = 0;
        // The picker cases never set input, so they skip parsing and leave value at 0.
        if (input != null) {
            try {
                // A comma is turned into a dot first, so 12,5 typed on a comma-decimal keyboard
                // reads as 12.5.
                value = Double.parseDouble(input.getText().toString().replace(',', '.'));
            } catch (NumberFormatException ex) {
                // Nothing that is not a number is taken.
                return;
            }
        }
        switch (code) {
            // The value is converted back by dividing: 10 miles typed is stored as 10 / 0.621371 ≈
            // 16.09 km, while the row shows the 10 as typed.
            case 12: e.distance = value / length; e.distanceText.setText(String.format("%.2f", value)); return;
            case 13: e.calories = value; e.caloriesText.setText(String.format("%.1f", value)); return;
            case 14: e.maxSpeed = value / length; e.maxSpeedText.setText(String.format("%.1f", value)); return;
            // Feet go back to metres the same way, so 3281 ft is stored as about 1000 m.
            case 15: e.maxElevation = value / height; e.maxElevationText.setText(String.format("%.0f", value)); return;
            case 0: e.minElevation = value / height; e.minElevationText.setText(String.format("%.0f", value)); return;
            case 1: e.elevationGain = value / height; e.elevationGainText.setText(String.format("%.0f", value)); return;
            case 2: e.elevationLoss = value / height; e.elevationLossText.setText(String.format("%.0f", value)); return;
            case 6: {
                int shown = picker.getValue() - 40;
                // Fahrenheit goes back to whole Celsius: index 108 is 68 °F, and round((68 - 32) *
                // 5 / 9.0) = 20.
                e.temperature = metric ? shown : Math.round((shown - 32) * 5 / 9.0);
                e.temperatureText.setText(shown + (metric ? " \u00B0C" : " \u00B0F"));
                return;
            }
            case 8: {
                e.windDirection = picker.getValue();
                // The picked value, from 1 to 13, indexes the directions array at value - 1.
                String direction = e.getResources().getStringArray(R.array.windDirection)[e.windDirection - 1];
                // Wind speed is stored in km/h; for imperial it is converted to mph and shown as a
                // whole number.
                e.windDirectionText.setText(metric ? direction + ", " + e.windSpeed + " " + e.getString(R.string.kph)
                        : direction + ", " + String.format("%.0f", e.windSpeed * 0.621371) + " " + e.getString(R.string.mph));
                return;
            }
            default:
        }
    }
}
