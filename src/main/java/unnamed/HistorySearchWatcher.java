/*
 * Reacts to each edit of the History search text by showing the clear button only while text is
 * present and then re-running the activity's filter. The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renreto.fitness.cycling.bike.History;

public final class HistorySearchWatcher implements TextWatcher {
    public final History history;

    public HistorySearchWatcher(History historyActivity) {
        this.history = historyActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.history.clearSearchButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Filtering runs on every change, including when the text is cleared, so the full list
        // comes back.
        this.history.filterItems();
    }
}
