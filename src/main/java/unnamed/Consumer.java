package unnamed;

/** A service call run with its connected client and the task to complete. */
public interface Consumer {
    void accept(Object client, Object completion);
}
