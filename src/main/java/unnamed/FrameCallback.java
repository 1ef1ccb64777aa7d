package unnamed;

/** Frame callback for a renderer; nothing posts it yet. */
public final class FrameCallback {
    public final FilamentSceneRenderer renderer;

    public FrameCallback(FilamentSceneRenderer renderer) {
        this.renderer = renderer;
    }
}
