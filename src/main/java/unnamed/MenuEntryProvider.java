package unnamed;

/** A provider of menu entries registered with the menu host. */
public interface MenuEntryProvider {
}
