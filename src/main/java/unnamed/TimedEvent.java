/*
 * A TreeNode that keeps an EventPayload alongside the int passed to TreeNode.
 */
package unnamed;

public final class TimedEvent extends TreeNode {
    public final EventPayload payload;

    public TimedEvent(int i, EventPayload eventPayload) {
        super(i);
        this.payload = eventPayload;
    }
}
