package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A counter starting at 0, held as an AtomicInteger. */
public final class WrappedCounter {
    public final int kind;
    public final Object value = new AtomicInteger();

    public WrappedCounter(int kind) {
        this.kind = kind;
    }
}
