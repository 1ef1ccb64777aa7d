/*
 * logWarning writes prefix and message as one warning line under tag. check calls getClass, so a
 * null value throws NullPointerException.
 */
package unnamed;

import android.util.Log;

public final class Diagnostics {
    private Diagnostics() {
    }

    public static void logWarning(String prefix, String message, String tag) {
        Log.w(tag, prefix + message);
    }

    public static void check(Object value) {
        value.getClass();
    }
}
