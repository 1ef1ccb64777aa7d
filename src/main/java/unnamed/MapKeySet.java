package unnamed;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

/**
 * A live view of a sorted map's keys: iteration follows the map, and removing a key removes its
 * entry.
 */
public class MapKeySet extends AbstractSet {
    public final Map map;

    public MapKeySet(MapKeyOwner owner, Map map) {
        this.map = map;
    }

    public SortedMap backingMap() {
        return (SortedMap) map;
    }

    @Override
    public Iterator iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    public Comparator comparator() {
        return backingMap().comparator();
    }

    public Object first() {
        return backingMap().firstKey();
    }

    public Object last() {
        return backingMap().lastKey();
    }
}
