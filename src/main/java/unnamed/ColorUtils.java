/*
 * Converts a list of four numbers to an RGBA float array. A null list, the wrong length or any
 * non-Number element gives fallback instead. Example: [1, 0, 0, 1] → {1f, 0f, 0f, 1f}, and [1, 0,
 * 0] → fallback.
 */
package unnamed;

import java.util.List;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** Four numbers (RGBA) as a colour; anything else gives fallback. */
    public static float[] toColor(List values, float[] fallback) {
        if (values == null || values.size() != 4) {
            return fallback;
        }
        float[] color = new float[4];
        for (int i = 0; i < 4; i++) {
            if (!(values.get(i) instanceof Number)) {
                // Elements already converted are discarded; the result is all or nothing.
                return fallback;
            }
            color[i] = ((Number) values.get(i)).floatValue();
        }
        return color;
    }
}
