package unnamed

/** The caller's sink for a health result; failures arrive as success(null). */
fun interface Callback {
    fun success(result: Any?)
}

typealias OnSuccesRecordCallBack = Callback
