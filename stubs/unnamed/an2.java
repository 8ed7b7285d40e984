package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing library's empty list: k.
 */
public final class an2 {
    public static final List k = Collections.emptyList();
}
