/*
 * Lets initializers change shared data under a mutex until the flag is set, writing each changed
 * value to the store before updating the holder.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SafeUpdater(
    private val mutex: Mutex,
    private val initialized: Flag,
    private val data: Holder,
    private val store: PersistentStore
) {
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? {
        return mutex.withLock {
            check(!initialized.value) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }

            val newData = transform(data.value)
            // Equal results skip the write, so the store sees only real changes.
            if (newData != data.value) {
                store.writeData(newData, false)
                data.value = newData
            }
            data.value
        }
    }
}
