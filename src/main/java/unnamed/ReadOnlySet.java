package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** An unmodifiable set; its elements come from getEntries(), and iteration from listIterator(). */
public abstract class ReadOnlySet extends AbstractSet {
    public abstract ReadOnlyList getEntries();

    public abstract int copyIntoArray(int offset, Object[] array);

    public abstract boolean isPartialView();

    public abstract ReadOnlyListIterator listIterator();

    @Override
    public Iterator iterator() {
        return listIterator();
    }
}
