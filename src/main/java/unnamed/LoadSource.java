package unnamed;

/** Owner of a model load: hands its renderer to the ModelLoadTask. */
public final class LoadSource {
    public final FilamentSceneRenderer renderer;

    public LoadSource(FilamentSceneRenderer renderer) {
        this.renderer = renderer;
    }
}
