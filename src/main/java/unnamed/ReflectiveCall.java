/*
 * Subclass that only passes the registry, class and target to ReflectiveInvoker.
 */
package unnamed;

public final class ReflectiveCall extends ReflectiveInvoker {

    public ReflectiveCall(ObjectRegistry registry, Class<?> clazz, Object target) {
        super(registry, clazz, target);
    }
}
