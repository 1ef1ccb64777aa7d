/*
 * Holds only a capacity, fixed at construction.
 */
package unnamed;

public final class BufferPool {
    public final int capacity;

    public BufferPool(int capacity) {
        this.capacity = capacity;
    }
}
