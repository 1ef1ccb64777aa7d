/*
 * Runs suspending blocks under one shared mutex, either waiting for the lock or trying it once and
 * telling the block whether it got the lock.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex

class SynchronizedRunner(name: String) {
    val mutex = Mutex()
    val counter = WrappedCounter(4)
    val scope = ScopeHolder(29, TaskHolder(2, null))

    fun currentCount(): Int = (counter.value as AtomicInteger).get()

    suspend fun <T> withLock(block: suspend () -> T): T {
        mutex.lock()
        try {
            return block()
        } finally {
            mutex.unlock()
        }
    }

    suspend fun <T> tryLockAndRun(block: suspend (Boolean) -> T): T {
        val acquired = mutex.tryLock()
        try {
            return block(acquired)
        } finally {
            // The lock is released only when tryLock got it, because unlocking a mutex that is not
            // locked throws.
            if (acquired) mutex.unlock()
        }
    }
}
