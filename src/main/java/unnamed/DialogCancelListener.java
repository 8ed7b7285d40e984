/*
 * Closes AddManually's errorDialog from the Cancel button of either of two dialogs.
 */
package unnamed;

import android.view.View;

import com.renreto.fitness.cycling.bike.AddManually;

/**
 * Cancel buttons of ClickDispatcher2's dialogs. Cases:
 * 0 - AddManually's temperature dialog;
 * 3 - AddManually's duration dialog.
 */
public final class DialogCancelListener implements View.OnClickListener {
    /**
     * Its target must be an AddManually for codes 0 and 3.
     */
    public final ClickDispatcher2 dispatcher;
    public final byte code;

    public DialogCancelListener(ClickDispatcher2 dispatcher, byte code) {
        this.dispatcher = dispatcher;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Both codes close the same errorDialog field; any other code does nothing.
        switch (code) {
            case 0:
            case 3:
                ((AddManually) dispatcher.target).errorDialog.dismiss();
                return;
            default:
        }
    }
}
