package unnamed;

/**
 * A navigation menu panel: a click runs the entry and marks it checked (ClickDispatcher case 20).
 */
public abstract class MenuPanelBase {
    public MenuHolder menuHolder;
    public EntryPresenter presenter;

    public abstract void setCheckedItem(MenuEntry entry);
}
