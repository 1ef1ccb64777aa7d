/*
 * Writes one serialized value to the file held by the base handle and forces it to storage before
 * closing. writeToFile runs as a two-step resumable routine. At step 0 it checks the closed flag,
 * opens a FileOutputStream, stores it in the frame and serializes through an OutputStreamWrapper.
 * At step 1 it restores the stream from the frame after a resume. Both paths then sync the
 * descriptor and close the stream, and any failure along the way is rethrown after the stream is
 * closed with it as the cause.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class AtomicFileWriter(file: File) : FileReadHandle(file) {

    // Serializes the value into the file and syncs the descriptor before the stream is closed.
    fun writeToFile(value: Any?, continuation: Continuation2?): Any? {
        // A frame that comes back with the sign bit of label set is reused after that bit is
        // cleared; any other continuation is wrapped in a new frame.
        val frame: FileWriteFrame =
            if (continuation is FileWriteFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                continuation
            } else {
                FileWriteFrame(this, continuation)
            }
        val result = frame.result
        val step = frame.label
        val unit: Any = UnitValue.INSTANCE
        lateinit var stream: FileOutputStream
        lateinit var failure: Throwable
        failed@ do {
            val output: FileOutputStream
            if (step != 0) {
                if (step != 1) {
                    CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                output = frame.outputStream
                stream = frame.closeableStream
                try {
                    CoroutineUtil.throwOnFailure(result)
                } catch (t: Throwable) {
                    failure = t
                    break@failed
                }
            } else {
                CoroutineUtil.throwOnFailure(result)
                // The closed flag is checked before anything is opened, so a closed handle never
                // creates or truncates the file.
                if (this.closed.get()) {
                    CoroutineErrors.error("This scope has already been closed.")
                    return null
                }
                output = FileOutputStream(this.file)
                try {
                    val wrapper = OutputStreamWrapper(output)
                    // The stream is stored in the frame and the label moved to 1 before
                    // serializing, so a resumed call can still find the stream to sync and close.
                    frame.closeableStream = output
                    frame.outputStream = output
                    frame.label = 1
                    ValueSerializer.writeTo(value, wrapper)
                } catch (t: Throwable) {
                    failure = t
                    stream = output
                    break@failed
                }
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (unit === suspended) {
                    return suspended
                }
                stream = output
            }
            try {
                output.fd.sync()
            } catch (t: Throwable) {
                failure = t
                break@failed
            }
            CoroutineHelpers.closeFinally(stream, null)
            return unit
        } while (false)
        // This is the shared failure exit: closeFinally receives the failure, so the stream is
        // closed even though the throw leaves the method.
        try {
            throw failure
        } finally {
            CoroutineHelpers.closeFinally(stream, failure)
        }
    }
}
