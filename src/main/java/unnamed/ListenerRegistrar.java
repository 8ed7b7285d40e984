/*
 * A single-method contract for registering a LayoutState as a listener.
 */
package unnamed;

public interface ListenerRegistrar {
    void addListener(LayoutState transitionListener);
}
