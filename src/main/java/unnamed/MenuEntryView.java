package unnamed;

/**
 * The view of one navigation menu entry (ClickDispatcher case 20).
 */
public interface MenuEntryView {
    MenuEntry getItemData();
}
