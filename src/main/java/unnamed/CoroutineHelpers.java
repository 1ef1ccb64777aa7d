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
     * {@code cause} as suppressed, also when the action fails after suspending.
     */
    @SuppressWarnings("unchecked")
    public static Object invokeSafely(FlowCollector<?> receiver, Function3 action, Throwable cause, Continuation2 frame) {
        Continuation2 guard = new Continuation2(frame) {
            @Override
            public Object invokeSuspend(Object result) {
                try {
                    CoroutineUtil.throwOnFailure(result);
                    return result;
                } catch (Throwable e) {
                    throw addCause(e, cause);
                }
            }
        };
        try {
            return action.invoke(receiver, cause, guard);
        } catch (Throwable e) {
            throw addCause(e, cause);
        }
    }

    private static RuntimeException addCause(Throwable e, Throwable cause) {
        if (cause != null && cause != e) {
            e.addSuppressed(cause);
        }
        return sneaky(e);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable e) throws T {
        throw (T) e;
    }
}
