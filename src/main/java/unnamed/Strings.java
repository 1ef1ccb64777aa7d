/*
 * Static Java entry points to the Kotlin string helpers. contains always matches case-sensitively,
 * while indexOf leaves case handling to its caller.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class Strings {
    private Strings() {
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
