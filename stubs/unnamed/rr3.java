package unnamed;

import java.util.List;

/**
 * Stand-in for the billing library's builder of a product details query: h the products.
 */
public final class rr3 {
    public final byte code;
    public final boolean flag;
    public List<bm0> h;

    public rr3(byte code, boolean flag) {
        this.code = code;
        this.flag = flag;
    }
}
