package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherRef {
    public final CoroutineDispatcher dispatcher;

    public DispatcherRef(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
