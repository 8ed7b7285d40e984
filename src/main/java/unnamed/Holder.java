/*
 * Wraps one Delegate in a final public field set by the constructor.
 */
package unnamed;

public final class Holder {

    public final Delegate delegate;

    public Holder(Delegate d) {
        delegate = d;
    }
}
