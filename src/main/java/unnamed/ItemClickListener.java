package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicks on list rows: 3 History's rides. Each case comes with the screen it opens (History's
 * rides open the report).
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object target;
    public final byte code;

    public ItemClickListener(Object target, byte code) {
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
