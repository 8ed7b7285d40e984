/*
 * Binds each HistoryEntry to a history_row view, inflating one only when no recycled row is given.
 * setGroupByDate redraws every row at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renreto.fitness.cycling.bike.R;

import java.util.List;

/**
 * The rows of History's list: title, date, distance in the entry's units, duration and pace.
 * While grouping by date, a row whose date differs from the row above shows the date as a header.
 */
public final class HistoryAdapter extends ArrayAdapter<HistoryEntry> {
    public boolean groupByDate;

    public HistoryAdapter(Context context, List<HistoryEntry> entries) {
        super(context, 0, entries);
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so headers appear or vanish without
     * new data.
     */
    public final void setGroupByDate(boolean groupByDate) {
        this.groupByDate = groupByDate;
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.history_row, parent, false);
        HistoryEntry entry = getItem(position);
        boolean metric = entry.units.equalsIgnoreCase("Metric");
        TextView header = row.findViewById(R.id.tvRowHeader);
        // The date is matched as an exact string against the row above. The first row always
        // counts as new. Equal dates that are not next to each other each get their own header.
        boolean newDate = position == 0 || !getItem(position - 1).date.equals(entry.date);
        // Visibility is set on every bind, since a recycled row may still show the header of the
        // entry it held before.
        header.setVisibility(groupByDate && newDate ? View.VISIBLE : View.GONE);
        header.setText(entry.date);
        ((TextView) row.findViewById(R.id.tvRowTitle)).setText(entry.title);
        ((TextView) row.findViewById(R.id.tvRowDate)).setText(entry.date);
        ((TextView) row.findViewById(R.id.tvRowDistance)).setText(String.format("%.2f ", metric ? entry.distance : entry.distance * 0.621371)
                + getContext().getString(metric ? R.string.km : R.string.mi));
        ((TextView) row.findViewById(R.id.tvRowDuration)).setText(DurationFormatter.formatDuration(entry.duration / 60000.0));
        ((TextView) row.findViewById(R.id.tvRowPace)).setText(entry.pace);
        return row;
    }
}
