/*
 * Static helper that wraps a coroutine context in a new ScopeHandle.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class Equality {
    private Equality() {
    }

    public static ScopeHandle createScope(CoroutineContext context) {
        return new ScopeHandle(context);
    }
}
