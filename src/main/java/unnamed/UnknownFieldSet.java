/*
 * Keeps parallel arrays of tags and values that add appends to, and compares them pair by pair in
 * order, so equal sets must hold the same pairs in the same sequence. EMPTY is not mutable and
 * refuses add, while newMutable gives an open set. Each add puts memoizedSize back to -1, the
 * value a new mutable set starts with.
 */
package unnamed;

import java.util.Arrays;

/** A message's raw fields: tags[i] goes with values[i], for i below count. */
public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, false);

    public boolean mutable;
    public int memoizedSize;
    public int count;
    public int[] tags = new int[0];
    public Object[] values = new Object[0];

    private UnknownFieldSet(int memoizedSize, boolean mutable) {
        this.memoizedSize = memoizedSize;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newMutable() {
        return new UnknownFieldSet(-1, true);
    }

    public void add(int tag, Object value) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        if (count == tags.length) {
            // Growing to count*2+1 lets the empty arrays grow at all: capacity goes 0, 1, 3, 7.
            tags = Arrays.copyOf(tags, count * 2 + 1);
            values = Arrays.copyOf(values, count * 2 + 1);
        }
        tags[count] = tag;
        values[count++] = value;
        memoizedSize = -1;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnknownFieldSet) || ((UnknownFieldSet) other).count != count) {
            return false;
        }
        UnknownFieldSet set = (UnknownFieldSet) other;
        // Only entries below count are compared, so spare array capacity never affects equality.
        for (int i = 0; i < count; i++) {
            if (tags[i] != set.tags[i] || !values[i].equals(set.values[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash seeds with the count and mixes in each tag and then its value in order, so it
        // depends on order just as equals does.
        int hash = 17 + count;
        for (int i = 0; i < count; i++) {
            hash = (hash * 31 + tags[i]) * 31 + values[i].hashCode();
        }
        return hash;
    }
}
