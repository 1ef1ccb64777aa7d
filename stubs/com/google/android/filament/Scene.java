// Stand-in for the renderer library (Filament Scene): keeps its entities, indirect light and skybox.
package com.google.android.filament;

import java.util.LinkedHashSet;
import java.util.Set;

public class Scene {
    public final Set<Integer> entities = new LinkedHashSet<>();
    public IndirectLight indirectLight;
    public Object skybox;

    public void a(int entity) {
        entities.add(entity);
    }

    public void removeEntity(int entity) {
        entities.remove(entity);
    }

    public void d(IndirectLight light) {
        indirectLight = light;
    }

    public void e(Object skybox) {
        this.skybox = skybox;
    }
}
