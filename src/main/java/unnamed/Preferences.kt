package unnamed

import android.content.Context
import java.io.File
import java.io.Serializable
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.map

typealias LocalStore = Source

typealias Store = ValueFlow

typealias Item = Holder

/** The stored preferences: values by key name. */
data class KeyedValues(val values: Map<String, Any?>) : Serializable {
    fun get(key: Key): Any? = values[key.name]

    fun with(key: String, value: Any?) = KeyedValues(values + (key to value))
}

data class Value(val key: String, val value: String)

/** A source of preferences in the app's store, with the default for values read as numbers. */
open class Source(@JvmField val context: Context, @JvmField val defaultValue: Any?) {
    suspend fun save(key: String, value: String) {
        Converter.getInstance(context).storage.updateData { (it as KeyedValues).with(key, value) }
    }

    companion object {
        suspend fun save(store: LocalStore, value: Value) = store.save(value.key, value.value)
    }
}

/**
 * The store's write actor: messages queue in channel, counter counts those not yet handled, and
 * action handles each in scope. It also holds the initializers that run once.
 */
class Source2(
    @JvmField val scope: Any?,
    @JvmField val action: suspend (Any?) -> Unit,
    @JvmField var initializers: List<suspend (SafeUpdater) -> Unit>?
) {
    @JvmField
    val channel = CoroutineChannel(Channel.UNLIMITED)

    @JvmField
    val counter = WrappedCounter(0)
}

/** One store per app, and the conversion of stored values to numbers. */
class Converter private constructor(context: Context) {
    val storage: StoreHolder = DataStoreCore(
        File(context.filesDir, "preferences.store"),
        CoroutineScope(Dispatchers.IO + SupervisorJob()),
        KeyedValues(emptyMap()),
        emptyList()
    )

    companion object {
        private val instances = WeakHashMap<Context, Converter>()

        fun getInstance(context: Context): Converter = synchronized(instances) {
            instances.getOrPut(context.applicationContext) { Converter(context.applicationContext) }
        }

        /** A number or a numeric string as a Double; anything else gives the fallback. */
        fun convert(value: Any?, fallback: Any?): Any? = when (value) {
            is Number -> value.toDouble()
            is String -> DoubleParser.parseDoubleOrNull(value) ?: fallback
            else -> fallback
        }
    }
}

/** The value under key in each snapshot of data; mode names the getter it serves. */
class SuspendCollector(private val data: ValueFlow, private val key: Key, private val mode: Int) : ValueFlow {
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? =
        startIn(continuation) { data.map { (it as KeyedValues).get(key) }.collect(collector!!) }
}

/** Case 8: the value under key in each snapshot, as a Double with the source's default. */
class StoreLoader(private val case: Int, private val data: ValueFlow, private val key: Key, private val source: Source) : ValueFlow {
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? =
        startIn(continuation) { data.collect(TransformFlow(collector!!, key, source)) }
}

/** Case 0 keeps each value in the item. */
class ItemCollector(private val kind: Int, private val item: Item) : ValueCollector {
    override suspend fun emit(value: Any?) {
        item.value = value
    }
}

/** Kind 1 hands each value on unchanged. */
class MappingCollector(private val collector: ValueCollector?, private val kind: Int) : ValueCollector {
    override suspend fun emit(value: Any?) = collector!!.emit(value)
}

object Collections {
    fun countContextElements(context: kotlin.coroutines.CoroutineContext): Any? = CoroutineInternals.threadContextElements(context)

    suspend fun emitUndispatched(context: kotlin.coroutines.CoroutineContext, value: Any?, countOrElement: Any?, block: WorkCoroutine): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn {
            CoroutineInternals.withContextUndispatched(context, value, countOrElement, block, it)
        }

    /** Runs each migration of the list through the initializer's updater. */
    @Suppress("UNCHECKED_CAST")
    suspend fun forEachSuspend(list: List<Any?>, updater: SafeUpdater) {
        for (migration in list) updater.updateData(migration as suspend (Any?) -> Any?)
    }
}

typealias Event = RouteSource

typealias Transformer = ChannelFlowBase

/** One case-indexed suspend block; its cases are the functions of WorkCoroutine.kt in file order. */
class WorkCoroutine(
    private val captured: Any?,
    private val second: Any?,
    completion: CoroutineContinuation?,
    private val case: Int
) : suspend (Any?) -> Any? {
    constructor(captured: Any?, completion: CoroutineContinuation?, case: Int) : this(captured, null, completion, case)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? = when (case) {
        0 -> collectItem(captured as Store, receiver as Item)
        1 -> transform(receiver as Event, captured as Transformer)
        2 -> emitTo(receiver as ValueCollector, captured as Pipeline)
        3 -> forEachCollect(captured as List<Any?>, receiver as SafeUpdater)
        4 -> applyAggregate(captured as suspend (Any?) -> Any?, second as Aggregate)
        5 -> saveValue(captured as LocalStore, receiver as Value)
        6 -> runWork(captured as Source2)
        else -> emitValue(ValueCollector.of(captured as kotlinx.coroutines.flow.FlowCollector<*>), receiver)
    }
}
