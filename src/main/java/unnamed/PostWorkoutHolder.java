package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupMenu;

import com.renreto.fitness.cycling.bike.ImportImage;
import com.renreto.fitness.cycling.bike.PostWorkout;
import com.renreto.fitness.cycling.bike.R;

import java.util.ArrayList;

/**
 * PostWorkout's rows, their menus and dialogs. Cases:
 * 0 - bicycle: the menu of bicycles in use; the one picked is the ride's bicycle;
 * 1 - save button: saveWorkout;
 * 2 - feel: Awesome, Good, Neutral, Tired or Injured (smileyIndex 1 to 5);
 * 3 - route: City, Trail, Track, Beach or Other (trailIndex 1 to 5);
 * 4 - weather: Sunny, Cloudy, Rainy, Snowy or Night (weatherIndex 1 to 5);
 * 5 - temperature: a picker in the rider's units, kept in Celsius and remembered for the next ride;
 * 6 - heart rate: average and maximal pickers, confirmed by PickerConfirmListener case 5;
 * 7 - wind: a picker of the wind directions (windIndex 1 to 13);
 * 8 - photo: ImportImage (type 1), whose saved photo's path the form shows on resume.
 */
public final class PostWorkoutHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, DialogInterface.OnClickListener {
    public static final int[] FEEL_TEXT = {R.string.Awesome, R.string.Good, R.string.Neutral, R.string.Tired, R.string.Injured};
    public static final int[] FEEL_IMAGE = {R.drawable.sm_awesome, R.drawable.sm_good, R.drawable.sm_neutral, R.drawable.sm_tired, R.drawable.sm_injured};
    public static final int[] ROUTE_TEXT = {R.string.City, R.string.Trail, R.string.RunningTrack, R.string.Beach, R.string.Other};
    public static final int[] ROUTE_IMAGE = {R.drawable.road_city, R.drawable.road_trail, R.drawable.road_asphalt, R.drawable.road_beach, R.drawable.road_other};
    public static final int[] WEATHER_TEXT = {R.string.Sunny, R.string.Cloudy, R.string.Rainy, R.string.Snowy, R.string.Night};
    public static final int[] WEATHER_IMAGE = {R.drawable.weather_sun, R.drawable.weather_cloud, R.drawable.weather_rainy, R.drawable.weather_snow, R.drawable.weather_night};

    public final PostWorkout postWorkout;
    public final byte code;
    public NumberPicker picker;

    public PostWorkoutHolder(PostWorkout postWorkout, byte code) {
        this.postWorkout = postWorkout;
        this.code = code;
    }

    /**
     * Fills the menu with the texts, items numbered from 1, and shows it with the listener; the
     * ride forms (PostWorkout, EditTraining, AddManually) pick feel, route and weather with it.
     */
    public static void showMenu(PopupMenu menu, int[] texts, PopupMenu.OnMenuItemClickListener listener) {
        menu.getMenu().clear();
        for (int i = 0; i < texts.length; i++) {
            menu.getMenu().add(0, i + 1, i, texts[i]);
        }
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }

    /**
     * Fills the menu with the bicycles in use (each item's id is the bicycle's) and shows it with
     * the listener; gives the bicycles read.
     */
    public static ArrayList showBicycleMenu(Context context, PopupMenu menu, PopupMenu.OnMenuItemClickListener listener) {
        WorkoutDatabase db = new WorkoutDatabase(context);
        ArrayList bicycles = db.getBicycles();
        db.close();
        menu.getMenu().clear();
        for (Object o : bicycles) {
            BicycleData bicycle = (BicycleData) o;
            menu.getMenu().add(0, bicycle.id, 0, bicycle.bicycleName);
        }
        menu.setOnMenuItemClickListener(listener);
        menu.show();
        return bicycles;
    }

    /** A dialog with one picker; OK comes back to onClick(DialogInterface, int). */
    public final void showPicker(int min, int max, int value, String[] labels) {
        picker = new NumberPicker(postWorkout);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (labels != null) picker.setDisplayedValues(labels);
        picker.setValue(value);
        new AlertDialog.Builder(postWorkout).setView(picker).setPositiveButton(android.R.string.ok, this).show();
    }

