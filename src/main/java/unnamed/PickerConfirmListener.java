/*
 * Reads the values chosen in a picker dialog, writes them into fields of the owning screen,
 * refreshes that screen's label and dismisses the dialog the screen keeps. In most modes target is
 * a small holder whose field gives the screen. Distances are kept in kilometres, with miles
 * converted at 1.609344 and rounded to two decimals. Temperatures are also saved to
 * SharedPreferences, and the statistics choice is written both into the holder's array and to
 * preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.EditTraining;
import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.R;

import java.util.Locale;

/**
 * Confirm handler shared by several picker dialogs. The mode selects the screen to update, and
 * target, picker and extra are cast to the types that mode expects, so a mismatched combination
 * fails with ClassCastException. Modes: 0 AddManually's temperature, 1 its heart rate, 2
 * AddNewBicycle's and 3 EditBicycle's service reminder, 4 EditTraining's and 5 PostWorkout's heart
 * rate; any other (6) Share's choice of three figures.
 */
public final class PickerConfirmListener implements View.OnClickListener {
    /**
     * Fixed per instance; together with it, target, picker and extra must come from the matching
     * dialog, because every case casts them without checking.
     */
    public final byte mode;
    public final Object extra;
    public final Object picker;
    public final Object target;

    public PickerConfirmListener(Object target, Object picker, Object extra, byte mode) {
        this.mode = mode;
        this.target = target;
        this.picker = picker;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ClickDispatcher2 clickDispatcher2 = (ClickDispatcher2) target;
                NumberPicker numberPicker = (NumberPicker) picker;
                SharedPreferences sharedPreferences = (SharedPreferences) extra;
                AddManually addManually = (AddManually) clickDispatcher2.target;
                if (addManually.units.equalsIgnoreCase("Metric")) {
                    // The picker starts at 0, so an offset of 60 gives a range that begins at -60
                    // °C: value 85 becomes 25 °C.
                    addManually.pendingDistance = numberPicker.getValue() - 60;
                    addManually.tvTemperature.setText(addManually.pendingDistance + " °C");
                    addManually.pendingSpeed = addManually.pendingDistance;
                    addManually.tempCelsius = (int) addManually.pendingSpeed;
                } else {
                    // Fahrenheit uses an offset of 80: value 150 becomes 70 °F, and pendingSpeed
                    // becomes round((70 - 32) * 5 / 9) = round(21.1) = 21.
                    addManually.pendingDistance = numberPicker.getValue() - 80;
                    addManually.tvTemperature.setText(addManually.pendingDistance + " °F");
                    addManually.pendingSpeed = (int) Math.round((addManually.pendingDistance - 32) * 5.0 / 9.0);
                    addManually.tempFahrenheit = (int) addManually.pendingDistance;
                }
                // Only the field for the current unit changes above, so of these two writes one
                // stores the new value and the other stores whatever that field already held.
                sharedPreferences.edit().putInt("tempCels", addManually.tempCelsius).apply();
                sharedPreferences.edit().putInt("tempFaren", addManually.tempFahrenheit).apply();
                addManually.errorDialog.dismiss();
                break;
            }
            case 1: {
                AddManuallyRef addManuallyRef = (AddManuallyRef) target;
                NumberPicker numberPicker1 = (NumberPicker) picker;
                NumberPicker numberPicker2 = (NumberPicker) extra;
                AddManually addManually = addManuallyRef.addManually;
                // windDirectionIndex takes the first picker and is shown as the average, and
                // temperature takes the second and is shown as the maximum, giving for example
                // "Avg: 120, Max: 165 bpm".
                addManually.windDirectionIndex = numberPicker1.getValue();
                addManually.temperature = numberPicker2.getValue();
                addManually.tvHeart.setText(addManually.getResources().getString(R.string.Avg) + ": " + addManually.windDirectionIndex + ", " + addManually.getResources().getString(R.string.Max) + ": " + addManually.temperature + " " + addManually.getResources().getString(R.string.bpm));
                addManually.errorDialog.dismiss();
                break;
            }
            case 2: {
                BicycleClickHandler bicycleClickHandler = (BicycleClickHandler) target;
                NumberPicker numberPicker3 = (NumberPicker) picker;
                TextView textView = (TextView) extra;
                AddNewBicycle addNewBicycle = bicycleClickHandler.bicycle;
                if (addNewBicycle.units.equalsIgnoreCase("Metric")) {
                    addNewBicycle.reminderIndex = numberPicker3.getValue();
                    // Each picker step is 100 units: value 5 shows "500 km" and sets
                    // serviceDistance to 500.
                    StringBuilder builder = new StringBuilder().append(addNewBicycle.reminderIndex * 100).append(" ");
                    LabelHelper.appendResourceAndSet(addNewBicycle.getResources(), R.string.km, builder, textView);
                    addNewBicycle.serviceDistance = (addNewBicycle.reminderIndex * 100);
                } else {
                    addNewBicycle.reminderIndex = numberPicker3.getValue();
                    StringBuilder builder = new StringBuilder().append(addNewBicycle.reminderIndex * 100).append(" ");
                    LabelHelper.appendResourceAndSet(addNewBicycle.getResources(), R.string.mi, builder, textView);
                    // The product is computed as an int and then widened: value 5 gives 500 miles,
                    // 804.672 km, stored as 804.67.
                    double reminderDistanceMiles = addNewBicycle.reminderIndex * 100;
                    double reminderDistanceKm = reminderDistanceMiles * 1.609344;
                    // Formatting with Locale.US keeps a dot as the decimal separator, so
                    // Double.valueOf can parse the string back in any device locale.
                    addNewBicycle.serviceDistance = Double.valueOf(String.format(Locale.US, "%.2f", reminderDistanceKm));
                }
                addNewBicycle.dialog.dismiss();
                break;
            }
            case 3: {
                TimePickerClickListener timePickerClickListener2 = (TimePickerClickListener) target;
                NumberPicker numberPicker4 = (NumberPicker) picker;
                TextView textView = (TextView) extra;
                EditBicycle editBicycle = timePickerClickListener2.bicycle;
                editBicycle.serviceReminder = numberPicker4.getValue();
                if (editBicycle.units.equalsIgnoreCase("Metric")) {
                    StringBuilder builder = new StringBuilder().append(editBicycle.serviceReminder * 100).append(" ");
                    LabelHelper.appendResourceAndSet(editBicycle.getResources(), R.string.km, builder, textView);
                    // serviceDistance is not replaced but shifted by the change from
                    // originalServiceReminder: going from 5 to 8 adds 300, going from 8 to 5
                    // subtracts 300, and an equal value leaves it unchanged.
                    if (editBicycle.serviceReminder > editBicycle.originalServiceReminder) {
                        editBicycle.serviceDistance += (editBicycle.serviceReminder - editBicycle.originalServiceReminder) * 100;
                    } else if (editBicycle.serviceReminder < editBicycle.originalServiceReminder) {
                        editBicycle.serviceDistance -= (editBicycle.originalServiceReminder - editBicycle.serviceReminder) * 100;
                    }
                } else {
                    StringBuilder builder = new StringBuilder().append(editBicycle.serviceReminder * 100).append(" ");
                    LabelHelper.appendResourceAndSet(editBicycle.getResources(), R.string.mi, builder, textView);
                    if (editBicycle.serviceReminder > editBicycle.originalServiceReminder) {
                        // In miles the same shift is converted to km: going from 5 to 8 adds 300 *
                        // 1.609344 = 482.8032.
                        editBicycle.serviceDistance += (editBicycle.serviceReminder - editBicycle.originalServiceReminder) * 100 * 1.609344;
                    } else if (editBicycle.serviceReminder < editBicycle.originalServiceReminder) {
                        editBicycle.serviceDistance -= (editBicycle.originalServiceReminder - editBicycle.serviceReminder) * 100 * 1.609344;
                    }
                }
                // Rounds the running total to two decimals in both unit branches, again using
                // Locale.US so the parse back succeeds.
                editBicycle.serviceDistance = Double.valueOf(String.format(Locale.US, "%.2f", editBicycle.serviceDistance));
                editBicycle.dialog.dismiss();
                break;
            }
            case 4: {
                EditTrainingHolder editTrainingHolder = (EditTrainingHolder) target;
                NumberPicker numberPicker5 = (NumberPicker) picker;
                NumberPicker numberPicker6 = (NumberPicker) extra;
                EditTraining editTraining = editTrainingHolder.editTraining;
                // Same pattern as mode 1, but the average and maximum heart rate go into
                // EditTraining's own fields and the dialog it keeps as activeDialog.
                editTraining.avgHeartRate = numberPicker5.getValue();
                editTraining.maxHeartRate = numberPicker6.getValue();
                editTraining.heartText.setText(editTraining.getResources().getString(R.string.Avg) + ": " + editTraining.avgHeartRate + ", " + editTraining.getResources().getString(R.string.Max) + ": " + editTraining.maxHeartRate + " " + editTraining.getResources().getString(R.string.bpm));
                editTraining.activeDialog.dismiss();
                break;
            }
            case 5: {
                PostWorkoutHolder postWorkoutHolder = (PostWorkoutHolder) target;
                NumberPicker numberPicker7 = (NumberPicker) picker;
                NumberPicker numberPicker8 = (NumberPicker) extra;
                PostWorkout postWorkout = postWorkoutHolder.postWorkout;
                // Same pattern again for PostWorkout, which closes the dialog it keeps as dialog.
                postWorkout.avgHeartRate = numberPicker7.getValue();
                postWorkout.maxHeartRate = numberPicker8.getValue();
                postWorkout.heartText.setText(postWorkout.getResources().getString(R.string.Avg) + ": " + postWorkout.avgHeartRate + ", " + postWorkout.getResources().getString(R.string.Max) + ": " + postWorkout.maxHeartRate + " " + postWorkout.getResources().getString(R.string.bpm));
                postWorkout.dialog.dismiss();
                break;
            }
            default: {
                StatisticsSlots statisticsSlots = (StatisticsSlots) target;
                // One entry per spinner; the three positions are collected before validating, so
                // nothing is stored when the combination is rejected.
                int[] selectedStatistics = new int[3];
                Spinner[] spinner = (Spinner[]) picker;
                TextView textView1 = (TextView) extra;
                int[] slotTags = (int[]) statisticsSlots.slotValues;
                selectedStatistics[0] = spinner[0].getSelectedItemPosition();
                selectedStatistics[1] = spinner[1].getSelectedItemPosition();
                selectedStatistics[2] = spinner[2].getSelectedItemPosition();
                if (!StatisticsSlots.isValid(selectedStatistics)) {
                    // An invalid selection only reveals the error text and leaves the dialog open
                    // so the user can change it.
                    textView1.setVisibility(View.VISIBLE);
                    break;
                }
                // Copies into the holder's existing array instead of replacing it, so any code
                // holding that same array sees the new slots.
                System.arraycopy(selectedStatistics, 0, slotTags, 0, 3);
                ((SharedPreferences) statisticsSlots.prefs).edit()
                        .putInt("share_statistics_slot_0", slotTags[0])
                        .putInt("share_statistics_slot_1", slotTags[1])
                        .putInt("share_statistics_slot_2", slotTags[2])
                        .apply();
                // Preferences are written in a single apply before save() runs and the dialog
                // closes.
                statisticsSlots.save();
                ((AlertDialogWrapper) statisticsSlots.dialog).dismiss();
                break;
            }
        }
    }
}
