package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The stdlib's suspension marker, compared by identity in the explicit state machines. */
public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private SuspendMarker() {
    }
}
