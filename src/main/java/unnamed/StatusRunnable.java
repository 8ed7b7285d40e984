/*
 * Carries a text, a target view and a code to the main thread, where run sets the view's text for
 * codes 12 and 13 and does nothing for any other code.
 */
package unnamed;

import android.widget.TextView;

import com.renreto.fitness.cycling.bike.Premium2;

/**
 * Sets a text of Premium2 on the main thread: 12 its status line, 13 the given view (a price).
 */
public final class StatusRunnable implements Runnable {
    public final Premium2 target;
    public final TextView view;
    public final String text;
    public final byte code;
    public final boolean flag;

    public StatusRunnable(Premium2 target, String text, byte code, boolean flag) {
        // The four-argument form aims at Premium2's statusText, which must already exist when this
        // object is built.
        this(target, target.statusText, text, code, flag);
    }

    public StatusRunnable(Premium2 target, TextView view, String text, byte code, boolean flag) {
        this.target = target;
        this.view = view;
        this.text = text;
        this.code = code;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Codes 12 and 13 act the same way. Only the view chosen at construction tells them apart.
        switch (code) {
            case 12:
            case 13:
                view.setText(text);
                return;
            default:
        }
    }
}
