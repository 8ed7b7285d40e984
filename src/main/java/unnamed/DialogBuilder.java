/*
 * Gathers dialog settings in a DialogParams object, then copies them onto a new
 * AlertDialogWrapper's controller in create. Setters return the builder so calls can be chained,
 * and create must come last.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an AlertDialogWrapper from its params.
 */
public final class DialogBuilder {
    /**
     * Holds the settings until create copies them out.
     */
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /** An OK button that calls the listener, if any, and closes the dialog. */
    public final DialogBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
        // The label is the platform's own "OK" string.
        params.confirmText = params.context.getText(android.R.string.ok);
        params.confirmListener = listener;
        return this;
    }

    public final AlertDialogWrapper create() {
        AlertDialogWrapper dialog = new AlertDialogWrapper(params.context);
        DialogController controller = dialog.controller;
        controller.title = params.title;
        controller.message = params.message;
        controller.view = params.view;
        controller.firstText = params.confirmText;
        // Without a listener, firstMessage stays null. BUTTON_POSITIVE is -1, not 1, so the
        // controller's handler calls the listener.
        if (params.confirmListener != null) {
            controller.firstMessage = controller.handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, params.confirmListener);
        }
        // Cancelability is taken from params.
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
