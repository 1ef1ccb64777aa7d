package unnamed;

/** A message type's default instance. */
public interface MessageTemplate {
    /** Operation 5 makes a new builder. */
    Object dynamicMethod(int op);
}
