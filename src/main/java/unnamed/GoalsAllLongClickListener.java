/*
 * Builds and shows GoalsAll's end-goal confirmation for the pressed row. The dialog is kept in
 * goalsAll.confirmDialog so that the OK handler can close it after ending the goal.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.GoalsAll;
import com.renreto.fitness.cycling.bike.R;

/**
 * Code 1: a long press on a running goal of GoalsAll asks whether to end it now. The dialog's OK
 * is GoalsAllClickListener case 2, its cancel ClickDispatcher case 15.
 */
public final class GoalsAllLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Object target;
    public final byte code;

    public GoalsAllLongClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 1:
                GoalsAll goalsAll = (GoalsAll) target;
                GoalItem item = goalsAll.goalItems.get(position);
                // Goals that are reached or have ended get no dialog, and returning false leaves
                // the long press unconsumed.
                if (!item.isPending) {
                    return false;
                }
                View dialogView = goalsAll.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                dialogView.findViewById(R.id.dialogIconContainer).setBackgroundTintList(ColorStateList.valueOf(goalsAll.getColor(R.color.dialog_delete_background)));
                ((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(R.string.endGoal);
                ((TextView) dialogView.findViewById(R.id.dialogMessage)).setText(R.string.endGoalText);
                TextView cancel = dialogView.findViewById(R.id.dialogNegativeButton);
                TextView ok = dialogView.findViewById(R.id.dialogPositiveButton);
                cancel.setText(R.string.Cancel);
                ok.setText(R.string.OK);
                // The OK button carries the goal's ID as its tag; GoalsAllClickListener reads it
                // to find the goal to end.
                ok.setTag(item.id);
                ok.setOnClickListener(new GoalsAllClickListener(goalsAll, (byte) 2));
                cancel.setOnClickListener(new ClickDispatcher(new ActivityRef(goalsAll), (byte) 15));
                // The dialog is built with the confirmation theme, around the view whose icon was
                // tinted with the delete colour above.
                goalsAll.confirmDialog = new AlertDialog.Builder(goalsAll, R.style.ConfirmationDialogTheme).setView(dialogView).create();
                // A tap outside closes the dialog without ending the goal.
                goalsAll.confirmDialog.setCanceledOnTouchOutside(true);
                goalsAll.confirmDialog.show();
                // True marks the long press as handled.
                return true;
            default:
                return false;
        }
    }
}
