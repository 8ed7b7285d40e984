package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.R;

/**
 * 0: AddNewBicycle's save. A name is required. The bicycle is stored in use from its purchase
 * date, its tires counted from the newest ride on, with the tire limit and weight in km and kg
 * whatever the units, then the screen closes.
 */
public final class SaveBicycleListener implements View.OnClickListener {
    public final AddNewBicycle bicycle;
    public final EditText name;
    public final EditText tireName;
    public final EditText weight;
    public final EditText note;
    public final byte code;

    public SaveBicycleListener(AddNewBicycle bicycle, EditText name, EditText tireName, EditText weight, EditText note, byte code) {
        this.bicycle = bicycle;
        this.name = name;
        this.tireName = tireName;
        this.weight = weight;
        this.note = note;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        String bicycleName = name.getText().toString().trim();
        if (bicycleName.isEmpty()) {
            Toast.makeText(bicycle, R.string.enter_bicycle_name, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean metric = bicycle.units.equalsIgnoreCase("Metric");
        double weightValue = 0.0;
        try {
            weightValue = Double.parseDouble(weight.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            // An empty or unreadable weight is stored as 0.
        }
        if (!metric) {
            weightValue *= 0.453592;
        }
        int limitKm = metric ? bicycle.serviceLimit : (int) (bicycle.serviceLimit / 0.621371);
        WorkoutDatabase db = new WorkoutDatabase(bicycle);
        try {
            db.insertBicycle(bicycleName, bicycle.purchaseDay, bicycle.purchaseMonth + 1, bicycle.purchaseYear, limitKm,
                    db.getMaxWorkoutId(), tireName.getText().toString(), note.getText().toString(), bicycle.reminderIndex,
                    bicycle.weight, bicycle.bicycleName, weightValue);
        } finally {
            db.close();
        }
        AppFlags.isFirstResume = true;
        bicycle.finish();
    }
}
