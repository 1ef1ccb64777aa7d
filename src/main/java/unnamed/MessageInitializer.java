package unnamed;

/** The extension part of a schema. */
public class MessageInitializer {
}
