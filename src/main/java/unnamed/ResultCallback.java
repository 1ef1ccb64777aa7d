package unnamed;

/** Receives the value of a pending result (ResultHandler message 1). */
public interface ResultCallback {
    void onResult(PendingValue value);
}
