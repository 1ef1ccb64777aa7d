/*
 * Tests the core store, flow and locking helpers with JUnit under Robolectric, judging each one by
 * what it produces. valueFlowOf builds a ValueFlow that emits through the raw collect(collector,
 * continuation) entry point. Most tests feed such flows, or kotlinx flowOf sources, into the
 * adapters and check what lands in a plain list. Store tests build DataStoreCore on files from the
 * per-test TemporaryFolder, so each test starts from its own file.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A flow of the given values, suspending before each. */
fun valueFlowOf(vararg values: Any?): ValueFlow = object : ValueFlow {
    // collect hands the loop to startIn with the caller's continuation, and delay(1) puts a real
    // suspension before every emit. The receiving side is therefore resumed once per value instead
    // of running straight through.
    override fun collect(collector: ValueCollector?, continuation: Continuation2?): Any? =
        startIn(continuation) { for (v in values) { delay(1); collector!!.emit(v) } }
}

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun collector(out: MutableList<Any?>) = FlowCollector<Any?> { out += it }

    @Test fun writeToFileReplacesContentAndRefusesWhenClosed() {
        // The old text is repeated five times so it is longer than the new payload. The
        // byte-for-byte check below then shows that none of it survives the write.
        val file = tmp.newFile().apply { writeText("old content that is longer than the new one ".repeat(5)) }
        assertSame(Unit, AtomicFileWriter(file).writeToFile("hello", null))
        val expected = ByteArrayOutputStream().also { ValueSerializer.writeTo("hello", it) }.toByteArray()
        assertTrue(expected.contentEquals(file.readBytes()))
        val closed = AtomicFileWriter(file).apply { close() }
        // A closed writer refuses to write with this exact message, and the file keeps the bytes
        // of the earlier write.
        val e = assertThrows(IllegalStateException::class.java) { closed.writeToFile("other", null) }
        assertEquals("This scope has already been closed.", e.message)
        assertTrue(expected.contentEquals(file.readBytes()))
    }

    @Test fun catchingCollectorRunsHandlerOnCompletionAndOnFailure() = runBlocking<Unit> {
        val store = DataStoreCore(tmp.newFile(), CoroutineScope(Job()), null, emptyList())
        // The collector count is raised by hand first. Each run below must bring it back to 0
        // through the completion handler, whether the flow ends normally or fails.
        store.addCollector()
        val states = valueFlowOf(Aggregate(1, 1, "a"), Aggregate(2, 2, "b"))
        assertEquals(listOf("a", "b"), CatchingCollector(WorkoutRoute(states), HealthApi(store, null)).toList())
        assertEquals(0, store.collectorCount())
        store.addCollector()
        // The StoreReadFailure surfaces its wrapped IllegalArgumentException "bad" to the caller
        // after "a" has already passed.
        val failing = valueFlowOf(Aggregate(1, 1, "a"), StoreReadFailure(IllegalArgumentException("bad"), -1))
        val e = assertThrows(IllegalArgumentException::class.java) {
            runBlocking { CatchingCollector(WorkoutRoute(failing), HealthApi(store, null)).toList() }
        }
        assertEquals("bad", e.message)
        assertEquals(0, store.collectorCount())
    }

    @Test fun settingsBridgeForwardsEveryValue() = runBlocking<Unit> {
        assertEquals(listOf("a", "b"), SettingsBridge(0, valueFlowOf("a", "b")).toList())
    }

    @Test fun transformFlowVariants() = runBlocking<Unit> {
        val dropped = mutableListOf<Any?>()
        // This is drop-while: 1 and 2 are below 3 and are dropped, and 3 ends the dropping. The
        // later 1 and 0 pass even though they match the predicate.
        flowOf(1, 2, 3, 1, 0).collect(TransformFlow(Flag(), collector(dropped)) { (it as Int) < 3 })
        assertEquals(listOf<Any?>(3, 1, 0), dropped)
        val numbers = mutableListOf<Any?>()
        val source = Source(RuntimeEnvironment.getApplication(), 7.0)
        flowOf(KeyedValues(mapOf("k" to "2.5")), KeyedValues(mapOf("k" to "x")), KeyedValues(emptyMap()))
            .collect(TransformFlow(collector(numbers), Key("k"), source))
        assertEquals(listOf<Any?>(2.5, 7.0, 7.0), numbers)
        val names = mutableListOf<Any?>()
        val context = EmptyCoroutineContext + CoroutineName("downstream")
        flowOf(1, 2).collect(TransformFlow({ v -> names += v to currentCoroutineContext()[CoroutineName]?.name }, context))
        assertEquals(listOf(1 to "downstream", 2 to "downstream"), names)
    }

    @Test fun runWorkDrainsInOrderAndChecksItsState() = runBlocking<Unit> {
        val seen = mutableListOf<Any?>()
        val actor = Source2(CoroutineScope(Job()), { seen += it }, null)
        listOf("a", "b", "c").forEach { actor.channel.trySend(it) }
        (actor.counter.value as AtomicInteger).set(3)
        runWork(actor)
        assertEquals(listOf("a", "b", "c"), seen)
        // A second run on the drained actor fails its check with IllegalStateException.
        assertEquals("Check failed.", assertThrows(IllegalStateException::class.java) { runBlocking { runWork(actor) } }.message)
        val cancelled = Source2(CoroutineScope(Job()).apply { cancel() }, { seen += it }, null)
        (cancelled.counter.value as AtomicInteger).set(1)
        // When the actor's scope is cancelled before the run, runWork ends in
        // CancellationException.
        assertThrows(java.util.concurrent.CancellationException::class.java) { runBlocking { runWork(cancelled) } }
    }

    @Test fun synchronizedRunnerLocks() = runBlocking<Unit> {
        val runner = SynchronizedRunner("r")
        // While withLock holds the mutex, tryLockAndRun's block yields false. With the mutex free
        // it yields true, and afterwards the mutex is unlocked and the count is back to 0.
        assertEquals(false, runner.withLock { runner.tryLockAndRun { it } })
        assertTrue(runner.tryLockAndRun { it })
        assertFalse(runner.mutex.isLocked)
        assertEquals(0, runner.currentCount())
    }

    @Test fun workCoroutineCasesCollectEmitMigrateAndSave() = runBlocking<Unit> {
        val item = Holder()
        WorkCoroutine(valueFlowOf(1, 2), null, 0).invoke(item)
        assertEquals(2, item.value)
        val emitted = mutableListOf<Any?>()
        WorkCoroutine(WorkoutRoute(valueFlowOf("v")), null, 2).invoke(ValueCollector.of(collector(emitted)))
        assertEquals(listOf<Any?>("v"), emitted)
        val migration: suspend (Any?) -> Any? = { (it as Int) * 10 }
        // The file is deleted, so the store starts from its initial value 4, and the single
        // migration turns that into 40 before the first read.
        val migrated = DataStoreCore(tmp.newFile().apply { delete() }, CoroutineScope(Job()), 4, listOf(migration))
        assertEquals(40, (migrated.readState() as Aggregate).value)
        val source = Source(RuntimeEnvironment.getApplication(), null)
        // Case 5 saves the Value into the Source's preferences, and loadData with kind 0 reads the
        // same string back.
        WorkCoroutine(source, null, 5).invoke(Value("saved", "yes"))
        val read = Holder()
        loadData(0, "saved", source, read)
        assertEquals("yes", read.value)
    }
}
