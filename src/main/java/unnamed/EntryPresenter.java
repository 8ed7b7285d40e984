package unnamed;

/**
 * Presents a navigation menu's entries (ClickDispatcher case 20).
 */
public interface EntryPresenter {
}
