/*
 * Turns a long press on a Bicycles row into a delete confirmation. The bicycle is looked up by
 * position, a confirm-action layout is inflated and styled for deletion, and the bicycle's id
 * rides on the OK button as its tag. The built dialog is kept in Bicycles.dialog, where the OK
 * handler later dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.Bicycles;
import com.renreto.fitness.cycling.bike.R;

/**
 * Code 0: a long press on a bicycle of the Bicycles list asks whether to delete it. The dialog's OK
 * is BicyclesClickListener case 2, its cancel ClickDispatcher case 6.
 */
public final class BicycleLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Object target;
    public final byte code;

    public BicycleLongClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            case 0:
                Bicycles bicycles = (Bicycles) target;
                BicycleData bike = (BicycleData) bicycles.bicycles.get(position);
                // Inflated with no parent because the AlertDialog supplies the container through
                // setView.
                View dialogView = bicycles.getLayoutInflater().inflate(R.layout.dialog_confirm_action, null);
                dialogView.findViewById(R.id.dialogIconContainer).setBackgroundTintList(ColorStateList.valueOf(bicycles.getColor(R.color.dialog_delete_background)));
                ((ImageView) dialogView.findViewById(R.id.dialogIcon)).setImageResource(R.drawable.ic_dialog_delete);
                ((TextView) dialogView.findViewById(R.id.dialogTitle)).setText(R.string.delete);
                ((TextView) dialogView.findViewById(R.id.dialogMessage)).setText(R.string.deleteText);
                TextView cancel = dialogView.findViewById(R.id.dialogNegativeButton);
                TextView ok = dialogView.findViewById(R.id.dialogPositiveButton);
                cancel.setText(R.string.Cancel);
                ok.setText(R.string.OK);
                ok.setBackgroundResource(R.drawable.bg_dialog_button_delete);
                // BicyclesClickListener case 2 reads this tag back as an Integer and deletes by
                // it, so it must stay the boxed int id.
                ok.setTag(bike.id);
                ok.setOnClickListener(new BicyclesClickListener(bicycles, (byte) 2));
                cancel.setOnClickListener(new ClickDispatcher(new ActivityRef(bicycles), (byte) 6));
                // Kept on the activity, not locally, because the OK handler dismisses it through
                // bicycles.dialog; a later long press replaces the reference.
                bicycles.dialog = new AlertDialog.Builder(bicycles, R.style.ConfirmationDialogTheme).setView(dialogView).create();
                bicycles.dialog.setCanceledOnTouchOutside(true);
                bicycles.dialog.show();
                // Returning true consumes the long press, so the ordinary item click that opens
                // BicycleDetails does not also fire.
                return true;
            default:
                // Other codes leave the press unconsumed.
                return false;
        }
    }
}
