/*
 * Provides one collector type with three behaviours selected by variant, and each constructor
 * fills the same three untyped fields differently. Variant 0 drops values while a predicate
 * returns true and then forwards everything. Variant 1 looks up a key in each value, converts it
 * to a Double and emits it. Variant 2 hands emission to Collections.emitUndispatched with the
 * stored context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow : FlowCollector<Any?> {
    constructor(flag: Flag, downstream: FlowCollector<Any?>, transform: suspend (Any?) -> Boolean) {
        this.variant = 0
        this.state = flag
        this.target = downstream
        this.action = transform
    }
    constructor(downstream: FlowCollector<Any?>, key: Key, source: Source) {
        this.variant = 1
        this.target = downstream
        this.state = key
        this.action = source
    }
    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) {
        this.variant = 2
        this.state = context
        // in this variant the target holds the context element count, not a collector
        this.target = Collections.countContextElements(context)
        this.action = WorkCoroutine(downstream, null, 7)
    }

    private val target: Any?
    private val variant: Int
    private val state: Any?
    private val action: Any?

    override suspend fun emit(value: Any?) {
        val downstream = target
        when (variant) {
            0 -> {
                val flag = state as Flag
                // The flag is shared with the caller. Once it is set, every later value passes
                // without calling the transform. For example, predicate results true, true, false
                // drop the first two values and emit the third and all after.
                if (flag.value) {
                    (downstream as FlowCollector<Any?>).emit(value)
                    return
                }
                val transform = action as suspend (Any?) -> Boolean
                if (!transform(value)) {
                    flag.value = true
                    (downstream as FlowCollector<Any?>).emit(value)
                }
            }
            1 -> {
                val converted = Converter.convert((value as KeyedValues).get(state as Key), (action as Source).defaultValue) as Double?
                (downstream as FlowCollector<Any?>).emit(converted)
            }
            else -> {
                Collections.emitUndispatched(state as CoroutineContext, value, downstream, action as WorkCoroutine)
            }
        }
    }
}
