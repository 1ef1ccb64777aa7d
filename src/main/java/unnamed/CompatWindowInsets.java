/*
 * Wraps platform WindowInsets in a WindowInsetsImpl30, which is given a reference back to this
 * wrapper. wrap builds the wrapper and, when a view is given, passes the view to the
 * implementation's consumeView.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Window insets answered in compat types through the API 30 implementation. */
public final class CompatWindowInsets {
    public final WindowInsetsImpl impl;

    private CompatWindowInsets(WindowInsets insets) {
        impl = new WindowInsetsImpl30(this, insets);
    }

    public static CompatWindowInsets wrap(WindowInsets insets, View view) {
        CompatWindowInsets compat = new CompatWindowInsets(insets);
        // A null view skips consumeView entirely.
        if (view != null) {
            compat.impl.consumeView(view);
        }
        return compat;
    }
}
