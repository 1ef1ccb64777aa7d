/*
 * A NavigableSet view over the keys of a NavigableMap. Each navigation query calls the matching
 * key method of the backing map. Each range view or descending view wraps the matching map view in
 * a new MapNavigableKeySet that has the same parent. Because NavigableMap range views and
 * descending views are backed by the original map, every derived set reads the same entries.
 * pollFirst and pollLast take the first element from the ascending or descending iterator and
 * remove it through that iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class MapNavigableKeySet extends MapKeySet implements NavigableSet {
    public final MapKeyOwner parent;

    public MapNavigableKeySet(MapKeyOwner owner, NavigableMap navigableMap) {
        super(owner, navigableMap);
        this.parent = owner;
    }

    @Override
    public Object ceiling(Object key) {
        return backingMap().ceilingKey(key);
    }

    @Override
    public NavigableMap backingMap() {
        // Casts the inherited map field; the constructor hands a NavigableMap to super, and this
        // cast depends on that field holding it.
        return (NavigableMap) this.map;
    }

    @Override
    public Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    @Override
    public NavigableSet descendingSet() {
        // The descendingMap view is in reverse order, so the new set, and descendingIterator built
        // on it, visit keys from highest to lowest.
        return new MapNavigableKeySet(this.parent, backingMap().descendingMap());
    }

    @Override
    public Object floor(Object key) {
        return backingMap().floorKey(key);
    }

    @Override
    public NavigableSet headSet(Object toKey, boolean inclusive) {
        return new MapNavigableKeySet(this.parent, backingMap().headMap(toKey, inclusive));
    }

    @Override
    public Object higher(Object key) {
        return backingMap().higherKey(key);
    }

    @Override
    public Object lower(Object key) {
        return backingMap().lowerKey(key);
    }

    @Override
    public Object pollFirst() {
        Iterator it = iterator();
        // An empty set returns null instead of throwing; pollLast does the same through the
        // descending iterator.
        if (!it.hasNext()) {
            return null;
        }
        Object next = it.next();
        it.remove();
        return next;
    }

    @Override
    public Object pollLast() {
        Iterator it = descendingIterator();
        if (!it.hasNext()) {
            return null;
        }
        Object next = it.next();
        it.remove();
        return next;
    }

    @Override
    public NavigableSet subSet(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new MapNavigableKeySet(this.parent, backingMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public NavigableSet tailSet(Object fromKey, boolean inclusive) {
        return new MapNavigableKeySet(this.parent, backingMap().tailMap(fromKey, inclusive));
    }

    /**
     * The SortedSet overloads fix the bounds: headSet leaves out toKey, tailSet includes fromKey,
     * and subSet includes fromKey but leaves out toKey. For keys 1, 2, 3: headSet(2) is {1} and
     * tailSet(2) is {2, 3}.
     */
    @Override
    public SortedSet headSet(Object toKey) {
        return headSet(toKey, false);
    }

    @Override
    public SortedSet subSet(Object fromKey, Object toKey) {
        return subSet(fromKey, true, toKey, false);
    }

    @Override
    public SortedSet tailSet(Object fromKey) {
        return tailSet(fromKey, true);
    }
}
