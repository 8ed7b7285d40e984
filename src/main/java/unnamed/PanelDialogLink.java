package unnamed;

import android.app.Dialog;

/**
 * A dialog's cancel button: ClickDispatcher closes the owner's panelDialog.
 */
public final class PanelDialogLink {
    public final Owner owner;

    public PanelDialogLink(Owner owner) {
        this.owner = owner;
    }

    /** The holder of the dialog. */
    public static class Owner {
        public Dialog panelDialog;
    }
}
