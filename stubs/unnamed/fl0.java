package unnamed;

import java.util.List;

/**
 * Stand-in for the billing library's details of a product: its id and h its offers (el0).
 */
public final class fl0 {
    public final String productId;
    public final List h;

    public fl0(String productId, List h) {
        this.productId = productId;
        this.h = h;
    }
}
