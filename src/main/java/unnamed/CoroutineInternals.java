package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.internal.ChannelFlowKt;
import kotlinx.coroutines.internal.ThreadContextKt;

/** Reaches kotlinx internals that Kotlin code of another module may not call. */
final class CoroutineInternals {
    private CoroutineInternals() {
    }

    static Object threadContextElements(CoroutineContext context) {
        return ThreadContextKt.threadContextElements(context);
    }

    /** block is a suspend function of one argument, a Function2 at run time. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object withContextUndispatched(CoroutineContext context, Object value, Object countOrElement, Object block, Continuation frame) {
        return ChannelFlowKt.withContextUndispatched(context, value, countOrElement, (Function2) block, frame);
    }
}
