/*
 * Answers window inset and visibility queries by converting the compat type mask with
 * Type.toPlatformType and asking the wrapped platform WindowInsets directly. Results are wrapped
 * back through CompatInsets.fromPlatform. consumeView does nothing in this implementation.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsImpl {

    /**
     * A shared instance that wraps the platform's consumed insets, with null passed as the second
     * argument to wrap.
     */
    public static final CompatWindowInsets CONSUMED_INSETS =
            CompatWindowInsets.wrap(WindowInsets.CONSUMED, null);

    public WindowInsetsImpl30(CompatWindowInsets windowInsets, WindowInsets platformInsets) {
        super(windowInsets, platformInsets);
    }

    @Override
    public CompatInsets getInsetsIgnoringVisibility(int typeMask) {
        return CompatInsets.fromPlatform(platformInsets.getInsetsIgnoringVisibility(Type.toPlatformType(typeMask)));
    }

    @Override
    public CompatInsets getInsets(int typeMask) {
        return CompatInsets.fromPlatform(platformInsets.getInsets(Type.toPlatformType(typeMask)));
    }

    @Override
    public void consumeView(View view) {
    }

    @Override
    public boolean isVisible(int typeMask) {
        return platformInsets.isVisible(Type.toPlatformType(typeMask));
    }
}
