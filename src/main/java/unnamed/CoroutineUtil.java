package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

/** Reaches the stdlib's Result box and kotlinx's awaitClose in their explicit forms. */
public final class CoroutineUtil {
    private CoroutineUtil() {
    }

    /** Throws the exception of a failed Result box; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The failed Result box that invokeSuspend receives for {@code exception}. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object awaitClose(ProducerScope<?> producer, Function0<Unit> onClose, Continuation<? super Unit> frame) {
        return ProduceKt.awaitClose(producer, onClose, frame);
    }
}
