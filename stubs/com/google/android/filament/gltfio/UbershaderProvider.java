// Stand-in for the renderer library (gltfio UbershaderProvider): materials exist only natively.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;

public class UbershaderProvider {
    public boolean destroyed;

    public UbershaderProvider(Engine engine) {
    }

    public void destroy() {
        destroyed = true;
    }
}
