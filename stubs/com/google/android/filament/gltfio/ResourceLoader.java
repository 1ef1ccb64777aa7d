// Stand-in for the renderer library (gltfio ResourceLoader): keeps the resource data it is given.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ResourceLoader {
    public final Map<String, ByteBuffer> resources = new HashMap<>();

    public ResourceLoader(Engine engine) {
    }

    public ResourceLoader a(String uri, ByteBuffer data) {
        resources.put(uri, data);
        return this;
    }

    public ResourceLoader c(FilamentAsset asset) {
        return this;
    }

    public void destroy() {
        resources.clear();
    }
}
