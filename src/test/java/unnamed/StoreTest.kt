/*
 * Tests DataStoreCore and its helpers on real files from a per-test TemporaryFolder. The default
 * store sits on a deleted file, so it starts from the initial value 0 on a shared IO scope. The
 * tests cover initializers, the data flow, serialised updates and their failures, a channel-backed
 * flow, listener callbacks turned into values, and preferences read back by kind.
 */
package unnamed

import java.io.IOException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @get:Rule val tmp = TemporaryFolder()
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private fun store(file: java.io.File = tmp.newFile().apply { delete() }, scope: CoroutineScope = this.scope) =
        DataStoreCore(file, scope, 0, emptyList())

    @Test fun initializersRunOnceAndWriteOnlyChanges() = runBlocking<Unit> {
        val file = tmp.newFile().apply { delete() }
        val store = store(file)
        lateinit var kept: SafeUpdater
        // The first initializer keeps its updater and adds 1, and the second leaves the value as
        // it is.
        val source = Source2(scope, {}, listOf({ u -> kept = u; u.updateData { (it as Int) + 1 } }, { u -> u.updateData { it } }))
        val result = DataAggregator(store, source)()
        // The result holds value 1, a version equal to 1.hashCode(), and generation 1.
        assertEquals(listOf(1, 1.hashCode(), 1), listOf(result.value, result.version, result.generation))
        assertNull(source.initializers)
        // The initializers are cleared after the run, so a second store on the same file only
        // reads the persisted 1.
        assertEquals(1, DataAggregator(store(file), source)().value)
        val e = assertThrows(IllegalStateException::class.java) { runBlocking { kept.updateData { 5 } } }
        assertEquals("InitializerApi.updateData should not be called after initialization is complete.", e.message)
    }

    @Test fun dataFlowGivesEachNewValueUntilTheStoreEnds() = runBlocking<Unit> {
        val store = store()
        val seen = mutableListOf<Any?>()
        // Seeing 0 triggers an update to 1, and seeing 1 cancels the scope, which ends the
        // collection.
        store.data.collect { v -> seen += v; if (v == 0) store.updateData { 1 } else scope.cancel() }
        assertEquals(listOf<Any?>(0, 1), seen)
        assertEquals(0, store.collectorCount())
        val broken = tmp.newFile().apply { writeText("not a stored value") }
        assertThrows(IOException::class.java) { runBlocking { store(broken, CoroutineScope(Job())).data.toList() } }
    }

    @Test fun updatesAreSerialisedAndPersisted() = runBlocking<Unit> {
        val file = tmp.newFile().apply { delete() }
        val store = store(file)
        assertEquals(listOf<Any?>(1, 2), listOf(store.updateData { (it as Int) + 1 }, store.updateData { (it as Int) + 1 }))
        assertEquals(2, store(file).readState().let { (it as Aggregate).value })
        // A throwing transform leaves the stored 2, so the next increment returns 3. A result that
        // cannot be serialized fails the write, and the file keeps 3.
        assertThrows(ArithmeticException::class.java) { runBlocking { store.updateData { 1 / 0 } } }
        assertEquals(3, store.updateData { (it as Int) + 1 })
        assertThrows(java.io.NotSerializableException::class.java) { runBlocking { store.updateData { Any() } } }
        assertEquals(3, store(file).readState().let { (it as Aggregate).value })
        // Closing the write channel with a cause makes later updates throw that cause. Closing it
        // without one gives ClosedSendChannelException.
        store.writeActor.channel.close(IOException("gone"))
        assertEquals("gone", assertThrows(IOException::class.java) { runBlocking { store.updateData { it } } }.message)
        val normal = store().apply { writeActor.channel.close(null) }
        val closed = assertThrows(ClosedSendChannelException::class.java) { runBlocking { normal.updateData { it } } }
        assertEquals("Channel was closed normally", closed.message)
    }

    @Test fun channelFlowDeliversProducerValuesInOrder() = runBlocking<Unit> {
        val flow = ChannelFlowBase({ s -> (1..3).forEach { s.send(it) } }, EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)
        assertEquals(listOf<Any?>(1, 2, 3), flow.toList())
    }

    @Test fun listenerCallbacksBecomeValuesUntilClosed() = runBlocking<Unit> {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
        val registry = ActivityListenerRegistry()
        // UNDISPATCHED runs the collector up to its first suspension. The loop then yields until
        // the listener is registered, so the dispatches below reach it.
        val values = async(start = CoroutineStart.UNDISPATCHED) { DelegateAdapter(5, registry).listenerFlow(activity).take(2).toList() }
        while (registry.listeners.isEmpty()) kotlinx.coroutines.yield()
        registry.dispatch(activity, "a")
        registry.dispatch(activity, "b")
        assertEquals(listOf<Any?>("a", "b"), values.await())
        assertTrue(registry.listeners.isEmpty())
    }

    @Test fun savedPreferencesReadBackByKind() = runBlocking<Unit> {
        val source = Source(RuntimeEnvironment.getApplication(), 9.0)
        RetryCall(source, "name", "2.5", 0)()
        val read = { kind: Int, key: String -> Holder().also { runBlocking { loadData(kind, key, source, it) } }.value }
        // The saved string reads back as "2.5" for kinds 0, 2 and 3 and as the number 2.5 for kind
        // 1. A missing key gives null for kind 0 and Source's default 9.0 for kind 1.
        assertEquals(listOf<Any?>("2.5", 2.5, "2.5", "2.5"), (0..3).map { read(it, "name") })
        assertEquals(listOf<Any?>(null, 9.0), listOf(read(0, "missing"), read(1, "missing")))
        // The save lands in preferences.store under filesDir, where a DataStoreCore reads it back
        // as KeyedValues.
        assertEquals("2.5", (store(RuntimeEnvironment.getApplication().filesDir.resolve("preferences.store")).readState() as Aggregate)
            .value.let { (it as KeyedValues).get(Key("name")) })
    }
}
