/*
 * Static helpers that always throw IllegalStateException. error passes its argument through
 * String.valueOf, so a null message becomes "null".
 */
package unnamed;

public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void error(Object message) {
        throw new IllegalStateException(String.valueOf(message));
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
