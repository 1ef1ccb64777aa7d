/*
 * A coroutine scope that returns the given context unchanged and adds no job or dispatcher of its
 * own.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class ScopeHandle implements CoroutineScope {
    private final CoroutineContext context;

    public ScopeHandle(CoroutineContext context) {
        this.context = context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }
}
