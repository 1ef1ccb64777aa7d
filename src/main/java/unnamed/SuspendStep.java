package unnamed;

import kotlin.coroutines.Continuation;

/** A continuation a frame keeps for its caller. */
public interface SuspendStep extends Continuation<Object> {
}
