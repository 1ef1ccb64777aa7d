/*
 * Runs the upstream block into a collector and then hands control to the handler in one of two
 * ways, as a resumable routine whose frame label records the step. At step 1 it collects the
 * block. If that throws, the failure is wrapped in a FailedResult and passed to the handler
 * through invokeSafely at step 2, and the original failure is then rethrown. A clean finish
 * instead wraps the collector in a ContextCheckingCollector and invokes the handler with it at
 * step 3. frame.saved holds a different object at each step: the owner, then the failure, then the
 * checking collector.
 */
package unnamed

// Collects the upstream flow; a failure goes to the handler, otherwise the handler runs on completion.
class CatchingCollector(val block: WorkoutRoute, val handler: HealthApi) : ValueFlow {

    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? {
        var target = collector
        var owner = this
        val frame: CatchFrame =
            if (continuation is CatchFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                continuation
            } else {
                CatchFrame(this, continuation)
            }
        val result = frame.result
        val step = frame.label
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        lateinit var checked: Continuation2
        completed@ do {
            collected@ do {
                lateinit var failure: Throwable
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            // This resumes after the failure handler. A failure from the handler
                            // itself is thrown first; otherwise the saved upstream failure is
                            // thrown.
                            val error = frame.saved as Throwable
                            CoroutineUtil.throwOnFailure(result)
                            throw error
                        }
                        if (step == 3) {
                            // This resumes after the completion handler. The checking collector is
                            // released on both the normal path and the failing path.
                            checked = frame.saved as ContextCheckingCollector
                            try {
                                CoroutineUtil.throwOnFailure(result)
                                break@completed
                            } catch (t: Throwable) {
                                checked.releaseIntercepted()
                                throw t
                            }
                        }
                        CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    target = frame.collector
                    // At step 1 the owner and target are restored from the frame, because the
                    // locals set at entry belong to the call that resumed, not to the one that
                    // suspended.
                    owner = frame.saved as CatchingCollector
                    try {
                        CoroutineUtil.throwOnFailure(result)
                        break@collected
                    } catch (t: Throwable) {
                        failure = t
                    }
                } else {
                    CoroutineUtil.throwOnFailure(result)
                    try {
                        val upstream = this.block
                        frame.saved = this
                        frame.collector = target
                        frame.label = 1
                        if (upstream.collect(target, frame) === suspended) {
                            return suspended
                        }
                        break@collected
                    } catch (t: Throwable) {
                        failure = t
                    }
                }
                val failed = FailedResult(failure)
                val onError = owner.handler
                frame.saved = failure
                frame.collector = null
                frame.label = 2
                // If invokeSafely finishes without suspending, the failure is rethrown here. If it
                // suspends, the rethrow happens on resume at step 2.
                if (CoroutineHelpers.invokeSafely(failed, onError, failure, frame) !== suspended) {
                    throw failure
                }
                return suspended
            } while (false)
            // This is reached only when upstream collection finished without a throw. The checking
            // collector is built with the frame's context.
            checked = ContextCheckingCollector(target, frame.context)
            val outcome = try {
                val onComplete = owner.handler
                frame.saved = checked
                frame.collector = null
                frame.label = 3
                onComplete.invoke(checked, null, frame)
            } catch (t: Throwable) {
                checked.releaseIntercepted()
                throw t
            }
            if (outcome === suspended) {
                return suspended
            }
        } while (false)
        checked.releaseIntercepted()
        return UnitValue.INSTANCE
    }
}
