package unnamed;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.R;

/**
 * ItemLongClickListener's case 2, kept apart while History waits with the dispatcher cluster: asks
 * whether History's ride is to be deleted, and deletes it with its post-ride data on OK.
 */
public final class ItemLongClickCases {
    public static boolean historyLongClick(ItemLongClickListener listener, int position) {
        final History history = (History) listener.target;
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
                try {
                    db.deleteWorkout(entry.id);
                    db.deletePostWorkout(entry.id);
                } finally {
                    db.close();
                }
                AppFlags.isFirstResume = true;
                history.dialog.dismiss();
                history.loadEntries();
            }
        });
        history.dialog.show();
        return true;
    }
}
