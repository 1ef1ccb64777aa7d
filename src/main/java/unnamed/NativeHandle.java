package unnamed;

/** A native builder handle and its kind (0 colour grading, 1 engine, 3 indirect light, 4 light). */
public final class NativeHandle {
    public final long handle;
    public final int kind;

    public NativeHandle(long handle, int kind) {
        this.handle = handle;
        this.kind = kind;
    }
}
