/*
 * Lets Java code emit with an explicit frame by handing that frame to the kotlinx suspend emit. It
 * also adapts any FlowCollector: one that already is a ValueCollector, or null, comes back as it
 * is, and any other is wrapped by a reference to its emit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** A kotlinx FlowCollector that can also be called with an explicit frame. */
public interface ValueCollector extends FlowCollector<Object> {

    @SuppressWarnings("unchecked")
    default Object emit(Object value, Continuation2 frame) {
        return emit(value, (Continuation) frame);
    }

    @SuppressWarnings("unchecked")
    static ValueCollector of(FlowCollector<?> collector) {
        if (collector instanceof ValueCollector || collector == null) {
            return (ValueCollector) collector;
        }
        FlowCollector<Object> target = (FlowCollector<Object>) collector;
        return target::emit;
    }
}
