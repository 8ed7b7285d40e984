package unnamed;

/**
 * Stand-in for the billing library's subscription offer: a its token, b its pricing phases (dl0).
 */
public final class el0 {
    public final String a;
    public final eg2 b;

    public el0(String a, eg2 b) {
        this.a = a;
        this.b = b;
    }
}
