package unnamed;

/**
 * Stand-in for the billing library's builder of one product to query: g the product id, h its
 * type.
 */
public final class am0 {
    public String g;
    public String h;

    public bm0 a() {
        return new bm0(g, h);
    }
}
