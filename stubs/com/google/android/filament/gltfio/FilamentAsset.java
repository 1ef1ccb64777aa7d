// Stand-in for the renderer library (gltfio FilamentAsset): a loaded model's entities, names,
// external resource URIs and bounding box.
package com.google.android.filament.gltfio;

import unnamed.BoundsBox;

public class FilamentAsset {
    private final int[] entities;
    private final String[] names;
    private final String[] uris;
    private final BoundsBox bounds;

    FilamentAsset(int[] entities, String[] names, String[] uris, BoundsBox bounds) {
        this.entities = entities;
        this.names = names;
        this.uris = uris;
        this.bounds = bounds;
    }

    public int[] b() {
        return entities;
    }

    public String d(int entity) {
        for (int i = 0; i < entities.length; i++) {
            if (entities[i] == entity) {
                return names[i];
            }
        }
        return null;
    }

    public String[] e() {
        return uris;
    }

    public BoundsBox a() {
        return bounds;
    }

    public void f() {
    }
}
