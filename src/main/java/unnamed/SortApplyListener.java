package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.R;

/**
 * 2: History's sort dialog applies the checked key and order. The keys are numbered from 1 in the
 * order of the dialog's buttons (date, distance, duration, calories, average speed, elevation
 * gain, heart rate, max speed), as History's sortMode counts them; none checked keeps the mode.
 */
public final class SortApplyListener implements View.OnClickListener {
    public final History history;
    public final RadioGroup typeGroup;
    public final RadioGroup orderGroup;
    public final Dialog dialog;
    public final byte code;

    public SortApplyListener(History history, RadioGroup typeGroup, RadioGroup orderGroup, Dialog dialog, byte code) {
        this.history = history;
        this.typeGroup = typeGroup;
        this.orderGroup = orderGroup;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked != -1) {
            history.sortMode = typeGroup.indexOfChild(typeGroup.findViewById(checked)) + 1;
        }
        history.sortDescending = orderGroup.getCheckedRadioButtonId() != R.id.buttonAscending;
        history.sortItems();
        dialog.dismiss();
    }
}
