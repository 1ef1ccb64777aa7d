package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

typealias SuspendFunction = Function2<Any?, Any?, Any?>

typealias CoroutineContinuation = Continuation<Any?>

/**
 * Root of the explicit state-machine frames. A frame's completion is its caller; its context is
 * the completion's unless one is given. Resuming runs invokeSuspend until it suspends, then hands
 * the result up the chain of frames.
 */
abstract class ContinuationBase(
    @JvmField val completion: Continuation<Any?>?,
    private val ownContext: CoroutineContext?
) : Continuation<Any?> {

    constructor(completion: Continuation<Any?>?) : this(completion, null)

    override val context: CoroutineContext
        get() = ownContext ?: completion?.context ?: EmptyCoroutineContext

    /** Receives the raw value, or a failed Result box, and returns a value or the suspend marker. */
    abstract fun invokeSuspend(result: Any?): Any?

    open fun releaseIntercepted() {}

    final override fun resumeWith(result: Result<Any?>) {
        var frame: ContinuationBase = this
        var param: Any? = result.getOrElse { CoroutineUtil.failure(it) }
        while (true) {
            val completion = frame.completion
            val outcome: Result<Any?> = try {
                val value = frame.invokeSuspend(param)
                if (value === SuspendMarker.COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            frame.releaseIntercepted()
            if (completion is ContinuationBase) {
                frame = completion
                param = outcome.getOrElse { CoroutineUtil.failure(it) }
            } else {
                completion?.resumeWith(outcome)
                return
            }
        }
    }
}

abstract class Continuation2 : ContinuationBase {
    constructor(completion: Continuation<Any?>?) : super(completion)
    constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion, context)

    companion object {
        /** The frame itself, or a frame that hands its result on to the given continuation. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun of(continuation: Continuation<*>): Continuation2 =
            continuation as? Continuation2 ?: PassThrough(continuation as Continuation<Any?>)
    }

    private class PassThrough(completion: Continuation<Any?>) : Continuation2(completion) {
        override fun invokeSuspend(result: Any?): Any? {
            CoroutineUtil.throwOnFailure(result)
            return result
        }
    }
}

/** A suspend lambda of the given arity written as an explicit state machine. */
abstract class SuspendBlock(blockArity: Int, completion: Continuation<Any?>?) : Continuation2(completion) {
    open fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
}

data class Key(val name: String) : java.io.Serializable

/** Runs a suspend block with an explicit frame as its continuation: its value, or the suspend marker. */
@Suppress("UNCHECKED_CAST")
fun startIn(frame: Continuation<*>?, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(frame as Continuation<Any?>)
