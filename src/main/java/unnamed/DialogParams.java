package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What a DialogBuilder gathers before it creates the dialog: title, message, custom view, whether
 * it can be cancelled, and the confirm button.
 */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public boolean cancelable = true;
    public CharSequence confirmText;
    public DialogInterface.OnClickListener confirmListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
