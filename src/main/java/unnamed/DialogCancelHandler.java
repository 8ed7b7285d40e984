/*
 * Sends a dialog cancel event to one target, chosen by the kind byte given at construction. Kind 0
 * goes to a DialogFragment, 1 to a CancelCallback, 2 to a JsResult and 3 to a JsPromptResult. Any
 * other value goes to a Cancellable. The target must have the type its kind expects, or the cast
 * in onCancel throws ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final Object target;
    public final byte kind;

    public DialogCancelHandler(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Object obj = this.target;
        byte b = kind;
        switch (b) {
            case 0: {
                DialogFragment fragment = (DialogFragment) obj;
                Dialog dialog = fragment.mDialog;
                // Forwards only while the fragment still holds a dialog; the dialogInterface
                // argument is not used.
                if (dialog != null) {
                    fragment.onCancel(dialog);
                }
                return;
            }
            case 1:
                ((CancelCallback) obj).onCancelled();
                return;
            case 2:
                ((JsResult) obj).cancel();
                return;
            case 3:
                ((JsPromptResult) obj).cancel();
                return;
            default: {
                Cancellable cancellable = (Cancellable) obj;
                // Only this branch tolerates a null target.
                if (cancellable != null) {
                    cancellable.cancel();
                }
                return;
            }
        }
    }
}
