package unnamed;

/** A mutable boolean shared between a caller and a suspend block. */
public final class Flag {
    public boolean value;
}
