package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicks on the Bicycles list. Case 1, opening BicycleDetails, comes with that screen.
 */
public final class BicycleItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final byte code;

    public BicycleItemClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (code) {
            default:
        }
    }
}
