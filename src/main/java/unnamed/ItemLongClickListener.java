/*
 * Turns a long press on a list row into a delete confirmation built from the shared
 * dialog_confirm_action layout, choosing the screen by code. Code 2 builds the whole ride dialog
 * here, with its own listeners, and stores it on History. Code 3 builds the plan dialog and hands
 * its answers to ButtonClickListener. Each path returns true once it shows a dialog, and false
 * otherwise.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.IntervalWorkout;
import com.renreto.fitness.cycling.bike.R;

/**
 * Long clicks on list rows: 2 a ride of History asks whether it is to be deleted, and deletes it
 * with its post-ride data on OK; 3 a user plan of IntervalWorkout (ids 20 to 22) asks whether to
 * delete it, answered by ButtonClickListener cases 2 (OK) and 3 (cancel); built-in plans stay.
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * History for code 2 and IntervalWorkout for code 3; the object is cast to the type its code
     * expects.
     */
    public final Object target;
    public final byte code;

    public ItemLongClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // True tells the list that the long press was consumed.
        switch (code) {
            case 2:
                return history(position);
            case 3:
                IntervalWorkout intervalWorkout = (IntervalWorkout) target;
                int planId = ((WorkoutPlan) intervalWorkout.workouts.get(position)).getId();
                // Ids below 20 are built-in plans: false leaves the press unconsumed and shows no
                // dialog.
                if (planId < 20) {
                    return false;
                }
                View dialogView = intervalWorkout.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                dialogView.findViewById(R.id.dialogIconContainer).setBackgroundTintList(ColorStateList.valueOf(intervalWorkout.getColor(R.color.dialog_delete_background)));
                TextView title = dialogView.findViewById(R.id.dialogTitle);
                title.setText(R.string.delete);
                // The tag names the plan by its user slot, counted from 1: id 20 gives
                // "user_workout1", and id 22 gives "user_workout3".
                title.setTag("user_workout" + (planId - 19));
                ((TextView) dialogView.findViewById(R.id.dialogMessage)).setText(R.string.deleteText);
                TextView cancel = dialogView.findViewById(R.id.dialogNegativeButton);
                TextView ok = dialogView.findViewById(R.id.dialogPositiveButton);
                cancel.setText(R.string.Cancel);
                ok.setText(R.string.OK);
                AlertDialog dialog = new AlertDialog.Builder(intervalWorkout, R.style.ConfirmationDialogTheme).setView(dialogView).create();
                // Each button carries the dialog in its tag, because its ButtonClickListener is
                // built with only the activity and a code.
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

    /**
     * The position is read against filteredEntries, so it must index the list the adapter shows.
     * The entry is captured here, so OK deletes this ride even if the list changes while the
     * dialog is open.
     */
    private boolean history(int position) {
        final History history = (History) target;
        final HistoryEntry entry = history.filteredEntries.get(position);
        View dialogView = history.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
        FrameLayout iconContainer = dialogView.findViewById(R.id.dialogIconContainer);
        iconContainer.setBackgroundTintList(ColorStateList.valueOf(history.getColor(R.color.dialog_delete_background)));
        ((ImageView) dialogView.findViewById(R.id.dialogIcon)).setImageResource(R.drawable.ic_dialog_delete);
        ((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(R.string.delete);
        ((TextView) dialogView.findViewById(R.id.dialogMessage)).setText(R.string.deleteText);
        AppCompatButton negative = dialogView.findViewById(R.id.dialogNegativeButton);
        AppCompatButton positive = dialogView.findViewById(R.id.dialogPositiveButton);
        negative.setText(R.string.Cancel);
        positive.setText(R.string.delete);
        positive.setBackgroundResource(R.drawable.bg_dialog_button_delete);
        // Kept on History so both button listeners dismiss this same dialog; a later long press
        // replaces it.
        history.dialog = new AlertDialog.Builder(history, R.style.ConfirmationDialogTheme).setView(dialogView).create();
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                history.dialog.dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutDatabase db = new WorkoutDatabase(history);
                // The ride goes first, then its post-ride data, under one id; finally closes the
                // database even if a delete throws.
                try {
                    db.deleteWorkout(entry.id);
                    db.deletePostWorkout(entry.id);
                } finally {
                    db.close();
                }
                AppFlags.isFirstResume = true;
                history.dialog.dismiss();
                // Reloaded after the dialog is gone, so the deleted ride drops out of the list.
                history.loadEntries();
            }
        });
        history.dialog.show();
        return true;
    }
}
