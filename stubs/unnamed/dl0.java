package unnamed;

/**
 * Stand-in for the billing library's pricing phase: a the formatted price, b the price in
 * micro-units, c the currency code, d the billing period.
 */
public final class dl0 {
    public final String a;
    public final long b;
    public final String c;
    public final String d;

    public dl0(String a, long b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
