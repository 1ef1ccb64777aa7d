/*
 * One shared immutable empty set; adding to it throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptySetHolder {
    public static final Set INSTANCE = Collections.emptySet();

    private EmptySetHolder() {
    }
}
