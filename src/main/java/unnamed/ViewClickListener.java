package unnamed;

import android.view.View;

/**
 * Clicks on MainActivity's toolbar icons: 6 settings, 7 the pro icon. Each case comes with the
 * screen it opens.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public ViewClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            default:
        }
    }
}
