package unnamed;

import java.util.List;

/**
 * Stand-in for the billing library's holder of a list, such as an offer's pricing phases: h.
 */
public final class eg2 {
    public final List h;

    public eg2(List h) {
        this.h = h;
    }
}
