/*
 * Static name comparison in which two nulls match and one null never does.
 */
package unnamed;

import java.util.Objects;

public final class NameMatcher {
    private NameMatcher() {
    }

    /** Exact, null-safe name equality. */
    public static boolean matches(String name, String wanted) {
        return Objects.equals(name, wanted);
    }
}
