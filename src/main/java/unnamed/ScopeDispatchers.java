/*
 * Gives Java code the kotlinx default dispatcher as a static field.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ScopeDispatchers {
    public static final CoroutineDispatcher computation = Dispatchers.getDefault();

    private ScopeDispatchers() {
    }
}
