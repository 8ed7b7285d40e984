package unnamed;

import android.app.Activity;

/**
 * Report1Video's exit dialog: ClickDispatcher case 26 closes the screen and the dialog.
 */
public final class ReportExitListener {
    public final Activity host;

    public ReportExitListener(Activity host) {
        this.host = host;
    }
}
