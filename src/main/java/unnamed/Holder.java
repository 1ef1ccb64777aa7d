package unnamed;

/** A mutable reference shared between a caller and a suspend block. */
public final class Holder {
    public Object value;
}
