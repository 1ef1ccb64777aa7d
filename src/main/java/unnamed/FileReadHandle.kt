package unnamed

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

/** A scope over one file: reads its value until closed. */
open class FileReadHandle(@JvmField val file: File) : Closeable {
    @JvmField
    val closed = AtomicBoolean(false)

    /** The value stored in the file, or defaultValue when there is no file. */
    fun readData(defaultValue: Any?): Any? {
        check(!closed.get()) { "This scope has already been closed." }
        if (!file.exists()) return defaultValue
        return file.inputStream().use { ValueSerializer.readFrom(it) }
    }

    override fun close() {
        closed.set(true)
    }
}

/** Keeps the descriptor open when a serializer closes its stream, so it can still be synced. */
class OutputStreamWrapper(private val output: FileOutputStream) : OutputStream() {
    override fun write(b: Int) = output.write(b)

    override fun write(b: ByteArray, off: Int, len: Int) = output.write(b, off, len)

    override fun flush() = output.flush()

    override fun close() {}
}

/** Stored values are written as Java serialized objects. */
object ValueSerializer {
    fun writeTo(value: Any?, output: OutputStream) {
        ObjectOutputStream(output).use { it.writeObject(value) }
    }

    fun readFrom(input: InputStream): Any? = ObjectInputStream(input).readObject()
}
