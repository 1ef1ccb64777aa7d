/*
 * Tests the health client against an in-memory store seeded with step, sleep and exercise records
 * timed in whole minutes after the epoch. Each operation reports through a Callback. answer
 * requires exactly one call and returns its value. fetch runs the fetcher on a background
 * dispatcher and then idles the main looper, so a result posted there is delivered before answer
 * checks.
 */
package unnamed

import android.health.connect.changelog.ChangeLogTokenRequest
import android.health.connect.datatypes.DataOrigin
import android.health.connect.datatypes.StepsRecord
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class HealthTest {
    private val manual = 3
    private fun t(min: Long) = Instant.ofEpochSecond(min * 60)
    private val route = RouteResultData((0L..2).map { RouteResultData.Point(t(it), 52.0 + it, 13.0) })
    /**
     * All step origins are 2 except s2, which carries the manual origin 3, and s3 falls outside
     * the first hour. The sessions cover a route with points, RouteResultVariant and no route at
     * all.
     */
    private val store = InMemoryHealthStore(
        StepRecord("s1", t(10), t(20), 100, 2), StepRecord("s2", t(30), t(40), 50, manual),
        StepRecord("s3", t(70), t(80), 30, 2),
        SleepSessionRecord("n1", t(0), t(60), listOf(SleepSessionRecord.Stage(t(0), t(20), "SLEEP_LIGHT"),
            SleepSessionRecord.Stage(t(20), t(45), "SLEEP_REM")), 1),
        ExerciseSession("w1", t(0), t(30), "RUNNING", route, 1),
        ExerciseSession("w2", t(0), t(30), "YOGA", RouteResultVariant, 1),
        ExerciseSession("w3", t(0), t(30), "YOGA", null, 1))
    private val client = HealthClient(RuntimeEnvironment.getApplication(), store)
    private val done = Continuation<Any?>(EmptyCoroutineContext) {}

    private fun answer(start: (Callback) -> Unit): Any? {
        val got = ArrayList<Any?>()
        start(Callback { got += it })
        assertEquals(1, got.size)
        return got[0]
    }

    private var callbackThread: Thread? = null
    private fun fetch(id: String, type: KClass<out Record>, kind: String) = answer { cb ->
        val callback = Callback { callbackThread = Thread.currentThread(); cb.success(it) }
        runBlocking(Dispatchers.Default) { RecordFetcher(id, type, client, kind, Holder(), callback).fetch() }
        shadowOf(Looper.getMainLooper()).idle()
    } as Map<*, *>?

    private fun case(arg: java.io.Serializable, index: Int) = answer { HealthCoroutine(client, arg, it, null, index).invoke(null, done) }

    @Test
    fun fetchRecordMapsEachKind() {
        val steps = fetch("s1", StepRecord::class, "STEPS")!!
        assertEquals(listOf("s1", 100L, t(10).toEpochMilli()), listOf(steps["uuid"], steps["value"], steps["date_from"]))
        // The result arrives on the main looper's thread even though the fetch ran on
        // Dispatchers.Default.
        assertSame(Looper.getMainLooper().thread, callbackThread)
        val rem = fetch("n1", SleepSessionRecord::class, "SLEEP_REM")!!
        // The REM stage spans minutes 20 to 45, so its value is 25 and it starts at minute 20. The
        // whole session spans 0 to 60.
        assertEquals(listOf(25L, t(20).toEpochMilli()), listOf(rem["value"], rem["date_from"]))
        assertEquals(60L, fetch("n1", SleepSessionRecord::class, "SLEEP_SESSION")!!["value"])
        assertEquals("RUNNING", fetch("w1", ExerciseSession::class, "WORKOUT")!!["value"])
        assertEquals(3, (fetch("w1", ExerciseSession::class, "WORKOUT_ROUTE")!!["route"] as List<*>).size)
        // RouteResultVariant gives an empty map. An unknown id or an unsupported kind gives null.
        assertEquals(emptyMap<String, Any>(), fetch("w2", ExerciseSession::class, "WORKOUT_ROUTE"))
        assertNull(fetch("nope", StepRecord::class, "STEPS"))
        assertNull(fetch("s1", StepRecord::class, "HEART_RATE"))
    }

    @Test
    fun stepsExcludeManualAndOutOfWindow() {
        fun count(from: Long, to: Long) = answer { runBlocking { StepsCounter(from, to, client, listOf(manual), it).count() } }
        // Only s1 counts, because s2 is dropped for its manual origin and s3 lies outside 0–60
        // minutes; that makes 100. An empty window gives null, not 0.
        assertEquals(100, count(t(0).toEpochMilli(), t(60).toEpochMilli()))
        assertNull(count(t(60).toEpochMilli(), t(60).toEpochMilli()))
    }

    @Test
    fun changesTokenMovesAfterInsert() {
        // Case 3 returns a change token for the given record types. Inserting a record moves the
        // token, and an empty type set gives null.
        val first = case(linkedSetOf<Any?>(StepRecord::class), 3)
        assertNotNull(first)
        store.insert(StepRecord("s4", t(90), t(95), 5, 2))
        assertNotEquals(first, case(linkedSetOf<Any?>(StepRecord::class), 3))
        assertNull(case(linkedSetOf<Any?>(), 3))
    }

    @Test
    fun workoutRouteBySessionId() {
        // Case 4 looks a session up by id, and latitudes are 52.0 plus the point index. w2 yields
        // its uuid with a null route here, unlike fetch's empty map. w3 with no route gives an
        // empty map, and an unknown id gives null.
        val full = case("w1", 4) as Map<*, *>
        assertEquals(listOf(52.0, 53.0, 54.0), (full["route"] as List<*>).map { (it as Map<*, *>)["latitude"] })
        val noData = case("w2", 4) as Map<*, *>
        assertEquals(listOf("w2", null), listOf(noData["uuid"], noData["route"]))
        assertEquals(emptyMap<String, Any>(), case("w3", 4))
        assertNull(case("nope", 4))
    }

    @Test
    fun platformRequestsCarryWhatWasAdded() {
        val origin = DataOrigin.Builder().setPackageName("app.steps").build()
        // The built requests are read back to show that each added record type, origin filter and
        // page token is kept.
        val token: ChangeLogTokenRequest.Builder = HealthRequests.changeLogTokenBuilder()
        HealthRequests.addRecordType(token, StepsRecord::class.java)
        HealthRequests.addDataOriginFilter(token, origin)
        val built = token.build()
        assertEquals(setOf(StepsRecord::class.java), built.recordTypes)
        assertEquals(setOf("app.steps"), built.dataOriginFilters.map { it.packageName }.toSet())
        val read = HealthRequests.readRecordsBuilder(StepsRecord::class.java)
        HealthRequests.setPageToken(read, 7)
        HealthRequests.addDataOrigins(read, origin)
        val request = read.build()
        assertEquals(listOf(7L, StepsRecord::class.java, setOf(origin)), listOf(request.pageToken, request.recordType, request.dataOrigins))
    }
}
