/*
 * Backs a spinner with a fixed array of text items, using the platform's simple spinner layouts
 * for the closed view and the drop-down.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * AdvancedGraphs' list of chart types (statDataType).
 */
public final class StatTypeAdapter extends ArrayAdapter<String> {
    public StatTypeAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // Without this call, the open list would use the same compact row as the closed spinner.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
