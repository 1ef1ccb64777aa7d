/*
 * Builds an Aggregate from stored data after each queued initializer has updated it through a
 * SafeUpdater, then closes updates.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DataAggregator(
    private val store: PersistentStore,
    private val source: Source2
) {
    suspend operator fun invoke(): Aggregate {
        val mutex = Mutex()
        val flag = Flag()
        val holder = Holder()
        holder.value = store.readData(true).value
        val updater = SafeUpdater(mutex, flag, holder, store)
        source.initializers?.forEach { fn -> fn(updater) }
        source.initializers = null

        // Setting the flag under the updater's lock makes any later updateData call fail its
        // check.
        mutex.withLock {
            flag.value = true
        }

        return Aggregate(
            version = holder.value?.hashCode() ?: 0,
            generation = store.versionCounter().currentCount(),
            value = holder.value
        )
    }
}
