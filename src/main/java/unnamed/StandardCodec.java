package unnamed;

/** The standard method codec of the channels. */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    private StandardCodec() {
    }
}
