/*
 * Packs six unrelated suspend bodies into one class, chosen by caseIndex, and each body runs as
 * its own state machine over label. invoke casts its two arguments and calls create to get a fresh
 * instance carrying this one's captured values plus the new receiver. It then starts that instance
 * with invokeSuspend(Unit). Case 0 starts a producer coroutine on a new channel and forwards its
 * items to a collector. Case 1 emits a data store's current value and then follows its later
 * states. Case 2 queues an update with the store's write actor and awaits the outcome. Cases 3 and
 * 4 query a health API and report to a callback, and case 5 registers an activity listener until
 * the producer closes.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.util.Log

import java.io.Serializable
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger

// Suspend block whose body is selected by caseIndex; label holds the resume point of its state machine.
class HealthCoroutine : SuspendBlock, SuspendFunction {
    /**
     * A value of 0 runs a body from the start, and higher values resume after a suspension point.
     * A value a body has no step for makes it report the resume-before-invoke error.
     */
    var label: Int = 0
    /**
     * This is fixed per instance; create passes the same case number on, so the copy runs the same
     * body.
     */
    val caseIndex: Int
    /**
     * This value is captured at construction and never reassigned. Depending on the case, it is
     * the flow, the store, the update function, the callback or the activity.
     */
    val arg2: Any?
    var scope: Any? = null
    /**
     * This holds request or collector data for most cases. Case 1 also reuses it to keep the
     * emitted state across a suspension.
     */
    var arg1: Any? = null

    /**
     * Used by cases 3 and 4. scope is the receiver (a HealthClient), arg1 is the request
     * data and arg2 is the callback that receives the result.
     */
    constructor(scope: Any?, arg1: Serializable?, callback: Callback?, completion: CoroutineContinuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.scope = scope
        this.arg1 = arg1
        this.arg2 = callback
    }

    /**
     * Used for case 1 only. The store goes into arg2, and scope is filled in later by create.
     */
    constructor(store: DataStoreCore?, completion: CoroutineContinuation?) : super(2, completion) {
        this.caseIndex = 1
        this.arg2 = store
    }

    /**
     * Used for cases 0, 2 and 5, where arg1 and arg2 are copied as given.
     */
    constructor(arg1: Any?, arg2: Any?, completion: CoroutineContinuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * Every branch builds a new instance rather than changing this one. Cases 3 and 4 carry over
     * the client held in scope and ignore value. The other cases store value in the new instance's
     * scope, where the body later reads it as its scope, collector or producer.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        val kind = this.caseIndex
        val held = this.arg2
        when (kind) {
            0 -> {
                val block = HealthCoroutine(this.arg1 as ValueCollector?, held as ChannelFlowBase?, completion, 0)
                block.scope = value
                return block
            }

            1 -> {
                val block = HealthCoroutine(held as DataStoreCore?, completion)
                block.scope = value
                return block
            }

            2 -> {
                val block = HealthCoroutine(this.arg1 as DataStoreCore?, held as SuspendFunction?, completion, 2)
                block.scope = value
                return block
            }

            3 -> return HealthCoroutine(this.scope as HealthClient?, this.arg1 as LinkedHashSet<*>?, held as Callback?, completion, 3)

            4 -> return HealthCoroutine(this.scope as HealthClient?, this.arg1 as String?, held as Callback?, completion, 4)

            else -> {
                val block = HealthCoroutine(this.arg1 as DelegateAdapter?, held as Activity?, completion, 5)
                block.scope = value
                return block
            }
        }
    }

    /**
     * p1 is cast to the type the chosen body expects before create is called. For cases 3 and 4
     * the cast only checks the type, since create discards that value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.caseIndex
        val unit = UnitValue.INSTANCE
        when (kind) {
            0 -> return (create(p1 as TaskScope?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)

            1 -> return (create(p1 as ValueCollector?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)

            2 -> return (create(p1 as TaskScope?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)

            3 -> return (create(p1 as TaskScope?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)

            4 -> return (create(p1 as TaskScope?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)

            else -> return (create(p1 as RouteSource?, p2 as CoroutineContinuation) as HealthCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = this.caseIndex
        val unit: Any? = UnitValue.INSTANCE
        val held = this.arg2
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                var outcome: Any? = unit
                val step = this.label
                if (step != 0) {
                    if (step == 1) {
                        CoroutineUtil.throwOnFailure(result)
                    } else {
                        CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtil.throwOnFailure(result)
                    val coroutineScope = this.scope as TaskScope?
                    val collector = this.arg1 as ValueCollector?
                    val flow = held as ChannelFlowBase
                    val context = flow.context
                    val capacity = flow.capacity
                    // A capacity of -3 is handed to the channel as -2; every other capacity, for
                    // example 0 or 64, passes through unchanged.
                    val channelCapacity = if (capacity == -3) -2 else capacity
                    val overflow = flow.onBufferOverflow
                    val producer = WorkCoroutine(flow, null, 1)
                    val channel = CoroutineBuilders.createChannel(channelCapacity, overflow, 4)
                    val producerContext = CoroutineBuilders.newCoroutineContext(coroutineScope, context)
                    val coroutine = RouteSource(producerContext, channel)
                    coroutine.start(StartMode.ATOMIC, coroutine, producer)
                    // label is set to 1 before forwarding. If emitAllFromChannel suspends, the
                    // resume then lands in the step-1 branch, which only checks the result.
                    this.label = 1
                    val emitted = FlowChannels.emitAllFromChannel(collector, coroutine, true, this)
                    // Any result other than the suspend marker counts as done and yields Unit.
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }

            1 -> {
                val store = held as DataStoreCore
                val step = this.label
                var current: Any? = result
                var state: StoreState? = null
                var collector: ValueCollector? = null
                resumed@ do {
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step == 3) {
                                    CoroutineUtil.throwOnFailure(current)
                                    return unit
                                }
                                CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            state = this.arg1 as StoreData?
                            collector = this.scope as ValueCollector?
                            CoroutineUtil.throwOnFailure(current)
                            break@resumed
                        }
                        collector = this.scope as ValueCollector?
                        CoroutineUtil.throwOnFailure(current)
                    } else {
                        CoroutineUtil.throwOnFailure(current)
                        collector = this.scope as ValueCollector?
                        this.scope = collector
                        this.label = 1
                        // Step 0 reads the first state on the store's scope context. The collector
                        // was kept in scope just before, so it survives a suspension here.
                        val read = CoroutineBuilders.withContext(store.scope.scopeContext(), StoreBlock(store, null, 2), this)
                        if (read === suspended) {
                            return suspended
                        }
                        current = read
                    }
                    state = current as StoreState?
                    if (state is StoreData) {
                        // A data state is emitted before any updates are followed. The collector
                        // and state are saved first, so that after emit resumes, step 2 can
                        // restore them and go on to build the update chain.
                        val value = state.value
                        this.scope = collector
                        this.arg1 = state
                        this.label = 2
                        if (collector!!.emit(value, this) === suspended) {
                            return suspended
                        }
                    } else {
                        // An uninitialized state reports an error, a read failure rethrows its
                        // stored error, and a final state ends the body without following updates.
                        if (state is StoreUninitialized) {
                            CoroutineErrors.error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (state is StoreReadFailure) {
                            throw state.error
                        }
                        if (state is StoreFinal) {
                            return unit
                        }
                    }
                } while (false)
                // Later states come from the in-memory cache's state flow. They pass through three
                // FlowOperator stages: StoreBlock, then StateCheck, then a StateMapper built with
                // the state read above. The result is wrapped in a CatchingCollector whose handler
                // is built from the store.
                val stateStream = store.inMemoryCache.stateFlow
                val updates = StoreBlock(store, null, 0)
                val upstream = FlowOperator(1, updates, stateStream)
                val check = StateCheck(2, null)
                val filtered = FlowOperator(3, upstream, check)
                val mapper = StateMapper(state, null, 0)
                val mapped = FlowOperator(2, filtered, mapper)
                val safeFlow = WorkoutRoute(mapped)
                val completion = HealthApi(store, null)
                val flow = CatchingCollector(safeFlow, completion)
                // The saved references are cleared before the final step, which needs neither and
                // only checks the result.
                this.scope = null
                this.arg1 = null
                this.label = 3
                if (collector is FailedResult) {
                    throw collector.exception
                }
                val collected = flow.collect(collector, this)
                if ((if (collected !== suspended) unit else collected) !== suspended) {
                    return unit
                }
                return suspended
            }

            2 -> {
                val store = this.arg1 as DataStoreCore
                val step = this.label
                val current: Any? = result
                if (step != 0) {
                    if (step == 1) {
                        CoroutineUtil.throwOnFailure(current)
                        return current
                    }
                    CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                } else {
                    CoroutineUtil.throwOnFailure(current)
                    val coroutineScope = this.scope as TaskScope
                    // The deferred carries the outcome back. The update message holds the
                    // transform, this deferred, the cache's current state and this scope's
                    // context. The body awaits the deferred and, at step 1, returns the awaited
                    // value unchanged.
                    val deferred = FlowChannels.newDeferred()
                    val state = store.inMemoryCache.currentState()
                    val message = UpdateMessage(held as SuspendFunction?, deferred, state, coroutineScope.scopeContext())
                    val actor = store.writeActor
                    val offered = actor.channel.trySend(message)
                    // A closed channel rethrows its cause, or a ClosedChannelError when it was
                    // closed without one. Any other send failure reports a check failure instead.
                    if (offered is ChannelClosed) {
                        val cause = offered.cause
                        throw cause ?: ClosedChannelError("Channel was closed normally")
                    }
                    if (offered !is ChannelFailed) {
                        // Only the sender that raises the counter from 0 launches the actor's
                        // consumer. For example, with the counter at 2 a new message is only
                        // queued.
                        if ((actor.counter.value as AtomicInteger).getAndIncrement() == 0) {
                            CoroutineBuilders.launch(actor.scope as TaskScope?, null, WorkCoroutine(actor, null, 6), 3)
                        }
                        this.label = 1
                        return deferred.await(this)
                    }
                    CoroutineErrors.error("Check failed.")
                }
                return null
            }

            3 -> {
                // Any Exception in the call, in resuming or in reporting ends at the shared exit
                // below, which logs it and still calls success(null). The callback therefore gets
                // null on failure rather than an error.
                val callback = held as Callback
                val client = this.scope as HealthClient?
                val step = this.label
                var current: Any? = result
                lateinit var failure: Exception
                failed@ do {
                    if (step != 0) {
                        if (step != 1) {
                            CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            CoroutineUtil.throwOnFailure(current)
                        } catch (e: Exception) {
                            failure = e
                            break@failed
                        }
                    } else {
                        CoroutineUtil.throwOnFailure(current)
                        try {
                            val api = client!!.api
                            // The request wraps the set passed as arg1. Setting label to 1 before
                            // the call means a suspended call resumes in the step-1 branch, which
                            // turns a failed result into the catch below.
                            val request = ChangesTokenRequest(this.arg1 as LinkedHashSet<*>?)
                            this.label = 1
                            current = api.getChangesToken(request, this)
                            if (current === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            failure = e
                            break@failed
                        }
                    }
                    try {
                        // The result, whether it arrived at once or after a resume, is read as the
                        // token and may be null.
                        val token = current as String?
                        Handler(client!!.context.mainLooper)
                        callback.success(token)
                        return unit
                    } catch (e: Exception) {
                        failure = e
                    }
                } while (false)
                Log.e("FLUTTER_HEALTH::ERROR", "Error fetching changes token: " + failure.message)
                Log.e("FLUTTER_HEALTH::ERROR", ErrorText.stackTraceString(failure))
                callback.success(null)
                return unit
            }

            4 -> {
                val callback = held as Callback
                val uuid = this.arg1 as String?
                val client = this.scope as HealthClient?
                val step = this.label
                var current: Any? = result
                lateinit var failure: Exception
                failed@ do {
                    if (step != 0) {
                        if (step != 1) {
                            CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            CoroutineUtil.throwOnFailure(current)
                        } catch (e: Exception) {
                            failure = e
                            break@failed
                        }
                    } else {
                        CoroutineUtil.throwOnFailure(current)
                        try {
                            val api = client!!.api
                            // The record is looked up by the uuid in arg1 as an ExerciseSession. A
                            // response holding another record type fails the cast below and takes
                            // the failure exit.
                            val recordType = ClassRefs.kotlinClassOf(ExerciseSession::class.java)
                            this.label = 1
                            current = api.readRecord(recordType, uuid, this)
                            if (current === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            failure = e
                            break@failed
                        }
                    }
                    lateinit var session: ExerciseSession
                    var routeResult: RouteResultBase? = null
                    var hasRoute = false
                    try {
                        session = (current as RecordResponse).record as ExerciseSession
                        routeResult = session.routeResult
                        hasRoute = routeResult is RouteResultData
                    } catch (e: Exception) {
                        failure = e
                        break@failed
                    }
                    // A RouteResultData gives the map from routeToMap, or the empty map if that
                    // returns null. A RouteResultVariant gives routeWithoutData. Any other result,
                    // including null, leaves the empty map.
                    var routeData: Any? = EmptyMapValue.INSTANCE
                    try {
                        if (hasRoute) {
                            val route = (routeResult as RouteResultData).route
                            val map: LinkedHashMap<*, *>? = HealthClient.routeToMap(session, route)
                            if (map != null) {
                                routeData = map
                            }
                        } else if (routeResult is RouteResultVariant) {
                            routeData = HealthClient.routeWithoutData(session)
                        }
                        Handler(client!!.context.mainLooper)
                        callback.success(routeData)
                        return unit
                    } catch (e: Exception) {
                        failure = e
                    }
                } while (false)
                // The failure exit logs the uuid first, then the message or "unknown error" when
                // there is none, then the stack trace, before the callback gets null.
                Log.e("FLUTTER_HEALTH::ERROR", "Error fetching workout route with UUID: $uuid")
                val message = failure.message
                Log.e("FLUTTER_HEALTH::ERROR", message ?: "unknown error")
                Log.e("FLUTTER_HEALTH::ERROR", ErrorText.stackTraceString(failure))
                callback.success(null)
                return unit
            }

            else -> {
                val adapter = this.arg1 as DelegateAdapter
                val step = this.label
                var outcome: Any? = unit
                if (step != 0) {
                    if (step == 1) {
                        CoroutineUtil.throwOnFailure(result)
                    } else {
                        CoroutineErrors.error("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineUtil.throwOnFailure(result)
                    // The producer is the receiver passed to invoke. The listener wraps it and is
                    // registered for the activity together with InlineExecutor(1).
                    val producer = this.scope as RouteSource?
                    val listener = ScopeConsumer(1, producer)
                    (adapter.delegate as ActivityListenerRegistry).register(held as Activity?, InlineExecutor(1), listener)
                    // CloseAction holds the adapter and the listener and is passed to awaitClose
                    // as the action for when the producer closes. Setting label to 1 lets that
                    // resume finish with Unit.
                    val unregister = CloseAction(5, adapter, listener)
                    this.label = 1
                    if (CoroutineUtil.awaitClose(producer, unregister, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
