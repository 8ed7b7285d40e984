/*
 * Handles each input on the manual-entry screen, with one instance per code. Each row's click
 * builds its dialog or menu with this object as the listener, so the later OK or menu choice comes
 * back under the same code. Typed values are kept on AddManually as entered, in the rider's units.
 * save converts them to km, km/h and metres, works out the date and the times, and writes the ride
 * and then its post-workout row to WorkoutDatabase. Units count as metric only when they equal
 * "Metric", ignoring case; any other value is treated as imperial.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * AddManually's rows and buttons. Cases:
 * 12 distance, 13 calories, 14 maximal speed, 15 maximal elevation, 0 minimal elevation,
 * 1 elevation gain, 2 elevation loss - a dialog to type the value, in the rider's units;
 * 3 - image: opens ImportImage, whose path the screen takes over on resume;
 * 4 feel, 5 route, 6 weather - menus as on PostWorkout;
 * 7 - heart rate: average and maximal pickers, confirmed by PickerConfirmListener case 1;
 * 8 - wind: a picker of the wind directions;
 * 9 - back arrow;
 * 10 - bicycle: the menu of bicycles in use;
 * 11 - save: the ride and its post-workout row are stored; distance and duration are required.
 */
public final class AddManuallyRef implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogInterface.OnClickListener {
    /**
     * Every case reads its state from this screen and writes its results back to it.
     */
    public final AddManually addManually;
    public final byte code;
    /**
     * The input of the open value dialog. It is set when the dialog is built and read by that
     * dialog's OK, so OK works only after onClick has built the dialog.
     */
    public EditText valueInput;
    /**
     * The picker built in case 8; the dialog OK for code 8 reads it.
     */
    public NumberPicker picker;

    public AddManuallyRef(AddManually addManually, byte code) {
        this.addManually = addManually;
        this.code = code;
    }

    /** The title and the unit of a typed value, by code. */
    public final String valueTitle() {
        AddManually a = addManually;
        boolean metric = a.units.equalsIgnoreCase("Metric");
        String length = a.getString(metric ? R.string.m : R.string.feet);
        switch (code) {
            case 12:
                return a.getString(R.string.Distance) + " (" + a.getString(metric ? R.string.km : R.string.mi) + ")";
            case 13:
                return a.getString(R.string.Calories) + " (" + a.getString(R.string.kcal) + ")";
            case 14:
                return a.getString(R.string.max_speed) + " (" + a.getString(metric ? R.string.kph : R.string.mph) + ")";
            case 15:
                return a.getString(R.string.maxElev) + " (" + length + ")";
            case 0:
                return a.getString(R.string.minElev) + " (" + length + ")";
            case 1:
                return a.getString(R.string.elevGain) + " (" + length + ")";
            default:
                return a.getString(R.string.elevLoss) + " (" + length + ")";
        }
    }

    public final void showDialog(View view) {
        AddManually a = addManually;
        // The dialog is kept on the screen so the OK handlers can dismiss it; each new dialog
        // replaces the previous reference.
        a.errorDialog = new AlertDialog.Builder(a).create();
        a.errorDialog.setView(view, 0, 0, 0, 0);
        view.findViewById(R.id.dialogNegativeButton).setOnClickListener(new ClickDispatcher(this, (byte) 1));
        a.errorDialog.show();
    }

