/*
 * b forwards its arguments to the b method of the inherited b field, then sets the target's b to c
 * and returns that same target.
 */
package unnamed;

public final class f05 extends qy4 {

    public final ln1 c;

    public f05(c32 base, ln1 replacement) {
        super(base);
        c = replacement;
    }

    @Override
    public final l22 b(int index, l22 target, long position) {
        this.b.b(index, target, position);
        lk1 info = (target.b = c).b;
        return target;
    }
}
