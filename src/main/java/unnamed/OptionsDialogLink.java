package unnamed;

import android.app.Dialog;

/**
 * A dialog's cancel button: ClickDispatcher closes the owner's optionsDialog.
 */
public final class OptionsDialogLink {
    public final Owner owner;

    public OptionsDialogLink(Owner owner) {
        this.owner = owner;
    }

    /** The holder of the dialog. */
    public static class Owner {
        public Dialog optionsDialog;
    }
}
