package unnamed;

import com.google.android.filament.Engine;
import com.google.android.filament.gltfio.FilamentAsset;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the highlight colour of each entity of the loaded model. */
public final class EntityHighlighter {
    public final Set<Integer> highlightedEntities = new LinkedHashSet<>();
    public final Set<Integer> excludedEntities = new LinkedHashSet<>();
    public final Map<Integer, float[]> entityColors = new LinkedHashMap<>();
    public NoArgFunction listener;
    public float[] highlightColor;
    public List colors;
    public boolean interactive;
    public boolean animated;
    public float[] cachedColor;
    public EntityCache cache;

    public void reset(Engine engine) {
        entityColors.clear();
        highlightedEntities.clear();
        excludedEntities.clear();
    }

    /** Settings are maps {name, selectable}; an entity with selectable false gets no cached highlight. */
    public void applyEntitySettings(List settings, FilamentAsset asset, Engine engine) {
        for (Map setting : (List<Map>) settings) {
            if (Boolean.FALSE.equals(setting.get("selectable"))) {
                for (int entity : asset.b()) {
                    if (NameMatcher.matches(asset.d(entity), (String) setting.get("name"))) {
                        excludedEntities.add(entity);
                    }
                }
            }
        }
    }

    /** colors holds maps {name, color}; names without one get highlightColor. */
    public float[] colorFor(String name) {
        if (colors != null) {
            for (Map entry : (List<Map>) colors) {
                if (name.equals(entry.get("name"))) {
                    return ColorUtils.toColor((List) entry.get("color"), highlightColor);
                }
            }
        }
        return highlightColor;
    }

    public void highlightEntity(int entity, float[] color, Engine engine) {
        entityColors.put(entity, color);
    }

    public void applyCachedHighlight(int entity, Engine engine) {
        highlightEntity(entity, cachedColor, engine);
    }

    /** Drops the highlights of entities that are not part of asset. */
    public void refreshAsset(FilamentAsset asset) {
        Set<Integer> entities = new HashSet<>();
        for (int entity : asset.b()) {
            entities.add(entity);
        }
        entityColors.keySet().retainAll(entities);
    }

    /** Ends an interactive load: tells the listener, if any. */
    public void commit() {
        if (listener != null) {
            listener.invoke();
        }
    }
}
