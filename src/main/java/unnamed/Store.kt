package unnamed

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

typealias StoreState = ResultBase

typealias StoreData = Aggregate

typealias StoreFinal = FailedResult

typealias PersistentStore = DataStoreCore

typealias StoreHolder = DataStoreCore

/**
 * A state of the store, with its generation. As a collector it fails: emitting into the final
 * state throws the failure that ended the store.
 */
abstract class ResultBase(@JvmField val generation: Int) : ValueCollector {
    override suspend fun emit(value: Any?) {
        throw (this as FailedResult).exception
    }
}

/** The data state: the value, its hash and the generation of the write that made it. */
class Aggregate(@JvmField val version: Int, generation: Int, @JvmField val value: Any?) : ResultBase(generation)

class StoreReadFailure(@JvmField val error: Throwable, generation: Int) : ResultBase(generation)

object StoreUninitialized : ResultBase(-1)

/** The last state of the store and a stream of its changes. */
class InMemoryCache {
    val stateFlow = StateStream()

    fun currentState(): ResultBase = stateFlow.states.value

    fun update(state: ResultBase) {
        stateFlow.states.value = state
    }
}

/** Gives each new collector the current state, then every change. */
class StateStream : ValueFlow {
    val states = MutableStateFlow<ResultBase>(StoreUninitialized)

    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? =
        startIn(continuation) { states.collect(collector!!) }
}

class UpdateMessage(
    @JvmField val transform: SuspendFunction?,
    @JvmField val ack: Completable,
    @JvmField val lastState: ResultBase?,
    @JvmField val callerContext: CoroutineContext
)

/**
 * A single-process store of one value in a file. Reads and the one-time initialisation run in the
 * store's scope; updates go one at a time through the write actor; when the scope ends, the state
 * becomes final and the actor's queue closes.
 */
class DataStoreCore(
    private val file: File,
    val scope: TaskScope,
    private val defaultValue: Any?,
    migrations: List<Any?>
) {
    val inMemoryCache = InMemoryCache()
    private val runner = SynchronizedRunner("store")
    private val collectors = AtomicInteger()

    @Suppress("UNCHECKED_CAST")
    val writeActor = Source2(scope, { handleUpdate(it as UpdateMessage) },
        if (migrations.isEmpty()) null else listOf(WorkCoroutine(migrations, null, 3) as suspend (SafeUpdater) -> Unit))

    /** The stored value, then each newer one. */
    val data: ValueFlow = object : ValueFlow {
        override fun collect(collector: ValueCollector, frame: Continuation2): Any? =
            HealthCoroutine(this@DataStoreCore, null).invoke(collector, frame)
    }

    init {
        scope.coroutineContext[Job]?.invokeOnCompletion { cause ->
            inMemoryCache.update(FailedResult(cause ?: CancellationException("The store's scope has ended.")))
            writeActor.channel.close(cause)
        }
    }

    fun versionCounter(): SynchronizedRunner = runner

    fun collectorCount(): Int = collectors.get()

    fun addCollector() {
        collectors.incrementAndGet()
    }

    fun removeCollector() {
        collectors.decrementAndGet()
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun updateData(transform: suspend (Any?) -> Any?): Any? =
        kotlinx.coroutines.coroutineScope(HealthCoroutine(this, transform, null, 2) as suspend CoroutineScope.() -> Any?)

    suspend fun readData(hasWriteLock: Boolean): Aggregate {
        val value = FileReadHandle(file).use { handle ->
            suspendCoroutineUninterceptedOrReturn<Any?> { DataLoader.load(DataLoader(defaultValue), handle, Continuation2.of(it)) }
        }
        return Aggregate(value.hashCode(), runner.currentCount(), value)
    }

    suspend fun writeData(value: Any?, updateCache: Boolean) {
        val scratch = File(file.path + ".tmp")
        AtomicFileWriter(scratch).use { writer ->
            suspendCoroutineUninterceptedOrReturn<Any?> { writer.writeToFile(value, Continuation2.of(it)) }
        }
        if (!scratch.renameTo(file)) throw IOException("Unable to rename $scratch to $file")
        val generation = (runner.counter.value as AtomicInteger).incrementAndGet()
        if (updateCache) inMemoryCache.update(Aggregate(value.hashCode(), generation, value))
    }

    /** The cached data or final state; otherwise runs the one-time initialisation and caches it. */
    suspend fun readState(): ResultBase {
        val cached = inMemoryCache.currentState()
        if (cached is Aggregate || cached is FailedResult) return cached
        return try {
            runner.withLock {
                inMemoryCache.currentState() as? Aggregate ?: DataAggregator(this, writeActor)().also { inMemoryCache.update(it) }
            }
        } catch (e: Throwable) {
            StoreReadFailure(e, -1).also { inMemoryCache.update(it) }
        }
    }

    /** The actor's action: never throws, the outcome goes to the message's ack. */
    private suspend fun handleUpdate(message: UpdateMessage) {
        try {
            val state = readState()
            if (state is StoreReadFailure) throw state.error
            if (state is FailedResult) throw state.exception
            val current = state as Aggregate
            val newValue = withContext(message.callerContext, WorkCoroutine(message.transform, current, null, 4))
            if (newValue != current.value) writeData(newValue, true)
            message.ack.complete(newValue)
        } catch (e: Throwable) {
            message.ack.completeExceptionally(e)
        }
    }
}

/** Case 0 registers a collector of the store's updates; case 2 is the store's first read. */
class StoreBlock(private val store: DataStoreCore?, completion: CoroutineContinuation?, private val case: Int) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? =
        if (case == 0) store!!.addCollector() else store!!.readState()
}

/** Completion of the store's update stream: unregisters the collector that StoreBlock case 0 added. */
class HealthApi(private val store: DataStoreCore?, completion: CoroutineContinuation?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, cause: Any?, frame: Any?): Any? {
        store!!.removeCollector()
        return UnitValue.INSTANCE
    }
}

/** Case 2: true until the final state. */
class StateCheck(private val case: Int, completion: CoroutineContinuation?) : suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?): Boolean = state !is FailedResult
}

/** Case 0: true for data states no newer than the start state. */
class StateMapper(private val start: ResultBase?, completion: CoroutineContinuation?, private val case: Int) :
    suspend (Any?) -> Boolean {
    override suspend fun invoke(state: Any?): Boolean = state is Aggregate && state.generation <= start!!.generation
}

/** Case 1: run the action, then collect the upstream; 2: drop while; 3: take while. */
class FlowOperator(private val case: Int, private val first: Any?, private val second: Any?) : ValueFlow {
    @Suppress("UNCHECKED_CAST")
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? = startIn(continuation) {
        when (case) {
            1 -> {
                (first as suspend (Any?) -> Any?)(collector)
                (second as ValueFlow).collect(collector!!)
            }
            2 -> (first as ValueFlow).collect(TransformFlow(Flag(), collector!!, second as suspend (Any?) -> Boolean))
            else -> {
                val predicate = second as suspend (Any?) -> Boolean
                (first as ValueFlow).takeWhile { predicate(it) }.collect(collector!!)
            }
        }
    }
}

/** Turns store states into their values: data is emitted, a read failure thrown, anything else is a bug. */
class WorkoutRoute(@JvmField val upstream: ValueFlow) : ValueFlow {
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? = startIn(continuation) {
        upstream.collect { state ->
            when (state) {
                is Aggregate -> collector!!.emit(state.value)
                is StoreReadFailure -> throw state.error
                else -> CoroutineErrors.error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }
        }
    }
}

typealias Pipeline = WorkoutRoute
