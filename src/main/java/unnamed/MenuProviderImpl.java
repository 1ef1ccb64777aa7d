package unnamed;

/** The menu provider of a host that prepares its own options menu. */
public final class MenuProviderImpl implements MenuEntryProvider {
    public final Host host;

    public MenuProviderImpl(Host host) {
        this.host = host;
    }

    public interface Host {
        void prepareMenu();
    }
}
