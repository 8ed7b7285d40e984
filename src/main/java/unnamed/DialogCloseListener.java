package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 0: the back arrow of History's sort dialog closes the dialog.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte code;

    public DialogCloseListener(Dialog dialog, byte code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