    @Override
    public final void onClick(View view) {
        PostWorkout p = postWorkout;
        switch (code) {
            case 0:
                p.bicycleMenu.setOnMenuItemClickListener(this);
                p.bicycleMenu.show();
                return;
            case 1:
                p.saveWorkout();
                return;
            case 2:
                showMenu(p.workoutMenu, FEEL_TEXT, this);
                return;
            case 3:
                showMenu(p.trailMenu, ROUTE_TEXT, this);
                return;
            case 4:
                showMenu(p.weatherMenu, WEATHER_TEXT, this);
                return;
            case 5: {
                boolean metric = p.units.equalsIgnoreCase("Metric");
                // Shifted by 40, so the picker reaches down to -40.
                String[] labels = new String[metric ? 91 : 163];
                for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(i - 40);
                showPicker(0, labels.length - 1, (metric ? p.celsiusTemp : p.fahrenheitTemp) + 40, labels);
                return;
            }
            case 8:
                p.startActivity(new Intent(p, ImportImage.class).putExtra("type", 1));
                return;
            case 6: {
                View dialogView = p.getLayoutInflater().inflate(R.layout.duration_dialog, null);
                NumberPicker avg = dialogView.findViewById(R.id.npHour);
                NumberPicker max = dialogView.findViewById(R.id.npMinute);
                dialogView.findViewById(R.id.npSecond).setVisibility(View.GONE);
                avg.setMinValue(0);
                avg.setMaxValue(250);
                avg.setValue(p.avgHeartRate);
                max.setMinValue(0);
                max.setMaxValue(250);
                max.setValue(p.maxHeartRate);
                DialogBuilder builder = new DialogBuilder(p);
                builder.params.view = dialogView;
                p.dialog = builder.create();
                dialogView.findViewById(R.id.dialogNegativeButton).setOnClickListener(v -> p.dialog.dismiss());
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new PickerConfirmListener(this, avg, max, (byte) 5));
                p.dialog.show();
                return;
            }
            case 7:
                showPicker(1, 13, p.windIndex > 0 ? p.windIndex : 1, p.getResources().getStringArray(R.array.windDirection));
                return;
            default:
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        PostWorkout p = postWorkout;
        int i = item.getItemId();
        switch (code) {
            case 0:
                p.activeBicycleId = i;
                p.bicycleText.setText(item.getTitle());
                return true;
            case 2:
                p.smileyIndex = (byte) i;
                p.smileyText.setText(FEEL_TEXT[i - 1]);
                p.smileyImage.setBackground(p.getDrawable(FEEL_IMAGE[i - 1]));
                return true;
            case 3:
                p.trailIndex = (byte) i;
                p.hasTrail = true;
                p.routeText.setText(ROUTE_TEXT[i - 1]);
                p.trailImage.setBackground(p.getDrawable(ROUTE_IMAGE[i - 1]));
                return true;
            case 4:
                p.weatherIndex = (byte) i;
                p.weatherText.setText(WEATHER_TEXT[i - 1]);
                p.weatherImage.setBackground(p.getDrawable(WEATHER_IMAGE[i - 1]));
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PostWorkout p = postWorkout;
        switch (code) {
            case 5: {
                int value = picker.getValue() - 40;
                if (p.units.equalsIgnoreCase("Metric")) {
                    p.celsiusTemp = value;
                    p.fahrenheitTemp = (int) Math.round(value * 9 / 5.0 + 32);
                } else {
                    p.fahrenheitTemp = value;
                    p.celsiusTemp = (int) Math.round((value - 32) * 5 / 9.0);
                }
                p.temperature = p.celsiusTemp;
                p.prefs.edit().putInt("tempCels", p.celsiusTemp).putInt("tempFaren", p.fahrenheitTemp).apply();
                p.temperatureText.setText(p.units.equalsIgnoreCase("Metric") ? p.celsiusTemp + " \u00B0C" : p.fahrenheitTemp + " \u00B0F");
                return;
            }
            case 7:
                p.windIndex = picker.getValue();
                p.windDirectionText.setText(p.getResources().getStringArray(R.array.windDirection)[p.windIndex - 1]);
                return;
            default:
        }
    }
}
