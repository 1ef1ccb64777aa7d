package unnamed;

/** The parse context of MessageSchema.mergeFromBytes. */
public class ExtensionRegistry {
}
