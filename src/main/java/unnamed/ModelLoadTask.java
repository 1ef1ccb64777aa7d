/*
 * Loads a model from a byte buffer into a Filament scene, then sets up navigation links, highlight
 * caching, camera framing and entity highlights around it. invoke returns null when the LoadSource
 * has no renderer. It returns UnitValue.INSTANCE in every other case, including early exits when
 * the engine, scene or a loader is missing, or when no asset is produced. The steps run in a fixed
 * order. First the highlighter is reset and the old asset is released. Next the navigation links
 * and the interactive cache are rebuilt, then the new asset is loaded and added to the scene, then
 * the camera is framed. Settings, named highlights and cached highlights are applied last.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.filament.Camera;
import com.google.android.filament.Engine;
import com.google.android.filament.RenderableManager;
import com.google.android.filament.Scene;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.FilamentAsset;
import com.google.android.filament.gltfio.ResourceLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModelLoadTask implements NoArgFunction {
    public final ByteBuffer buffer;
    public final List colors;
    public final List entityNames;
    public final List entityGroups;
    public final List entitySettings;
    public final List cachedColor;
    public final String modelKey;
    public final Map resources;
    public final List highlightColor;
    public final boolean animated;
    public final boolean interactive;
    public final LoadSource source;

    public ModelLoadTask(LoadSource source, ByteBuffer buffer, String modelKey, Map resources, List entityNames, List highlightColor, List colors, boolean interactive, List cachedColor, boolean animated, List entityGroups, List entitySettings) {
        this.source = source;
        this.buffer = buffer;
        this.modelKey = modelKey;
        this.resources = resources;
        this.entityNames = entityNames;
        this.highlightColor = highlightColor;
        this.colors = colors;
        this.interactive = interactive;
        this.cachedColor = cachedColor;
        this.animated = animated;
        this.entityGroups = entityGroups;
        this.entitySettings = entitySettings;
    }

    @Override
    public final Object invoke() {
        // A missing renderer returns null, but a missing engine, scene or loader returns
        // UnitValue.INSTANCE, so callers can tell these two cases apart.
        FilamentSceneRenderer renderer = this.source.renderer;
        if (renderer == null) {
            return null;
        }
        CameraController cameraController = renderer.sceneResources;
        AssetHolder assetHolder = renderer.assetHolder;
        EntityHighlighter highlighter = renderer.highlighter;
        Engine engine = renderer.engine;
        Scene scene = renderer.scene;
        AssetLoader assetLoader = renderer.assetLoader;
        ResourceLoader resourceLoader = renderer.resourceLoader;
        if (engine == null || scene == null || assetLoader == null || resourceLoader == null) {
            return UnitValue.INSTANCE;
        }

        // highlighted is read after the reset and is used below to skip entities that are already
        // highlighted, so the same entity is not highlighted twice.
        highlighter.reset(engine);
        Set highlighted = highlighter.highlightedEntities;
        highlighter.listener = renderer.interactionState.listener;
        // The previous asset leaves the scene here. If the new asset fails to load below, the
        // scene is left without one.
        assetHolder.releaseAsset(scene, assetLoader);
        highlighter.highlightColor = ColorUtils.toColor(this.highlightColor, new float[]{0.0F, 1.0F, 0.0F, 1.0F});
        highlighter.colors = this.colors;
        highlighter.interactive = this.interactive;
        highlighter.animated = this.animated;

        NavigationGraph navigation = renderer.navigation;
        if (this.entityGroups != null) {
            ArrayList groups = new ArrayList<>();
            // An entry becomes an EntityGroup only when "group" is a String, "order" is a List and
            // "bidirectional" is a Boolean; other entries are dropped without notice. A
            // "tiedGroup" that is missing or is not a String becomes null.
            for (Map map : (Iterable<Map>) this.entityGroups) {
                Object groupValue = map.get("group");
                String groupName = groupValue instanceof String ? (String) groupValue : null;
                EntityGroup group = null;
                if (groupName != null) {
                    Object orderValue = map.get("order");
                    List order = orderValue instanceof List ? (List) orderValue : null;
                    if (order != null) {
                        Object bidirectionalValue = map.get("bidirectional");
                        Boolean bidirectional = bidirectionalValue instanceof Boolean ? (Boolean) bidirectionalValue : null;
                        if (bidirectional != null) {
                            Object tiedValue = map.get("tiedGroup");
                            String tiedGroup = tiedValue instanceof String ? (String) tiedValue : null;
                            group = new EntityGroup(groupName, order, bidirectional.booleanValue(), tiedGroup);
                        }
                    }
                }
                if (group != null) {
                    groups.add(group);
                }
            }
            // The groups list is replaced and links is cleared, so no edges from a previously
            // loaded model survive.
            navigation.groups = groups;
            Map links = navigation.links;
            links.clear();
            // Link each entry of a group's order to the next one, and back again when bidirectional.
            for (EntityGroup group : navigation.groups) {
                List order = group.order;
                // With last set to size minus one, an order with fewer than two entries adds no
                // links. Order entries are cast to String, so a non-string entry throws
                // ClassCastException. Example: the bidirectional order [A, B, C] gives A to {B}, B
                // to {A, C}, C to {B}. LinkedHashSet keeps targets in insertion order and drops
                // repeated targets.
                int last = order.size() - 1;
                int index = 0;
                while (index < last) {
                    String from = (String) order.get(index);
                    index++;
                    String to = (String) order.get(index);
                    Object targets = links.get(from);
                    if (targets == null) {
                        targets = new LinkedHashSet<>();
                        links.put(from, targets);
                    }
                    ((Set) targets).add(to);
                    if (group.bidirectional) {
                        Object reverseTargets = links.get(to);
                        if (reverseTargets == null) {
                            reverseTargets = new LinkedHashSet<>();
                            links.put(to, reverseTargets);
                        }
                        ((Set) reverseTargets).add(from);
                    }
                }
            }
        } else {
            // Without group data, navigation is reset to an empty list and an empty link map.
            navigation.groups = EmptyListHolder.INSTANCE;
            navigation.links.clear();
        }

        if (this.interactive) {
            // For interactive models, the cached entity names for this modelKey are read from the
            // private interactive_3d_cache preferences under "cached_entities_" plus the key.
            highlighter.cachedColor = ColorUtils.toColor(this.cachedColor, new float[]{0.8F, 0.8F, 0.2F, 0.6F});
            Context context = renderer.context;
            EntityCache cache = new EntityCache();
            cache.modelKey = this.modelKey;
            SharedPreferences preferences = context.getSharedPreferences("interactive_3d_cache", Context.MODE_PRIVATE);
            cache.preferences = preferences;
            Set cachedEntities = new LinkedHashSet<>();
            cache.entities = cachedEntities;
            Set emptySet = EmptySetHolder.INSTANCE;
            Set<String> stored = preferences.getStringSet("cached_entities_".concat(this.modelKey), emptySet);
            // The stored names are copied into a new LinkedHashSet, so later changes to
            // cache.entities never touch the set that getStringSet returned. A null result adds
            // nothing.
            cachedEntities.clear();
            cachedEntities.addAll(stored != null ? stored : emptySet);
            Log.d("Interactive3dCache", "Loaded " + cachedEntities.size() + " cached entities for model: " + this.modelKey);
            highlighter.cache = cache;
        }

        ((Buffer) this.buffer).rewind();
        // A null asset is logged and ends the load, after the old asset has already been released
        // and navigation has been rebuilt.
        FilamentAsset asset = assetLoader.a(this.buffer);
        if (asset == null) {
            Log.e("ModelLoader", "Failed to create asset from ".concat(this.modelKey));
            return UnitValue.INSTANCE;
        }
        assetHolder.asset = asset;
        // Each string from asset.e() is used as a key into resources. Matching bytes are wrapped
        // and passed to resourceLoader.a under that key, and strings with no entry are skipped.
        if (!this.resources.isEmpty()) {
            for (String uri : asset.e()) {
                byte[] data = (byte[]) this.resources.get(uri);
                if (data != null) {
                    resourceLoader.a(uri, ByteBuffer.wrap(data));
                }
            }
        }
        resourceLoader.c(asset);
        asset.f();
        for (int entity : asset.b()) {
            scene.a(entity);
        }
        RenderableManager renderableManager = engine.b;
        int[] assetEntities = asset.b();
        // The entity ids are boxed into a list: no ids gives EmptyListHolder.INSTANCE, one id uses
        // listOf, and more ids go into an ArrayList sized to the count.
        List renderables = EmptyListHolder.INSTANCE;
        if (assetEntities.length == 1) {
            renderables = ListUtils.listOf(assetEntities[0]);
        } else if (assetEntities.length > 1) {
            ArrayList entityList = new ArrayList<>(assetEntities.length);
            for (int entity : assetEntities) {
                entityList.add(Integer.valueOf(entity));
            }
            renderables = entityList;
        }
        AssetHolder.prepareRenderables(0, assetHolder, renderableManager, renderables);

        // The bounds are read back from assetHolder.asset. The first three components of center
        // and of extent are used below.
        FilamentAsset currentAsset = assetHolder.asset;
        ValuePair bounds;
        if (currentAsset == null) {
            bounds = null;
        } else {
            BoundsBox box = currentAsset.a();
            bounds = new ValuePair(box.center, box.extent);
        }
        if (bounds != null) {
            float[] center = (float[]) bounds.first;
            float[] extent = (float[]) bounds.second;
            // Aim the camera at the model's center, at a distance scaled by its largest extent.
            cameraController.target = new float[]{center[0], center[1], center[2]};
            // Example: an extent of (1, 4, 2) gives a max of 4 and a scale of 0.5. The distance is
            // 2 / tan(5.625°) × 1.4 / 0.5, which is about 56.9, so the distance grows in
            // proportion to the largest extent. A max of zero or less uses a scale of 1.
            float max = Math.max(extent[0], Math.max(extent[1], extent[2]));
            float scale = max > 0.0F ? 2.0F / max : 1.0F;
            cameraController.distance = 2.0F / (float) Math.tan(Math.toRadians(45.0) / 8.0) * 1.4F / scale;
            cameraController.yaw = 0.0F;
            cameraController.pitch = 0.0F;
            Camera camera = renderer.camera;
            // Without a camera, the target and distance are still stored, but the projection and
            // view are not updated.
            if (camera != null) {
                cameraController.updateProjection(camera, renderer.width, renderer.height);
                cameraController.updateView(camera);
            }
        }

        // Entity settings are applied before the named and cached highlights.
        if (this.entitySettings != null && !this.entitySettings.isEmpty()) {
            highlighter.applyEntitySettings(this.entitySettings, asset, engine);
        }
        if (this.entityNames != null) {
            // For each requested name, every entity whose asset.d value matches through
            // NameMatcher and is not yet highlighted gets that name's color and joins highlighted.
            // Because of this, a later name cannot recolor an entity.
            for (String name : (Iterable<String>) this.entityNames) {
                for (int entity : asset.b()) {
                    if (NameMatcher.matches(asset.d(entity), name) && !highlighted.contains(entity)) {
                        highlighter.highlightEntity(entity, highlighter.colorFor(name), engine);
                        highlighted.add(entity);
                    }
                }
            }
            highlighter.refreshAsset(asset);
        }
        // Cached highlights need both this task and the highlighter to be interactive. They skip
        // entities already highlighted by name and entities in excludedEntities. commit runs
        // whenever this task is interactive.
        if (this.interactive) {
            if (highlighter.interactive) {
                EntityCache cache = highlighter.cache;
                if (cache != null) {
                    Iterable cachedNames = cache.entities;
                    if (cachedNames != null) {
                        for (String name : (Iterable<String>) cachedNames) {
                            for (int entity : asset.b()) {
                                if (NameMatcher.matches(asset.d(entity), name) && !highlighted.contains(entity) && !highlighter.excludedEntities.contains(entity)) {
                                    highlighter.applyCachedHighlight(entity, engine);
                                }
                            }
                        }
                    }
                }
            }
            highlighter.commit();
        }
        return UnitValue.INSTANCE;
    }
}
