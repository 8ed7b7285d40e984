package unnamed;

/**
 * Holds a navigation menu, which runs an entry's action (ClickDispatcher case 20).
 */
public class MenuHolder {
    public Actions menu;

    public interface Actions {
        boolean performAction(MenuEntry entry, EntryPresenter presenter, int flags);
    }
}
