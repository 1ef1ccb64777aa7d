package unnamed;

/** The value a pending result delivers. */
public interface PendingValue {
}
