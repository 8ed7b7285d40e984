/*
 * Closes a screen from its back arrow. Only code 1 acts: it casts the target to Activity and
 * finishes it, and any other code ignores the click.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Clicks on a screen's back arrow: 1 WeekReport's, which closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Object target;
    public final byte code;

    public BackClickListener(Object target, byte code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 1:
                ((Activity) target).finish();
                return;
            default:
        }
    }
}
