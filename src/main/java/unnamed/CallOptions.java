package unnamed;

/** Options of a credential call, sent as they are. */
public final class CallOptions {
    public final int first;
    public final int second;
    public final int third;
    public final boolean flag;

    public CallOptions(int first, int second, int third, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }
}
