package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Code 1: "Not now" of Workout's notification-permission dialog closes the dialog.
 */
public final class DialogDismissClick implements View.OnClickListener {
    public final Dialog dialog;
    public final byte code;

    public DialogDismissClick(Dialog dialog, byte code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
