/*
 * Holds the loaded glTF asset and the entity ids it added to a Filament scene, so they can be
 * taken out again. prepareRenderables records the list of entities. releaseAsset removes each
 * recorded entity from the scene, then resets both fields, so a second release removes nothing.
 */
package unnamed;

import com.google.android.filament.RenderableManager;
import com.google.android.filament.Scene;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.FilamentAsset;

import java.util.List;

/** The loaded asset and the renderable entities it put in the scene. */
public final class AssetHolder {
    public FilamentAsset asset;
    /**
     * Starts as the shared empty list, so a release before any load iterates nothing.
     */
    public List<Integer> renderables = EmptyListHolder.INSTANCE;

    public void releaseAsset(Scene scene, AssetLoader loader) {
        for (int entity : renderables) {
            scene.removeEntity(entity);
        }
        renderables = EmptyListHolder.INSTANCE;
        asset = null;
    }

    /**
     * holder keeps a reference to the caller's list, not a copy.
     */
    public static void prepareRenderables(int flags, AssetHolder holder, RenderableManager manager, List<Integer> entities) {
        holder.renderables = entities;
    }
}
