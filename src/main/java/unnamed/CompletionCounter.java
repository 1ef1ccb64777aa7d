/*
 * Tracks how many of a fixed array of children are still not completed. The volatile count starts
 * at the array length, and the static field updater changes it atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionCounter {
    public static final AtomicIntegerFieldUpdater notCompletedCountUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletionCounter.class, "notCompletedCount");
    public final Completable[] children;
    private volatile int notCompletedCount;

    public CompletionCounter(Completable[] children) {
        this.children = children;
        this.notCompletedCount = children.length;
    }
}
