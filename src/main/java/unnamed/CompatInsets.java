/*
 * Copies the four edges of a platform Insets into an immutable value. The constructor is private,
 * so fromPlatform is the only way to make one.
 */
package unnamed;

import android.graphics.Insets;

/** Left, top, right and bottom insets in pixels. */
public final class CompatInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private CompatInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static CompatInsets fromPlatform(Insets insets) {
        // A null insets throws NullPointerException on the first field read.
        return new CompatInsets(insets.left, insets.top, insets.right, insets.bottom);
    }
}
