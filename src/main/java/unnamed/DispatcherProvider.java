package unnamed;

import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider {
    public static final DispatcherRef main = new DispatcherRef(Dispatchers.getMain());

    private DispatcherProvider() {
    }
}
