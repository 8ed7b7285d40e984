package unnamed;

import android.app.Dialog;

/**
 * A dialog's cancel button: ClickDispatcher closes the owner's pickerDialog.
 */
public final class PickerDialogLink {
    public final Owner owner;

    public PickerDialogLink(Owner owner) {
        this.owner = owner;
    }

    /** The holder of the dialog. */
    public static class Owner {
        public Dialog pickerDialog;
    }
}
