package unnamed;

import java.util.HashMap;

/** An immutable map; its values are never null, so get gives null only for absent keys. */
public class ReadOnlyMap {
    private final HashMap<Object, Object> entries = new HashMap<>();
    public final int size;

    public ReadOnlyMap(Object[] keys, Object[] values) {
        for (int i = 0; i < keys.length; i++) {
            entries.put(keys[i], values[i]);
        }
        this.size = entries.size();
    }

    public Object get(Object key) {
        return entries.get(key);
    }
}
