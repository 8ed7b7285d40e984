package unnamed;

import java.util.List;

/**
 * Stand-in for the billing library's listener of a purchases query: b(result, purchases).
 */
public interface wl0 {
    void b(gd result, List purchases);
}
