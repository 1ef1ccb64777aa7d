/*
 * Small suspend helpers pass collection, emission, transformation and saving on to their targets.
 * runWork takes elements from a channel and applies the work action to each one until the shared
 * pending counter reaches zero.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun collectItem(store: Store, item: Item) {
    store.collect(ItemCollector(0, item))
}

suspend fun transform(event: Event, transformer: Transformer) {
    transformer.handle(event)
}

suspend fun emitTo(collector: ValueCollector, pipeline: Pipeline) {
    pipeline.upstream.collect(collector)
}

suspend fun forEachCollect(list: List<Any?>, updater: SafeUpdater) {
    Collections.forEachSuspend(list, updater)
}

suspend fun applyAggregate(function: suspend (Any?) -> Any?, aggregate: Aggregate): Any? {
    return function.invoke(aggregate.value)
}

suspend fun saveValue(store: LocalStore, value: Value) {
    LocalStore.save(store, value)
}

suspend fun runWork(work: Source2) {
    // A count of zero here would make decrementAndGet go negative, so the loop would never return.
    check((work.counter.value as AtomicInteger).get() > 0) { "Check failed." }

    // Receives and handles elements until the pending counter drops to zero.
    while (true) {
        val scope = work.scope as CoroutineScope
        // This is checked before each receive, so a cancelled scope ends the loop with its
        // cancellation exception.
        scope.coroutineContext[Job]?.let { job ->
            if (!job.isActive) throw job.getCancellationException()
        }
        work.action(work.channel.receive())
        // For example, a count of 3 handles exactly three elements and returns after the third
        // decrement.
        if ((work.counter.value as AtomicInteger).decrementAndGet() == 0) return
    }
}

suspend fun emitValue(collector: ValueCollector, value: Any?) {
    collector.emit(value)
}
