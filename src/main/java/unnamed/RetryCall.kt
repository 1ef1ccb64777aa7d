/*
 * Saves the held value under its key in the given source when invoked.
 */
package unnamed

class RetryCall(
    private val source: Source,
    private val key: String,
    private val value: String,
    private val variant: Int
) {

    suspend operator fun invoke() {
        source.save(key, value)
    }
}
