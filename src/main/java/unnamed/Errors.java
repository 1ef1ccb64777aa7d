package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class Errors {
    private Errors() {
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** A value of an unexpected type where the caller allows none. */
    public static void unexpected() {
        throw new IllegalStateException("Unexpected value");
    }
}
