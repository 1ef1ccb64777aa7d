// Stand-in for the renderer library (gltfio AssetLoader): reads glTF JSON or GLB bytes into a
// FilamentAsset (one entity per node, external URIs, bounds from VEC3 accessors); null if not glTF.
package com.google.android.filament.gltfio;

import com.google.android.filament.Engine;
import com.google.android.filament.EntityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoundsBox;

public class AssetLoader {
    private final EntityManager entityManager;
    public boolean destroyed;

    public AssetLoader(Engine engine, UbershaderProvider provider, EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public void destroy() {
        destroyed = true;
    }

    public FilamentAsset a(ByteBuffer buffer) {
        ByteBuffer bytes = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        int offset = 0;
        int length = bytes.remaining();
        // A GLB file is spotted only by its magic, and the JSON chunk length is read from byte 12.
        // The binary chunk is skipped, so buffer data stored inside a GLB never reaches the asset,
        // while gltfio does use it.
        if (length >= 20 && bytes.getInt(0) == 0x46546C67) {
            offset = 20;
            length = bytes.getInt(12);
            if (length < 0 || length > bytes.remaining() - offset) {
                return null;
            }
        }
        byte[] text = new byte[length];
        bytes.position(offset);
        bytes.get(text);
        try {
            JSONObject gltf = new JSONObject(new String(text, StandardCharsets.UTF_8));
            gltf.getJSONObject("asset");
            JSONArray nodes = gltf.optJSONArray("nodes");
            int count = nodes == null ? 0 : nodes.length();
            int[] entities = new int[count];
            String[] names = new String[count];
            for (int i = 0; i < count; i++) {
                entities[i] = entityManager.a();
                names[i] = nodes.getJSONObject(i).optString("name", null);
            }
            List<String> uris = new ArrayList<>();
            for (String key : new String[]{"buffers", "images"}) {
                JSONArray items = gltf.optJSONArray(key);
                for (int i = 0; items != null && i < items.length(); i++) {
                    String uri = items.getJSONObject(i).optString("uri", null);
                    if (uri != null && !uri.startsWith("data:")) {
                        uris.add(uri);
                    }
                }
            }
            float[] min = null;
            float[] max = null;
            JSONArray accessors = gltf.optJSONArray("accessors");
            for (int i = 0; accessors != null && i < accessors.length(); i++) {
                JSONObject accessor = accessors.getJSONObject(i);
                JSONArray lo = accessor.optJSONArray("min");
                JSONArray hi = accessor.optJSONArray("max");
                // Any VEC3 accessor with both min and max widens the box here, not only the vertex
                // positions that gltfio takes bounds from.
                if (!"VEC3".equals(accessor.optString("type")) || lo == null || hi == null) {
                    continue;
                }
                if (min == null) {
                    min = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                    max = new float[]{-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
                }
                for (int k = 0; k < 3; k++) {
                    min[k] = Math.min(min[k], (float) lo.getDouble(k));
                    max[k] = Math.max(max[k], (float) hi.getDouble(k));
                }
            }
            float[] center = new float[3];
            float[] extent = new float[3];
            for (int k = 0; min != null && k < 3; k++) {
                center[k] = (min[k] + max[k]) / 2;
                extent[k] = (max[k] - min[k]) / 2;
            }
            return new FilamentAsset(entities, names, uris.toArray(new String[0]), new BoundsBox(center, extent));
        } catch (JSONException e) {
            return null;
        }
    }
}
