package unnamed

import android.app.Activity
import java.util.concurrent.Executor
import java.util.function.Consumer
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

/** Holds a delegate for a kind of caller: 2 the spell-check handler, else an ActivityListenerRegistry. */
class DelegateAdapter(@JvmField val kind: Int, @JvmField val delegate: Any?) {
    /** The values the registry delivers to a listener of the activity, while collected. */
    @Suppress("UNCHECKED_CAST")
    fun listenerFlow(activity: Activity): ValueFlow = ChannelFlowBase(
        HealthCoroutine(this, activity, null, 5) as suspend (RouteSource) -> Unit,
        EmptyCoroutineContext, -2, BufferOverflow.SUSPEND
    )
}

/** Listeners per activity; a value for an activity reaches its listeners through their executors. */
class ActivityListenerRegistry {
    val listeners = LinkedHashMap<Any?, Pair<Activity?, Executor>>()

    @Synchronized
    fun register(activity: Activity?, executor: Executor, listener: Consumer<Any?>) {
        listeners[listener] = activity to executor
    }

    @Synchronized
    fun unregister(listener: Any?) {
        listeners.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun dispatch(activity: Activity, value: Any?) {
        val targets = synchronized(this) { listeners.filter { it.value.first === activity } }
        for ((listener, target) in targets) target.second.execute { (listener as Consumer<Any?>).accept(value) }
    }
}

/** Case 1 sends each value into the producer. */
class ScopeConsumer(private val case: Int, private val producer: RouteSource?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        producer!!.trySend(value)
    }
}

/** Case 1 runs each task at once on the calling thread. */
class InlineExecutor(private val case: Int) : Executor {
    override fun execute(command: Runnable) = command.run()
}

/** Case 5 unregisters the listener from the adapter's registry. */
class CloseAction(private val case: Int, private val adapter: Any?, private val listener: Any?) : () -> Unit {
    override fun invoke() = ((adapter as DelegateAdapter).delegate as ActivityListenerRegistry).unregister(listener)
}
