/*
 * Wraps a long handle value, fixed at construction, in its own type.
 */
package unnamed;

public final class ToneMapperHandle {
    public final long handle;

    public ToneMapperHandle(long handle) {
        this.handle = handle;
    }
}
