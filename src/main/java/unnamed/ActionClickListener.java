/*
 * One click listener for several screens. The code picks both the action and the type target is
 * cast to, so a target of the wrong type for its code throws ClassCastException. Most codes
 * dismiss a dialog or close a screen. Code 19 builds Share's dialog of three spinners and hands
 * confirmation to PickerConfirmListener.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.renreto.fitness.cycling.bike.BicycleDetails;
import com.renreto.fitness.cycling.bike.R;
import com.renreto.fitness.cycling.bike.Share;
import com.renreto.fitness.cycling.bike.Workout;
import com.renreto.fitness.cycling.bike.WorkoutProgress;

/**
 * Clicks on screen actions: 4 AddNewBicycle's reminder dialog, Cancel (BicycleClickHandler);
 * 5 BicycleDetails' reminder dialog, Cancel; 9 EditBicycle's reminder dialog, Cancel
 * (TimePickerClickListener); 22 Workout's watch button (no watch can be connected here); 23
 * WorkoutProgress's back arrow; 19 Share's statistics open the choice of the three figures, which
 * PickerConfirmListener (mode 6) confirms.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Workout for 22, BicycleClickHandler for 4, BicycleDetails for 5, TimePickerClickListener for
     * 9, WorkoutProgress for 23, Share for 19.
     */
    public final Object target;
    public final byte code;

    public ActionClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 22:
                Workout workout = (Workout) target;
                // Only shows a toast; nothing is searched or connected.
                Toast.makeText(workout, workout.getString(R.string.noDeviceFound), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                ((BicycleClickHandler) target).bicycle.dialog.dismiss();
                return;
            case 5:
                ((BicycleDetails) target).reminderDialog.dismiss();
                return;
            case 9:
                ((TimePickerClickListener) target).bicycle.dialog.dismiss();
                return;
            case 23:
                ((WorkoutProgress) target).finish();
                return;
            case 19: {
                Share share = (Share) target;
                StatisticsSlots slots = share.statsPresenter;
                View dialogView = share.getLayoutInflater().inflate(R.layout.dialog_share_statistics, null);
                // The spinners keep a fixed order: spinner i shows and edits slot i.
                Spinner[] spinners = {dialogView.findViewById(R.id.spStatistic1), dialogView.findViewById(R.id.spStatistic2), dialogView.findViewById(R.id.spStatistic3)};
                for (int i = 0; i < 3; i++) {
                    // Each spinner gets its own adapter over the same string array.
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(share, R.array.shareStatistics, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinners[i].setAdapter(adapter);
                    // slotValues must hold at least three ints, each a valid position in the
                    // shareStatistics array.
                    spinners[i].setSelection(((int[]) slots.slotValues)[i]);
                }
                DialogBuilder builder = new DialogBuilder(share);
                builder.params.view = dialogView;
                // The dialog is stored in slots so the cancel button and PickerConfirmListener
                // reach the same instance.
                slots.dialog = builder.create();
                // Cancel only dismisses, leaving slotValues as they were.
                dialogView.findViewById(R.id.dialogNegativeButton).setOnClickListener(v -> ((AlertDialogWrapper) slots.dialog).dismiss());
                // The three spinners and the error text view go to PickerConfirmListener in mode
                // 6.
                dialogView.findViewById(R.id.dialogPositiveButton).setOnClickListener(new PickerConfirmListener(slots, spinners, dialogView.findViewById(R.id.tvStatisticsError), (byte) 6));
                ((AlertDialogWrapper) slots.dialog).show();
                return;
            }
            // Unknown codes are ignored.
            default:
        }
    }
}
