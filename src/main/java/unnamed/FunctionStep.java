/*
 * Applies a TransformFunction to a resolved value and passes whatever it returns straight to
 * setResult, with the inherited TransformFuture driving when these two hooks are called.
 */
package unnamed;

public final class FunctionStep extends TransformFuture {

    public FunctionStep(ObjectRegistry registry, Object objectToResolve) {
        super(registry, objectToResolve);
    }

    @Override
    public final Object applyFunction(Object function, Object value) {
        // The function argument must be a TransformFunction, or the cast throws.
        return ((TransformFunction) function).apply(value);
    }

    @Override
    public final void onResult(Object result) {
        setResult(result);
    }
}