    @Override
    public final void onClick(View view) {
        AddManually a = addManually;
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 12:
            case 13:
            case 14:
            case 15: {
                View dialogView = a.getLayoutInflater().inflate(R.layout.value_dialog, null);
                ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(valueTitle());
                valueInput = dialogView.findViewById(R.id.etValue);
                // OK goes to this object's DialogInterface handler together with the screen's
                // dialog, so the parsed value lands in the field for this code.
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(v -> onClick(a.errorDialog, DialogInterface.BUTTON_POSITIVE));
                showDialog(dialogView);
                return;
            }
            case 3:
                // This screen sends ImportImage the extra "type" set to 3.
                a.startActivity(new Intent(a, ImportImage.class).putExtra("type", 3));
                return;
            case 4:
                // The chosen menu item comes back to onMenuItemClick under this code.
                PostWorkoutHolder.showMenu(a.feelMenu, PostWorkoutHolder.FEEL_TEXT, this);
                return;
            case 5:
                PostWorkoutHolder.showMenu(a.routeMenu, PostWorkoutHolder.ROUTE_TEXT, this);
                return;
            case 6:
                PostWorkoutHolder.showMenu(a.weatherMenu, PostWorkoutHolder.WEATHER_TEXT, this);
                return;
            case 7: {
                View dialogView = a.getLayoutInflater().inflate(R.layout.duration_dialog, null);
                NumberPicker avg = dialogView.findViewById(R.id.npHour);
                NumberPicker max = dialogView.findViewById(R.id.npMinute);
                dialogView.findViewById(R.id.npSecond).setVisibility(View.GONE);
                avg.setMinValue(0);
                avg.setMaxValue(250);
                avg.setValue(a.windDirectionIndex);
                max.setMinValue(0);
                max.setMaxValue(250);
                max.setValue(a.temperature);
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new PickerConfirmListener(this, avg, max, (byte) 1));
                showDialog(dialogView);
                return;
            }
            case 8: {
                View dialogView = a.getLayoutInflater().inflate(R.layout.interval_dialog, null);
                ((TextView) dialogView.findViewById(R.id.tvTitle)).setText(R.string.wind);
                picker = dialogView.findViewById(R.id.npInterval);
                picker.setMinValue(1);
                picker.setMaxValue(13);
                picker.setDisplayedValues(a.getResources().getStringArray(R.array.windDirection));
                picker.setValue(a.heartRate > 0 ? a.heartRate : 1);
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(v -> onClick(a.errorDialog, DialogInterface.BUTTON_POSITIVE));
                showDialog(dialogView);
                return;
            }
            case 9:
                a.finish();
                return;
            case 10: {
                // The bicycles offered in the menu are kept on the screen; the chosen item's id
                // becomes selectedBicycle in onMenuItemClick.
                a.bicycles = PostWorkoutHolder.showBicycleMenu(a, a.bicycleMenu, this);
                return;
            }
            case 11:
                save();
                return;
            default:
        }
    }

    /** Stores the ride as entered; values in imperial units are kept in km, km/h and metres. */
    public final void save() {
        AddManually a = addManually;
        // A ride needs a positive distance and duration. Zero or negative values stop here with a
        // message, and nothing is written.
        if (a.distanceKm <= 0 || a.durationSeconds <= 0) {
            Toast.makeText(a, a.getString(R.string.enter_distance_duration), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean metric = a.units.equalsIgnoreCase("Metric");
        // Imperial entries are converted: 10 mi becomes 16.09344 km, and a maximal speed of 20 mph
        // becomes 32.18688 km/h.
        double distance = metric ? a.distanceKm : a.distanceKm * 1.609344;
        double maxSpeed = metric ? a.maxSpeed : a.maxSpeed * 1.609344;
        // Feet become metres through 0.3048, so 1000 ft of gain is stored as 304.8 m. Metric
        // values are multiplied by 1 and pass unchanged.
        double toMetres = metric ? 1 : 0.3048;
        Calendar start = Calendar.getInstance();
        if (a.selectedDate != null) {
            // Calendar months start at 0, hence month - 1. The time of day stays the current one.
            start.set(a.year, a.month - 1, a.day);
        }
        // Reading the date back fills year, month and day with today's date when no date was
        // picked.
        a.year = start.get(Calendar.YEAR);
        a.month = start.get(Calendar.MONTH) + 1;
        a.day = start.get(Calendar.DAY_OF_MONTH);
        String startTime = ((TextView) a.findViewById(R.id.tvTime)).getText().toString();
        // Any start text not shaped like HH:MM is replaced by the current hour and minute.
        if (!startTime.matches("\\d\\d:\\d\\d")) {
            startTime = String.format(Locale.US, "%02d:%02d", start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        }
        int startMinutes = Integer.parseInt(startTime.substring(0, 2)) * 60 + Integer.parseInt(startTime.substring(3));
        // The stop time wraps past midnight. A start of 23:30 is 1410 minutes; adding 5400 s (90
        // minutes) gives 1500, and 1500 % 1440 = 60, which is shown as "01:00".
        int stopMinutes = (int) ((startMinutes + a.durationSeconds / 60) % 1440);
        String stopTime = String.format(Locale.US, "%02d:%02d", stopMinutes / 60, stopMinutes % 60);
        WorkoutDatabase db = new WorkoutDatabase(a);
        // Duration is stored in milliseconds, and each of the four "[]" arguments is an empty JSON
        // array.
        db.insertWorkout(distance, a.calories, a.durationSeconds * 1000, maxSpeed, a.elevationLoss * toMetres, a.elevationGain * toMetres,
                a.minElevation * toMetres, a.maxElevation * toMetres, startTime, stopTime, a.year, a.month, a.day, "[]", "[]", "[]", "[]", a.selectedBicycle);
        // The highest workout id is taken to be the ride just inserted, and it links the
        // post-workout row to that ride. The order must stay: insert the ride, read the id, then
        // insert the post-workout row.
        int id = db.getMaxWorkoutId();
        a.title = a.etTitle.getText().toString();
        a.note = a.etNote.getText().toString();
        db.insertPostWorkout(a.feelIndex, a.routeIndex, a.weatherIndex, a.pendingSpeed, a.title, a.note, a.windDirectionIndex, a.temperature,
                a.heartRate, id, 0, a.imagePath, a.effortLevel);
        db.close();
        // The added ride counts towards the workout-count goals.
        if (a.saveTask != null) a.saveTask.checkGoalsReached();
        FeatureFlags.enabled = true;
        AppFlags.isFirstResume = true;
        a.finish();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        AddManually a = addManually;
        // Menu item ids start at 1 and index the text and image arrays at id - 1: feel item 3
        // shows FEEL_TEXT[2].
        int i = item.getItemId();
        switch (code) {
            case 4:
                a.feelIndex = (byte) i;
                a.tvFeel.setText(PostWorkoutHolder.FEEL_TEXT[i - 1]);
                a.ivFeel.setBackground(a.getDrawable(PostWorkoutHolder.FEEL_IMAGE[i - 1]));
                return true;
            case 5:
                a.routeIndex = (byte) i;
                a.routeName = item.getTitle().toString();
                a.tvRoute.setText(PostWorkoutHolder.ROUTE_TEXT[i - 1]);
                a.ivRoute.setBackground(a.getDrawable(PostWorkoutHolder.ROUTE_IMAGE[i - 1]));
                return true;
            case 6:
                a.weatherIndex = (byte) i;
                a.tvWeather.setText(PostWorkoutHolder.WEATHER_TEXT[i - 1]);
                a.ivWeather.setBackground(a.getDrawable(PostWorkoutHolder.WEATHER_IMAGE[i - 1]));
                return true;
            case 10:
                // For the bicycle menu, the item id itself is stored, and the item's title becomes
                // the shown name.
                a.selectedBicycle = i;
                a.bicycleName = item.getTitle().toString();
                a.tvBicycle.setText(a.bicycleName);
                return true;
            default:
                // Any other code leaves the menu click unhandled.
                return false;
        }
    }

    /** The value dialogs' OK. */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddManually a = addManually;
        if (code == 8) {
            a.heartRate = picker.getValue();
            a.tvWindDirection.setText(a.getResources().getStringArray(R.array.windDirection)[a.heartRate - 1]);
            dialog.dismiss();
            return;
        }
        double value;
        try {
            // Commas count as decimal points, so "12,5" reads as 12.5. Text that cannot be read
            // marks the field with the value's title and leaves the dialog open.
            value = Double.parseDouble(valueInput.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            valueInput.setError(valueTitle());
            return;
        }
        // The value is shown with one decimal in US format, so 12.46 appears as "12.5", while the
        // field keeps the full value.
        String text = String.format(Locale.US, "%.1f", value);
        switch (code) {
            case 12:
                a.distanceKm = value;
                a.etDistance = valueInput;
                a.tvDistance.setText(text);
                break;
            case 13:
                a.calories = value;
                a.etCalories = valueInput;
                a.tvCalories.setText(text);
                break;
            case 14:
                a.maxSpeed = value;
                a.etMaxSpeed = valueInput;
                a.tvMaxSpeed.setText(text);
                break;
            case 15:
                a.maxElevation = value;
                a.etMaxElevation = valueInput;
                a.tvMaxElevation.setText(text);
                break;
            case 0:
                a.minElevation = value;
                a.etMinElevation = valueInput;
                a.tvMinElevation.setText(text);
                break;
            case 1:
                a.elevationGain = value;
                a.etElevationGain = valueInput;
                a.tvElevationGain.setText(text);
                break;
            // Code 2, elevation loss, is handled by the default branch.
            default:
                a.elevationLoss = value;
                a.etElevationLoss = valueInput;
                a.tvElevationLoss.setText(text);
        }
        // The dialog closes only after the value has been stored.
        dialog.dismiss();
    }
}
