/*
 * Wraps a downstream collector in kotlinx's SafeCollector for a fixed context and delegates emit
 * and releaseIntercepted to it. SafeCollector throws IllegalStateException when a value is emitted
 * from a different coroutine context than the one collecting.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.internal.SafeCollector;

/** Forwards to the downstream collector after checking that emits come from the collecting context. */
public final class ContextCheckingCollector extends Continuation2 implements ValueCollector {
    private final SafeCollector<Object> checked;

    public ContextCheckingCollector(ValueCollector downstream, CoroutineContext context) {
        // There is no calling frame, so the context is given explicitly instead of being inherited
        // from a completion.
        super(null, context);
        this.checked = new SafeCollector<>(downstream, context);
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> frame) {
        return checked.emit(value, frame);
    }

    @Override
    public void releaseIntercepted() {
        // Releases SafeCollector's intercepted continuation, the one that emit actually suspended
        // on.
        checked.releaseIntercepted();
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed Result box is rethrown; any other value is returned as it is.
        CoroutineUtil.throwOnFailure(result);
        return result;
    }
}
