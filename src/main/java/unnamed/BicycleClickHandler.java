/*
 * Handles a click on one of the bicycle-editing fields, choosing its dialog by the mode byte fixed
 * at construction. Mode 0 builds a custom number-picker dialog, stores it in the shared
 * bicycle.dialog field, and wires its two buttons to listeners that get this handler back. Any
 * other mode opens a date picker seeded from the bicycle's purchase date. The chosen value reaches
 * valueView through the listeners, not through this class.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.AddNewBicycle;
import com.renreto.fitness.cycling.bike.R;

/**
 * One instance is bound to one field; onClick rebuilds its dialog from scratch on every click.
 */
public final class BicycleClickHandler implements View.OnClickListener {
    /**
     * 0 selects the distance picker; every other value selects the date picker.
     */
    public final byte mode;
    public final AddNewBicycle bicycle;
    public final TextView valueView;

    public BicycleClickHandler(AddNewBicycle bicycle, TextView valueView, byte mode) {
        this.mode = mode;
        this.bicycle = bicycle;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                View purchaseDialogView = bicycle.getLayoutInflater().inflate(R.layout.interval_dialog, null);
                NumberPicker purchaseNumberPicker = purchaseDialogView.findViewById(R.id.npInterval);
                // Eleven labels match the picker range 0..10 set below, so index 0 shows the
                // turn-off text and index n (1..10) shows n times 100.
                final String[] purchaseValues = new String[11];
                purchaseValues[0] =  bicycle.getResources().getString(R.string.turnOffServiceReminder);
                purchaseValues[1] = "100";
                purchaseValues[2] = "200";
                purchaseValues[3] = "300";
                purchaseValues[4] = "400";
                purchaseValues[5] = "500";
                purchaseValues[6] = "600";
                purchaseValues[7] = "700";
                purchaseValues[8] = "800";
                purchaseValues[9] = "900";
                purchaseValues[10] = "1000";
                TextView purchaseUnit = purchaseDialogView.findViewById(R.id.tvDialogUnit);
                TextView purchaseTitle = purchaseDialogView.findViewById(R.id.tvTitle);
                purchaseTitle.setText(bicycle.getResources().getString(R.string.ChooseDistanceReminder));
                // Cleared here and overwritten in both branches below, so the unit shown always
                // follows bicycle.units.
                purchaseUnit.setText("");
                purchaseNumberPicker.setMinValue(0);
            purchaseNumberPicker.setMaxValue(10);

            // Only the unit label differs between the branches; any units string other than
            // "Metric" (case-insensitive) counts as miles, and both start at index 0, the turn-off
            // entry.
            if (bicycle.units.equalsIgnoreCase("Metric"))
                {
                purchaseNumberPicker.setDisplayedValues(purchaseValues);

                purchaseNumberPicker.setValue(0);
                purchaseUnit.setText(bicycle.getResources().getString(R.string.km));
                }
            else
                {
                purchaseNumberPicker.setDisplayedValues(purchaseValues);
                purchaseNumberPicker.setValue(0);
                purchaseUnit.setText(bicycle.getResources().getString(R.string.mi));
                }
            purchaseNumberPicker.setWrapSelectorWheel(true);
            // The new dialog is kept on bicycle.dialog before the listeners are attached; they get
            // this handler and can reach it from there.
            DialogController builderParams = (bicycle.dialog = new DialogBuilder(bicycle).create()).controller;
                builderParams.view = purchaseDialogView;
                bicycle.dialog.setCancelable(true);

            View purchaseCancelAction = purchaseDialogView.findViewById(R.id.dialogNegativeButton);
            purchaseCancelAction.setOnClickListener(new ActionClickListener(this, (byte) 4));
            View purchaseConfirmAction = purchaseDialogView.findViewById(R.id.dialogPositiveButton);
            // The confirm listener gets the picker and valueView, so it can read the selected
            // index and write the result.
            purchaseConfirmAction.setOnClickListener(new PickerConfirmListener(this, purchaseNumberPicker, valueView, (byte) 2));
            bicycle.dialog.show();

            // Window changes come after show(), and only when getWindow returned a window.
            if (bicycle.dialog.getWindow() != null)
                {
                bicycle.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                bicycle.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                break;
            default:
                // Every mode other than 0 lands here; the bicycle's purchase fields give the
                // picker's starting date.
                final DatePickerDialog.OnDateSetListener purchaseDateListener = new DateSetListener(this, (byte) 1);
            new DatePickerDialog(bicycle, purchaseDateListener, bicycle.purchaseYear, bicycle.purchaseMonth, bicycle.purchaseDay).show();
        }
    }
}
