package unnamed;

/**
 * An entry of a navigation menu (ClickDispatcher case 20).
 */
public interface MenuEntry {
    boolean isCheckable();

    boolean isChecked();
}
