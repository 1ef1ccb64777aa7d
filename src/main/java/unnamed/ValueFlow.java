package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** A kotlinx Flow whose collect is written with an explicit frame. */
public interface ValueFlow extends Flow<Object> {

    Object collect(ValueCollector collector, Continuation2 frame);

    @Override
    default Object collect(FlowCollector<? super Object> collector, Continuation<? super Unit> frame) {
        return collect(ValueCollector.of(collector), Continuation2.of(frame));
    }
}
