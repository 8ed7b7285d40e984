package unnamed;

/**
 * The panel ClickDispatcher case 20 is given.
 */
public abstract class MenuPanel extends MenuPanelBase {
}
