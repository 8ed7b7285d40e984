package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renreto.fitness.cycling.bike.History;

/**
 * History's sort dialog: choosing another sort key sets the order back to descending (newest,
 * longest or highest first).
 */
public final class SortTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final History history;
    public final RadioButton descending;
    public final RadioButton ascending;

    public SortTypeChangeListener(History history, RadioButton descending, RadioButton ascending) {
        this.history = history;
        this.descending = descending;
        this.ascending = ascending;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        descending.setChecked(true);
    }
}
