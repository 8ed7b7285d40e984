/*
 * Click listener for the bicycle edit screen with two behaviours, picked by kind. Kind 0 opens a
 * custom dialog with a NumberPicker offering the turn-off text plus 100 to 1000 in steps of 100.
 * It is labelled km or mi from the activity's units and preselected from serviceReminder. The
 * negative button gets an ActionClickListener; the positive one gets a PickerConfirmListener
 * holding the picker and the target TextView. Any other kind opens a DatePickerDialog at the
 * activity's start date.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.EditBicycle;
import com.renreto.fitness.cycling.bike.R;

public final class TimePickerClickListener implements View.OnClickListener {
    public final byte kind;
    public final EditBicycle bicycle;
    public final TextView targetView;

    public TimePickerClickListener(EditBicycle editBicycle, TextView textView, byte b) {
        this.kind = b;
        this.bicycle = editBicycle;
        this.targetView = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Picker index n shows n*100, and index 0 shows the turn-off text, so
                // serviceReminder is used as an index and is expected to lie between 0 and 10.
                String[] values = new String[11];
                EditBicycle editBicycle = this.bicycle;
                View dialogView = editBicycle.getLayoutInflater().inflate(R.layout.interval_dialog, null);
                NumberPicker picker = (NumberPicker) dialogView.findViewById(R.id.npInterval);

                values[0] = editBicycle.getResources().getString(R.string.turnOffServiceReminder);
                values[1] = "100";
                values[2] = "200";
                values[3] = "300";
                values[4] = "400";
                values[5] = "500";
                values[6] = "600";
                values[7] = "700";
                values[8] = "800";
                values[9] = "900";
                values[10] = "1000";

                TextView unitMsg = (TextView) dialogView.findViewById(R.id.tvDialogUnit);
                ((TextView) dialogView.findViewById(R.id.tvTitle))
                        .setText(editBicycle.getResources().getString(R.string.ChooseDistanceReminder));
                // Cleared first; both branches below then set the unit.
                unitMsg.setText("");
                picker.setMinValue(0);
                picker.setMaxValue(10);
                // Both branches set the same labels and value and differ only in unit text; any
                // value other than Metric, compared case-insensitively, counts as miles.
                if (editBicycle.units.equalsIgnoreCase("Metric")) {
                    picker.setDisplayedValues(values);
                    picker.setValue(editBicycle.serviceReminder);
                    unitMsg.setText(editBicycle.getResources().getString(R.string.km));
                } else {
                    picker.setDisplayedValues(values);
                    picker.setValue(editBicycle.serviceReminder);
                    unitMsg.setText(editBicycle.getResources().getString(R.string.mi));
                }
                picker.setWrapSelectorWheel(true);
                // The new dialog replaces any earlier one in editBicycle.dialog, and its
                // controller gets the inflated view with spacing marked as specified.
                DialogController controller = (editBicycle.dialog = new DialogBuilder(editBicycle).create()).controller;
                controller.view = dialogView;
                controller.viewSpacingSpecified = true;
                dialogView.findViewById(R.id.dialogNegativeButton).setOnClickListener(new ActionClickListener(this, (byte) 9));
                View dialogPosBtn = dialogView.findViewById(R.id.dialogPositiveButton);
                TextView target = this.targetView;
                dialogPosBtn.setOnClickListener(new PickerConfirmListener(this, picker, target, (byte) 3));
                editBicycle.dialog.show();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the transparent
                // background leaves only the layout's own drawing visible.
                if (editBicycle.dialog.getWindow() != null) {
                    editBicycle.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    editBicycle.dialog.getWindow().setLayout(-1, -2);
                }
                return;
            }
            default: {
                // The dialog opens on startYear, startMonth and startDay, with the month following
                // DatePickerDialog's 0-based convention.
                DateSetListener listener = new DateSetListener(this, (byte) 2);
                EditBicycle editBicycle = this.bicycle;
                DatePickerDialog picker2 = new DatePickerDialog(editBicycle,
                        listener, editBicycle.startYear,
                        editBicycle.startMonth, editBicycle.startDay);
                picker2.show();
                return;
            }
        }
    }
}
