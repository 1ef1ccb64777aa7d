/*
 * Links a frame callback to the FilamentSceneRenderer it was made for.
 */
package unnamed;

/** A renderer's frame callback. */
public final class FrameCallback {
    public final FilamentSceneRenderer renderer;

    public FrameCallback(FilamentSceneRenderer renderer) {
        this.renderer = renderer;
    }
}
