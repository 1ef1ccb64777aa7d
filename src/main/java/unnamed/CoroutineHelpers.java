/*
 * Exception helpers for explicit coroutine code. closeFinally delegates to the stdlib's
 * closeFinally. invokeSafely runs a three-argument action and, when the action throws an exception
 * other than cause, adds cause to it as suppressed before rethrowing.
 */
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Runs {@code action(receiver, cause)}; a different failure from the action carries
     * {@code cause} as suppressed.
     */
    @SuppressWarnings("unchecked")
    public static Object invokeSafely(FlowCollector<?> receiver, Function3 action, Throwable cause, Continuation2 frame) {
        try {
            return action.invoke(receiver, cause, frame);
        } catch (Throwable e) {
            // addCause always throws through sneaky. The throw keyword here is only there for the
            // compiler and is never reached.
            throw addCause(e, cause);
        }
    }

    private static RuntimeException addCause(Throwable e, Throwable cause) {
        // Skipping the case cause == e avoids addSuppressed's IllegalArgumentException on
        // self-suppression.
        if (cause != null && cause != e) {
            e.addSuppressed(cause);
        }
        return sneaky(e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable e) throws T {
        // The unchecked cast erases to Throwable, so checked exceptions are rethrown as they are
        // without being declared.
        throw (T) e;
    }
}
