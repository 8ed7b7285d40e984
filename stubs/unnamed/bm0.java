package unnamed;

/**
 * Stand-in for the billing library's product to query: a the product id, b its type.
 */
public final class bm0 {
    public final String a;
    public final String b;

    public bm0(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
