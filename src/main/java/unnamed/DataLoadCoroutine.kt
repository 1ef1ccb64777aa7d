/*
 * Reads the first value for a key built from the name out of the converter's storage data, and
 * puts that value into the holder.
 */
package unnamed

suspend fun loadData(kind: Int, name: String, store: Source, result: Holder) {
    val key = Key(name)
    val context = store.context
    val data = (Converter.getInstance(context).storage as StoreHolder).data
    // Kind 1 reads through the store, and any kind other than 0, 1 or 2 uses mode 2.
    val value = when (kind) {
        0 -> RouteSource.firstValue(SuspendCollector(data, key, 0))
        1 -> RouteSource.firstValue(StoreLoader(8, data, key, store))
        2 -> RouteSource.firstValue(SuspendCollector(data, key, 1))
        else -> RouteSource.firstValue(SuspendCollector(data, key, 2))
    }
    result.value = value
}
