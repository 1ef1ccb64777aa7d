/*
 * A read-only entry set. Iteration and array copying go to the ImmutableMapEntryList, while
 * membership and size are answered by the ReadOnlyMap it belongs to.
 */
package unnamed;

public final class MapEntrySetView extends ReadOnlySet {
    public final transient ImmutableMapEntryList entries;
    public final transient ReadOnlyMap map;

    public MapEntrySetView(ReadOnlyMap map, ImmutableMapEntryList entries) {
        this.map = map;
        this.entries = entries;
    }

    @Override
    public ReadOnlyList getEntries() {
        return this.entries;
    }

    @Override
    public boolean contains(Object key) {
        // The argument goes to map.get as given and counts as present only when the lookup returns
        // a non-null value.
        return this.map.get(key) != null;
    }

    @Override
    public int copyIntoArray(int offset, Object[] array) {
        return this.entries.copyIntoArray(offset, array);
    }

    @Override
    public boolean isPartialView() {
        return true;
    }

    @Override
    public ReadOnlyListIterator listIterator() {
        return this.entries.listIterator(0);
    }

    @Override
    public int size() {
        // The size comes from the map's size field, not from the entries list, so the map answers
        // both contains and size.
        return this.map.size;
    }
}
