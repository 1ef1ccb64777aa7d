package unnamed;

/** The fixed list of an immutable map's keys, in the map's order. */
public final class ImmutableMapEntryList extends ReadOnlyList {
    private final Object[] keys;

    public ImmutableMapEntryList(Object... keys) {
        this.keys = keys.clone();
    }

    @Override
    public Object get(int index) {
        return keys[index];
    }

    @Override
    public int size() {
        return keys.length;
    }
}
