/*
 * Wraps a set and adds a public dirty flag, which starts false.
 */
package unnamed;

import java.util.Set;

public final class FlaggedSet extends SetWrapper {
    public FlaggedSet(Set set) {
        super(set);
    }

    public boolean dirty;
}
