package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing library's list helper: j makes an unchanging copy of a list (null for
 * an empty one), h is the empty list.
 */
public final class wh2 {
    public static final eg2 h = new eg2(Collections.emptyList());

    public static List j(List list) {
        if (list == null || list.isEmpty()) return null;
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
