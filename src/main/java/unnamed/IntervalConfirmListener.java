package unnamed;

import android.view.View;
import android.widget.NumberPicker;

import com.renreto.fitness.cycling.bike.BicycleDetails;

/**
 * Confirm of an interval picker. Cases:
 * 0 - BicycleDetails' service reminder: every 100 to 1000 km or mi (0 turns it off); the next
 * service is due at the bicycle's distance plus the interval, kept in km.
 */
public final class IntervalConfirmListener implements View.OnClickListener {
    public final BicycleDetails details;
    public final NumberPicker picker;
    public final byte code;

    public IntervalConfirmListener(BicycleDetails details, NumberPicker picker, byte code) {
        this.details = details;
        this.picker = picker;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        BicycleDetails d = details;
        d.serviceReminderInterval = picker.getValue();
        double interval = d.serviceReminderInterval * 100 * (d.units.equalsIgnoreCase("Metric") ? 1 : 1.609344);
        d.serviceDistance = d.serviceReminderInterval == 0 ? 0 : d.totalDistance + interval;
        WorkoutDatabase db = new WorkoutDatabase(d);
        db.updateBicycle(d.bicycleId, d.bicycleName, d.startDay, d.startMonth + 1, d.startYear, d.distanceLimit, d.stopDay, d.stopMonth, d.stopYear,
                d.tireStartId, d.tireName, d.bicycleNote, d.serviceReminderInterval, d.serviceDistance, d.bicycleImagePath, d.bicycleWeight);
        db.close();
        AppFlags.isFirstResume = true;
        d.showServiceReminder();
        d.reminderDialog.dismiss();
    }
}
