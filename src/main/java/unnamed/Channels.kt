/*
 * Bridges kotlinx coroutines to the explicit continuation frames used in this code. Each
 * suspending operation is started through startIn with a caller-supplied frame, so it returns
 * either a value or the suspend marker. A channel wrapper reports send outcomes as plain objects
 * rather than ChannelResult. A producer coroutine closes its queue when it ends. The remaining
 * objects give channel creation, context merging, withContext and launch the same call-with-frame
 * form.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext

typealias TaskScope = CoroutineScope

typealias StartMode = CoroutineStart

typealias ClosedChannelError = ClosedSendChannelException

fun CoroutineScope.scopeContext(): CoroutineContext = coroutineContext

/** A queue whose trySend never suspends and whose receive can. */
class CoroutineChannel(capacity: Int) {
    private val queue = Channel<Any?>(capacity)

    /**
     * Volatile so that a trySend on another thread, seeing the channel closed, also reads the
     * cause stored before close.
     */
    @Volatile
    private var closeCause: Throwable? = null

    /** Unit when queued, ChannelClosed (with the cause given to close) when closed, ChannelFailed when full. */
    fun trySend(element: Any?): Any? {
        val sent = queue.trySend(element)
        return when {
            // Tested before isFailure because a closed result also counts as a failure.
            sent.isClosed -> ChannelClosed(closeCause)
            sent.isFailure -> ChannelFailed()
            else -> UnitValue.INSTANCE
        }
    }

    suspend fun receive(): Any? = queue.receive()

    fun close(cause: Throwable?): Boolean {
        // Stored before closing the queue, so no sender can observe the closed state with the
        // cause still unset.
        closeCause = cause
        return queue.close(cause)
    }

    fun receiveSuspend(arg: Any?, continuation: Continuation2): Any? {
        // A frame with the sign bit set is one being resumed, so the bit is cleared and the frame
        // reused. Otherwise a new ScopeContinuation is made with the caller as its completion.
        val frame = if (continuation is ScopeContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            continuation
        } else {
            ScopeContinuation(this, continuation)
        }
        // Label 1 means this is the resumption after receive suspended: a failed Result box is
        // rethrown, and any other value is the received element.
        if (frame.label == 1) {
            CoroutineUtil.throwOnFailure(frame.result)
            return frame.result
        }
        frame.label = 1
        return startIn(frame) { queue.receive() }
    }
}

open class ChannelFailed

/**
 * Carries the cause passed to close; it is null after a normal close.
 */
class ChannelClosed(@JvmField val cause: Throwable?) : ChannelFailed()

/** A producer coroutine: the scope its block sends into, closing the queue when it ends. */
class RouteSource(parentContext: CoroutineContext, @JvmField val queue: Channel<Any?>) :
    AbstractCoroutine<Any?>(parentContext, true, true), ProducerScope<Any?>, SendChannel<Any?> by queue {

    /**
     * Returns this so that sends go through the delegation to queue.
     */
    override val channel: SendChannel<Any?>
        get() = this

    override fun onCompleted(value: Any?) {
        // A normal end closes without a cause, so receivers finish normally.
        queue.close()
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // A cancelled producer closes with its cause, so receivers get that failure instead of a
        // normal end.
        queue.close(cause)
    }

    companion object {
        /** The first value the flow emits; collection stops there. */
        suspend fun firstValue(flow: ValueFlow): Any? = flow.firstOrNull()
    }
}

/** A flow whose values come from a producer block sending into a channel. */
open class ChannelFlowBase(
    private val block: suspend (RouteSource) -> Unit,
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : ValueFlow {
    suspend fun handle(scope: RouteSource) = block(scope)

    @Suppress("UNCHECKED_CAST")
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? =
        startIn(continuation) { coroutineScope(HealthCoroutine(collector, this, null, 0) as suspend CoroutineScope.() -> Any?) }
}

/** A one-shot value that a suspended caller awaits. */
class Completable {
    private val deferred = CompletableDeferred<Any?>()

    /**
     * Returns the completed value at once if there is one, otherwise the suspend marker, after
     * which frame is resumed.
     */
    fun await(frame: Continuation<Any?>): Any? = startIn(frame) { deferred.await() }

    fun complete(value: Any?) = deferred.complete(value)

    fun completeExceptionally(cause: Throwable) = deferred.completeExceptionally(cause)
}

object FlowChannels {
    fun newDeferred() = Completable()

    /** Emits every element of the producer's queue; consuming cancels the producer when done. */
    fun emitAllFromChannel(collector: ValueCollector?, channel: RouteSource, consume: Boolean, frame: Continuation<Any?>): Any? =
        startIn(frame) {
            try {
                // A null collector throws NullPointerException here.
                collector!!.emitAll(channel.queue)
            } finally {
                // In finally, so the producer is cancelled after failure or cancellation too, not
                // only after every element is emitted.
                if (consume) channel.cancel()
            }
        }
}

object CoroutineBuilders {
    fun createChannel(capacity: Int, overflow: BufferOverflow, mask: Int): Channel<Any?> = Channel(capacity, overflow)

    @OptIn(ExperimentalCoroutinesApi::class)
    fun newCoroutineContext(scope: TaskScope?, context: CoroutineContext): CoroutineContext =
        scope?.newCoroutineContext(context) ?: context

    fun withContext(context: CoroutineContext, block: suspend (Any?) -> Any?, frame: Continuation<Any?>): Any? =
        startIn(frame) { kotlinx.coroutines.withContext(context) { block(this) } }

    fun launch(scope: TaskScope?, context: CoroutineContext?, block: suspend (Any?) -> Any?, mask: Int): Job =
        scope!!.launch(context ?: EmptyCoroutineContext) { block(this) }
}
