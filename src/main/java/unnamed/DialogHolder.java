package unnamed;

/**
 * A built dialog with its two buttons, as Workout.createConfirmDialog hands it to its callers,
 * which attach the buttons' listeners. The code names the kind of dialog (9: a confirm dialog).
 */
public final class DialogHolder {
    public final Object dialog;
    public final Object negativeButton;
    public final Object positiveButton;
    public final byte code;

    public DialogHolder(Object dialog, Object negativeButton, Object positiveButton, byte code) {
        this.dialog = dialog;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.code = code;
    }
}
