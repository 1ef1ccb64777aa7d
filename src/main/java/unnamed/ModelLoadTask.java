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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModelLoadTask implements NoArgFunction {
    public final ByteBuffer $buffer;
    public final List $colors;
    public final List $entities;
    public final List $entityGroups;
    public final List $entitySettings;
    public final List $groups;
    public final String $modelKey;
    public final Map $resources;
    public final List $tags;
    public final boolean animated;
    public final boolean interactive;
    public final LoadSource this$0;

    public ModelLoadTask(LoadSource source, ByteBuffer buffer, String modelKey, Map resources, List entities, List tags, List colors, boolean interactive, List groups, boolean animated, List entityGroups, List entitySettings) {
        this.this$0 = source;
        this.$buffer = buffer;
        this.$modelKey = modelKey;
        this.$resources = resources;
        this.$entities = entities;
        this.$tags = tags;
        this.$colors = colors;
        this.interactive = interactive;
        this.$groups = groups;
        this.animated = animated;
        this.$entityGroups = entityGroups;
        this.$entitySettings = entitySettings;
    }

    @Override
    public final Object invoke() {
        FilamentSceneRenderer filamentSceneRenderer = this.this$0.renderer;
        if (filamentSceneRenderer == null) {
            return null;
        }
        CameraController cameraController = filamentSceneRenderer.sceneResources;
        AssetHolder assetHolder = filamentSceneRenderer.assetHolder;
        EntityHighlighter highlighter = filamentSceneRenderer.highlighter;
        Engine engine = filamentSceneRenderer.engine;
        Scene scene = filamentSceneRenderer.scene;
        AssetLoader assetLoader = filamentSceneRenderer.assetLoader;
        ResourceLoader resourceLoader = filamentSceneRenderer.resourceLoader;
        if (engine == null || scene == null || assetLoader == null || resourceLoader == null) {
            return UnitValue.INSTANCE;
        }

        highlighter.reset(engine);
        Set highlighted = highlighter.highlightedEntities;
        highlighter.listener = filamentSceneRenderer.interactionState.listener;
        assetHolder.releaseAsset(scene, assetLoader);
        highlighter.highlightColor = ColorUtils.toColor(this.$tags, new float[]{0.0F, 1.0F, 0.0F, 1.0F});
        highlighter.colors = this.$colors;
        boolean interactive = this.interactive;
        highlighter.interactive = interactive;
        highlighter.animated = this.animated;

        NavigationGraph navigation = filamentSceneRenderer.navigation;
        List groupMaps = this.$entityGroups;
        if (groupMaps != null) {
            ArrayList groups = new ArrayList<>();
            for (Map map : (Iterable<Map>) groupMaps) {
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
            navigation.groups = groups;
            LinkedHashMap links = (LinkedHashMap) navigation.links;
            links.clear();
            // Link each entry of a group's order to the next one, and back again when bidirectional.
            for (EntityGroup group : (List<EntityGroup>) navigation.groups) {
                List order = group.order;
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
            navigation.groups = EmptyListHolder.INSTANCE;
            ((LinkedHashMap) navigation.links).clear();
        }

        String modelKey = this.$modelKey;
        if (interactive) {
            highlighter.cachedColor = ColorUtils.toColor(this.$groups, new float[]{0.8F, 0.8F, 0.2F, 0.6F});
            Context context = filamentSceneRenderer.context;
            EntityCache cache = new EntityCache();
            cache.modelKey = modelKey;
            SharedPreferences preferences = context.getSharedPreferences("interactive_3d_cache", 0);
            cache.preferences = preferences;
            Set cachedEntities = new LinkedHashSet<>();
            cache.entities = cachedEntities;
            Set emptySet = EmptySetHolder.INSTANCE;
            Set<String> stored = preferences.getStringSet("cached_entities_".concat(modelKey), emptySet);
            cachedEntities.clear();
            cachedEntities.addAll(stored != null ? stored : emptySet);
            Log.d("Interactive3dCache", "Loaded " + cachedEntities.size() + " cached entities for model: " + modelKey);
            highlighter.cache = cache;
        }

        ByteBuffer buffer = this.$buffer;
        ((Buffer) buffer).rewind();
        FilamentAsset asset = assetLoader.a(buffer);
        if (asset == null) {
            Log.e("ModelLoader", "Failed to create asset from ".concat(modelKey));
            return UnitValue.INSTANCE;
        }
        assetHolder.asset = asset;
        Map resources = this.$resources;
        if (!resources.isEmpty()) {
            for (String uri : asset.e()) {
                byte[] data = (byte[]) resources.get(uri);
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

        FilamentAsset currentAsset = (FilamentAsset) assetHolder.asset;
        ValuePair bounds;
        if (currentAsset == null) {
            bounds = null;
        } else {
            BoundsBox box = currentAsset.a();
            bounds = new ValuePair((float[]) box.center, (float[]) box.extent);
        }
        if (bounds != null) {
            float[] center = (float[]) bounds.first;
            float[] extent = (float[]) bounds.second;
            // Aim the camera at the model's center, at a distance scaled by its largest extent.
            cameraController.target = new float[]{center[0], center[1], center[2]};
            float max = Math.max(extent[0], Math.max(extent[1], extent[2]));
            float scale = max > 0.0F ? 2.0F / max : 1.0F;
            cameraController.distance = 2.0F / (float) Math.tan(Math.toRadians(45.0) / 8.0) * 1.4F / scale;
            cameraController.yaw = 0.0F;
            cameraController.pitch = 0.0F;
            Camera camera = filamentSceneRenderer.camera;
            if (camera != null) {
                cameraController.updateProjection(camera, filamentSceneRenderer.width, filamentSceneRenderer.height);
                cameraController.updateView(camera);
            }
        }

        List settings = this.$entitySettings;
        if (settings != null && !settings.isEmpty()) {
            highlighter.applyEntitySettings(settings, asset, engine);
        }
        List entityNames = this.$entities;
        if (entityNames != null) {
            for (String name : (Iterable<String>) entityNames) {
                for (int entity : asset.b()) {
                    if (NameMatcher.matches(asset.d(entity), name) && !highlighted.contains(entity)) {
                        highlighter.highlightEntity(entity, highlighter.colorFor(name), engine);
                        highlighted.add(entity);
                    }
                }
            }
            highlighter.refreshAsset(asset);
        }
        if (interactive) {
            if (highlighter.interactive) {
                EntityCache cache = highlighter.cache;
                if (cache != null) {
                    Iterable cachedNames = (LinkedHashSet) cache.entities;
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
