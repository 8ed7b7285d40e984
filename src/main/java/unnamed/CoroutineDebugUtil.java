/*
 * Static initialization sets DEBUG_MODE to 0 and builds a synthetic stack trace element whose
 * class is "_COROUTINE." plus the simple name of CoroutineMarker, taking its file and line from
 * the current frame. It then looks up two canonical class names, falling back to fixed Kotlin
 * coroutine class names when a lookup throws.
 */
package unnamed;

public abstract class CoroutineDebugUtil {

    public static final int DEBUG_MODE;

    static {
        DEBUG_MODE = 0;

        Throwable exception = new Exception();
        String coroutineName = CoroutineMarker.class.getSimpleName();
        // Element 0 of a freshly created exception's trace is the frame that built it, supplying
        // the file name and line number.
        StackTraceElement stackTraceElement = exception.getStackTrace()[0];
        StackTraceElement stackTraceElement1 = new StackTraceElement("_COROUTINE.".concat(coroutineName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());

        Object baseContinuation;
        String baseContionationClassName;

        try {
            baseContinuation = ContinuationBase.class.getCanonicalName();
        } catch (Throwable t) {
            // A failed lookup is wrapped rather than rethrown, so class initialization does not
            // fail.
            baseContinuation = new FailureResult(t);
        }

        // A null exception means the lookup succeeded, so the stored value is a String and the
        // cast holds.
        if (ResultUtil.exceptionOrNull(baseContinuation) == null) {
            baseContionationClassName = (String) baseContinuation;
        } else {
            baseContionationClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }

        Object stackTraceRecovery;

        String stackTraceRecoveryName;

        try {
            stackTraceRecovery = CoroutineDebugUtil.class.getCanonicalName();
        } catch (Throwable t) {
            stackTraceRecovery = new FailureResult(t);
        }

        if (ResultUtil.exceptionOrNull(stackTraceRecovery) == null) {
            stackTraceRecoveryName = (String) stackTraceRecovery;
        } else {
            stackTraceRecoveryName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }

    }
}
