package unnamed;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.R;

/**
 * Long clicks on list rows: 3 a user plan of IntervalWorkout (ids 20 to 22) asks whether to
 * delete it, answered by ButtonClickListener cases 2 (OK) and 3 (cancel); built-in plans stay.
 * Case 2, History's rides, is ItemLongClickCases.historyLongClick.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Object target;
    public final byte code;

    public ItemLongClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 2:
                return ItemLongClickCases.historyLongClick(this, position);
            case 3:
                IntervalWorkout intervalWorkout = (IntervalWorkout) target;
                int planId = ((WorkoutPlan) intervalWorkout.workouts.get(position)).getId();
                if (planId < 20) {
                    return false;
                }
                View dialogView = intervalWorkout.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                dialogView.findViewById(R.id.dialogIconContainer).setBackgroundTintList(ColorStateList.valueOf(intervalWorkout.getColor(R.color.dialog_delete_background)));
                TextView title = dialogView.findViewById(R.id.dialogTitle);
                title.setText(R.string.delete);
                title.setTag("user_workout" + (planId - 19));
                ((TextView) dialogView.findViewById(R.id.dialogMessage)).setText(R.string.deleteText);
                TextView cancel = dialogView.findViewById(R.id.dialogNegativeButton);
                TextView ok = dialogView.findViewById(R.id.dialogPositiveButton);
                cancel.setText(R.string.Cancel);
                ok.setText(R.string.OK);
                AlertDialog dialog = new AlertDialog.Builder(intervalWorkout, R.style.ConfirmationDialogTheme).setView(dialogView).create();
                cancel.setTag(dialog);
                cancel.setOnClickListener(new ButtonClickListener(intervalWorkout, (byte) 3));
                ok.setTag(dialog);
                ok.setOnClickListener(new ButtonClickListener(intervalWorkout, (byte) 2));
                dialog.show();
                return true;
            default:
                return false;
        }
    }
}
