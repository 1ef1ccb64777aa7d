package unnamed;

public final class FrameTime {
    public final long value;

    public FrameTime(long value) {
        this.value = value;
    }
}
