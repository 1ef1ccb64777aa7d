/*
 * Groups the scene's background colour, three light handles kept as ints, an indirect light and a
 * view flag, and can hand the background colour to a renderer.
 */
package unnamed;

import com.google.android.filament.IndirectLight;
import com.google.android.filament.Renderer;

/** The scene's lighting set-up and background. */
public final class Environment {
    public float[] backgroundColor;
    public int sunLight;
    public int fillLight;
    public int accentLight;
    public IndirectLight indirectLight;
    public boolean viewModeFlag;

    /**
     * Only the background colour reaches the renderer; the lights and indirect light are not
     * applied here.
     */
    public void applyTo(Renderer renderer) {
        renderer.clearColor = backgroundColor;
    }
}
