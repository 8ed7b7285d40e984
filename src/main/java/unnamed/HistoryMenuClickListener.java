/*
 * Handles the taps on the workout history screen, with the mode given at construction choosing the
 * action. Modes 0 and 1 open the manual-entry or import screen and then close the add-workout
 * dialog kept in history.listenerHelper. Mode 2 shows an export confirmation kept in
 * history.filterDialog, mode 3 opens merging or the premium screen depending on subscription, mode
 * 4 closes the screen and mode 5 shows the sort dialog. Any other mode builds the add-workout
 * dialog and attaches new instances of this class in modes 0 and 1 to its buttons, so that dialog
 * must exist before those modes can fire.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.renreto.fitness.cycling.bike.AddManually;
import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.ImportWorkouts;
import com.renreto.fitness.cycling.bike.MainActivity;
import com.renreto.fitness.cycling.bike.MergeWorkouts;
import com.renreto.fitness.cycling.bike.Premium;
import com.renreto.fitness.cycling.bike.R;

/**
 * One instance serves one button; the mode and the History activity it reads and writes are fixed
 * for the listener's lifetime.
 */
public final class HistoryMenuClickListener implements View.OnClickListener {
    public final byte mode;
    public final History history;

    public HistoryMenuClickListener(History history, byte mode) {
        this.mode = mode;
        this.history = history;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                history.startActivity(new Intent(history, AddManually.class));
                // listenerHelper is set only by the default branch, and modes 0 and 1 are only
                // attached to buttons inside that dialog, so it is present when these lines run.
                history.listenerHelper.dismiss();
                break;
            }
            case 1: {
                history.startActivity(new Intent(history, ImportWorkouts.class));
                history.listenerHelper.dismiss();
                break;
            }
            case 2: {
                Dialog confirmDialog = history.filterDialog;
                // A second tap while the confirmation is open does nothing; on the first tap
                // (null) or after a dismissal, a new dialog is built below.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    break;
                }
                final View inflate = history.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                final FrameLayout frameLayout = inflate.findViewById(R.id.dialogIconContainer);
                final ImageView imageView = inflate.findViewById(R.id.dialogIcon);
                final TextView textView = inflate.findViewById(R.id.dialogTitle);
                final TextView textView2 = inflate.findViewById(R.id.dialogMessage);
                final AppCompatButton appCompatButton = inflate.findViewById(R.id.dialogNegativeButton);
                final AppCompatButton appCompatButton2 = inflate.findViewById(R.id.dialogPositiveButton);
                frameLayout.setBackgroundTintList(ColorStateList.valueOf(history.getColor(R.color.dialog_exit_background)));
                imageView.setImageResource(R.drawable.ic_dialog_confirm);
                textView.setText(R.string.Export);
                textView2.setText(R.string.ExportTextCSV);
                appCompatButton.setText(R.string.Cancel);
                appCompatButton2.setText(R.string.OK);
                appCompatButton2.setBackgroundResource(R.drawable.bg_dialog_button_exit);
                // Stored on history so the isShowing guard above can find it on the next tap.
                history.filterDialog = new AlertDialog.Builder(history, R.style.ConfirmationDialogTheme).setView(inflate).create();
                history.filterDialog.setCancelable(true);
                history.filterDialog.setCanceledOnTouchOutside(true);
                // Cancel gets a DialogButtonListener in mode 0 and OK one in mode 1, both holding
                // this listener; the dismiss listener runs in mode 8.
                appCompatButton.setOnClickListener(new DialogButtonListener(this, (byte) 0));
                appCompatButton2.setOnClickListener(new DialogButtonListener(this, (byte) 1));
                history.filterDialog.setOnDismissListener(new DismissListener(this, (byte) 8));
                history.filterDialog.show();
                break;
            }
            case 3: {
                // The static subscription flag is read at tap time, so a change takes effect on
                // the next tap.
                if (MainActivity.isSubscribed) {
                    history.startActivity(new Intent(history, MergeWorkouts.class));
                    // The reload flag is raised only on the merge path; opening Premium leaves it
                    // as it was.
                    History.needsReload = true;
                } else {
                    history.startActivity(new Intent(history, Premium.class));
                }
                break;
            }
            case 4: {
                history.finish();
                break;
            }
            case 5: {
                boolean pendingReload = History.needsReload;
                final History history = this.history;
                LayoutInflater layoutInflater = history.getLayoutInflater();
                final View inflate2 = layoutInflater.inflate(R.layout.dialog_sort_history, null, false);
                // The dialog is shown before its views are looked up; the lookups go through
                // inflate2 itself, so they work either way.
                AlertDialog alertDialog = new AlertDialog.Builder(history).setView(inflate2).create();
                alertDialog.show();
                final RadioGroup sortTypeGroup = inflate2.findViewById(R.id.sortTypeGroup);
                final RadioGroup sortOrderGroup = inflate2.findViewById(R.id.sortOrderGroup);
                AppCompatButton btnApply = inflate2.findViewById(R.id.buttonApplySort);
                ImageView btnBack = inflate2.findViewById(R.id.ivBack);
                ImageView ivPremium = inflate2.findViewById(R.id.ivPremium);
                final RadioButton sortAscending = inflate2.findViewById(R.id.buttonAscending);
                final RadioButton sortDescending = inflate2.findViewById(R.id.buttonDescending);
                btnBack.setOnClickListener(new DialogCloseListener(alertDialog, (byte) 0));
                ivPremium.setOnClickListener(new ClickDispatcher2(history, alertDialog, (byte) 5));
                // The apply listener receives both radio groups and the dialog, and the
                // type-change listener receives both order buttons, so all sorting input is read
                // from this inflated layout.
                btnApply.setOnClickListener(new SortApplyListener(history, sortTypeGroup, sortOrderGroup, alertDialog, (byte) 2));
                sortTypeGroup.setOnCheckedChangeListener(new SortTypeChangeListener(history, sortDescending, sortAscending));
                break;
            }
            // Reached by every mode outside 0 to 5, such as the history screen's add button.
            default: {
                FeatureFlags.enabled = true;
                AppFlags.isFirstResume = true;
                boolean pendingReload = History.needsReload;
                final DialogBuilder dialogBuilder = new DialogBuilder(history);
                LayoutInflater inflater = LayoutInflater.from(history);
                final View inflate = inflater.inflate(R.layout.add_workout, null);
                ((DialogParams) dialogBuilder.params).view = inflate;
                final Button btnAddManually = inflate.findViewById(R.id.btnAddManually);
                Button btnImportFile = inflate.findViewById(R.id.btnImportFile);
                // Fresh listeners in modes 0 and 1 send these two buttons back into the first two
                // cases above.
                btnAddManually.setOnClickListener(new HistoryMenuClickListener(history, (byte) 0));
                btnImportFile.setOnClickListener(new HistoryMenuClickListener(history, (byte) 1));
                // Kept on history so cases 0 and 1 can dismiss this dialog after starting their
                // activity.
                history.listenerHelper = dialogBuilder.create();
                history.listenerHelper.show();
                break;
            }
        }
    }
}
