package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** The compat insets' answers, taken from the platform insets it holds. */
public abstract class WindowInsetsImpl {
    public final WindowInsets platformInsets;

    public WindowInsetsImpl(CompatWindowInsets host, WindowInsets platformInsets) {
        this.platformInsets = platformInsets;
    }

    public abstract CompatInsets getInsets(int typeMask);

    public abstract CompatInsets getInsetsIgnoringVisibility(int typeMask);

    public abstract boolean isVisible(int typeMask);

    /** Takes what it needs from the insets' view. */
    public abstract void consumeView(View view);
}
