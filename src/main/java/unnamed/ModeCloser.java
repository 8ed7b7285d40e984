package unnamed;

/**
 * An action mode's close button: ClickDispatcher case 0 closes the mode.
 */
public interface ModeCloser {
    void close();
}
