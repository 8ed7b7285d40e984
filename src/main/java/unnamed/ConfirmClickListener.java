package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.BicycleDetails;

/**
 * BicycleDetails' confirmation dialogs. Cases:
 * 0 - delete, Cancel;
 * 1 - delete, OK: the bicycle is deleted and the screen closes;
 * 2 - tires changed, Cancel;
 * 3 - tires changed, OK: the tires are counted from the newest ride on.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final BicycleDetails details;
    public final byte code;

    public ConfirmClickListener(BicycleDetails details, byte code) {
        this.details = details;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        BicycleDetails d = details;
        switch (code) {
            case 0:
                d.deleteDialog.dismiss();
                return;
            case 1: {
                WorkoutDatabase db = new WorkoutDatabase(d);
                db.deleteBicycle(d.bicycleId);
                db.close();
                AppFlags.isFirstResume = true;
                d.deleteDialog.dismiss();
                d.finish();
                return;
            }
            case 2:
                d.tireChangedDialog.dismiss();
                return;
            case 3: {
                WorkoutDatabase db = new WorkoutDatabase(d);
                d.tireStartId = db.getMaxWorkoutId();
                // Stored months are 1-12, the screen keeps the start month 0-11.
                db.updateBicycle(d.bicycleId, d.bicycleName, d.startDay, d.startMonth + 1, d.startYear, d.distanceLimit, d.stopDay, d.stopMonth, d.stopYear,
                        d.tireStartId, d.tireName, d.bicycleNote, d.serviceReminderInterval, d.serviceDistance, d.bicycleImagePath, d.bicycleWeight);
                db.close();
                AppFlags.isFirstResume = true;
                d.loadStatistics(d.bicycleId);
                d.refreshDisplay();
                d.tireChangedDialog.dismiss();
                return;
            }
            default:
        }
    }
}
