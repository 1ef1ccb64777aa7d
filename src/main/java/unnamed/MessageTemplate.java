package unnamed;

/** A message type's default instance. */
public interface MessageTemplate {
}
