package unnamed;

import java.util.AbstractList;

/** An unmodifiable list (AbstractList refuses add, set and remove). */
public abstract class ReadOnlyList extends AbstractList {
    @Override
    public ReadOnlyListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    /** Copies the elements to array[offset..] and returns the offset after the last one. */
    public int copyIntoArray(int offset, Object[] array) {
        for (int i = 0; i < size(); i++) {
            array[offset++] = get(i);
        }
        return offset;
    }
}
