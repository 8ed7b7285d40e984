/*
 * A FutureSupplier that asks the wrapped supplier for a ComponentFactory on each get and returns
 * what that factory creates.
 */
package unnamed;

public final class SafeProvider implements FutureSupplier {
    public final ObjectSupplier provider;

    public SafeProvider(ObjectSupplier objectSupplier) {
        provider = objectSupplier;
    }

    @Override
    public final ProvidedValue get() {
        ObjectSupplier boxed = provider;
        return ((ComponentFactory) boxed.get()).create();
    }
}
