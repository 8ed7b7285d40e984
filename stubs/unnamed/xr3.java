package unnamed;

import java.util.List;

/**
 * Stand-in for the billing library's product details query: the products it asks for.
 */
public final class xr3 {
    public final List<bm0> products;

    public xr3(rr3 builder) {
        this.products = builder.h;
    }
}
