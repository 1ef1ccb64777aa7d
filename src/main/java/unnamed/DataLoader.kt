package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads a store's value through a FileReadHandle, off the caller's thread. */
class DataLoader(private val defaultValue: Any?) {
    companion object {
        /** input is the FileReadHandle; a resumed frame (sign bit in its label) carries the rest. */
        @JvmStatic
        fun load(loader: DataLoader, input: Any?, continuation: ContinuationBase?): Any? {
            val frame = if (continuation is LoaderContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label -= Int.MIN_VALUE
                continuation
            } else {
                LoaderContinuation(loader, continuation)
            }
            if (frame.label == 1) {
                CoroutineUtil.throwOnFailure(frame.result)
                return frame.result
            }
            val handle = input as FileReadHandle
            frame.input = handle
            frame.owner = loader
            frame.label = 1
            return startIn(frame) { withContext(Dispatchers.IO) { handle.readData(loader.defaultValue) } }
        }
    }
}
