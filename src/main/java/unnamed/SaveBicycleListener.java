package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.R;

/**
 * Bicycle forms' save. 1: EditBicycle's: the row is rewritten with the edited name, tires, note,
 * weight (kept in kg), limit, reminder and image; a name is required.
 * 0: AddNewBicycle's save. A name is required. The bicycle is stored in use from its purchase
 * date, its tires counted from the newest ride on, with the tire limit and weight in km and kg
 * whatever the units, then the screen closes.
 */
public final class SaveBicycleListener implements View.OnClickListener {
    public final Object bicycle;
    public final EditText name;
    public final EditText tireName;
    public final EditText weight;
    public final EditText note;
    public final byte code;

    public SaveBicycleListener(Object bicycle, EditText name, EditText tireName, EditText weight, EditText note, byte code) {
        this.bicycle = bicycle;
        this.name = name;
        this.tireName = tireName;
        this.weight = weight;
        this.note = note;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (code == 1) {
            saveEdit((EditBicycle) this.bicycle);
            return;
        }
        AddNewBicycle bicycle = (AddNewBicycle) this.bicycle;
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
                    bicycle.serviceDistance, bicycle.bicycleImage, weightValue);
        } finally {
            db.close();
        }
        AppFlags.isFirstResume = true;
        bicycle.finish();
    }

    public final void saveEdit(EditBicycle edit) {
        String bicycleName = name.getText().toString().trim();
        if (bicycleName.isEmpty()) {
            Toast.makeText(edit, R.string.enter_bicycle_name, Toast.LENGTH_SHORT).show();
            return;
        }
        double weightValue = 0.0;
        try {
            weightValue = Double.parseDouble(weight.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            // An empty or unreadable weight is stored as 0.
        }
        if (!edit.units.equalsIgnoreCase("Metric")) {
            weightValue *= 0.453592;
        }
        WorkoutDatabase db = new WorkoutDatabase(edit);
        try {
            db.updateBicycle(edit.bicycleId, bicycleName, edit.startDay, edit.startMonth + 1, edit.startYear, edit.distanceLimit, 0, 0, 0,
                    edit.tireStartId, tireName.getText().toString(), note.getText().toString(), edit.serviceReminder,
                    edit.serviceDistance, edit.bicycleImage, weightValue);
        } finally {
            db.close();
        }
        AppFlags.isFirstResume = true;
        edit.finish();
    }
}
