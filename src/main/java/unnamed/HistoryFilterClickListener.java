/*
 * Reads and writes History's filter fields, with the action chosen by the byte code. The dialog of
 * code 0 starts from History's current values. It writes them back and calls filterItems only when
 * Apply is pressed, so closing it any other way leaves the filters as they were. Code 1 sets the
 * defaults and refilters at once.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renreto.fitness.cycling.bike.History;
import com.renreto.fitness.cycling.bike.R;

/**
 * History's filter controls: 0 opens the filter dialog (date, distance and duration bands, hide
 * rides without notes, group by date), 1 clears every filter, 2 clears the search text.
 */
public final class HistoryFilterClickListener implements View.OnClickListener {
    public final History history;
    public final byte code;

    public HistoryFilterClickListener(History history, byte code) {
        this.history = history;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                View dialogView = history.getLayoutInflater().inflate(R.layout.dialog_history_filters, null);
                // Filters are kept as positions in these string arrays, not as values: the saved
                // index picks the item shown.
                final Spinner date = spinner(dialogView, R.id.spFilterDate, R.array.historyDateFilters, history.dateFilter);
                // Units other than "Metric" get the mile labels; the stored position is the same
                // either way.
                final Spinner distance = spinner(dialogView, R.id.spFilterDistance,
                        history.units.equalsIgnoreCase("Metric") ? R.array.historyDistanceFiltersKm : R.array.historyDistanceFiltersMi, history.distanceFilter);
                final Spinner duration = spinner(dialogView, R.id.spFilterDuration, R.array.historyDurationFilters, history.durationFilter);
                final CheckBox hideEmpty = dialogView.findViewById(R.id.cbHideEmptyNotes);
                final CheckBox group = dialogView.findViewById(R.id.cbGroupByDate);
                hideEmpty.setChecked(history.hideEmptyNotes);
                group.setChecked(history.groupByDate);
                // The dialog exists before the Apply listener is set, so that listener can dismiss
                // it.
                final AlertDialog dialog = new AlertDialog.Builder(history).setView(dialogView).create();
                dialogView.findViewById(R.id.btnApplyFilters).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        history.dateFilter = date.getSelectedItemPosition();
                        history.distanceFilter = distance.getSelectedItemPosition();
                        history.durationFilter = duration.getSelectedItemPosition();
                        history.hideEmptyNotes = hideEmpty.isChecked();
                        history.groupByDate = group.isChecked();
                        // All five fields are written before filterItems runs.
                        history.filterItems();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            case 1:
                history.dateFilter = 0;
                history.distanceFilter = 0;
                history.durationFilter = 0;
                history.hideEmptyNotes = false;
                // Clearing turns grouping back on rather than off.
                history.groupByDate = true;
                history.filterItems();
                return;
            default:
                // Any code other than 0 and 1 lands here; only the search text is cleared.
                history.searchInput.setText("");
        }
    }

    /**
     * Binds a string-array resource to the spinner found in parent and selects the given position.
     * The dialog's three spinners share this helper.
     */
    public final Spinner spinner(View parent, int id, int arrayId, int selection) {
        Spinner spinner = parent.findViewById(id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(history, arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        return spinner;
    }
}
