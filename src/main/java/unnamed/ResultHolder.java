package unnamed;

/** The type of the pending result's shared holder (BasePendingResult.j). */
public final class ResultHolder {
}
