package unnamed

import java.time.Instant
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass

/** The device's health-record service as the library reads it. */
interface HealthConnectApi {
    /** The record of that type with that id; throws when there is none. */
    suspend fun readRecord(recordType: KClass<out Record>, id: String): RecordResponse

    /** The records of the request's type that lie inside its time range, by start time. */
    suspend fun readRecords(request: ReadRequest): RecordsResponse

    /** A token marking the current point in the changes of the request's record types, or the suspend marker. */
    fun getChangesToken(request: ChangesTokenRequest, frame: Continuation2): Any?

    /** readRecord with an explicit frame: the response, or the suspend marker and frame is resumed later. */
    fun readRecord(recordType: KClass<out Record>, id: String?, frame: Continuation2): Any? =
        (suspend { readRecord(recordType, id!!) }).startCoroutineUninterceptedOrReturn(frame)
}

class RecordResponse(val record: Record)

class RecordsResponse(val records: List<Record>)

class ReadRequest(val recordType: KClass<out Record>, val timeRange: TimeRange)

/** From start to end; the third argument is not used by the reads. */
class TimeRange(val startTime: Instant, val endTime: Instant, @Suppress("UNUSED_PARAMETER") zone: Any?)

class ChangesTokenRequest(val recordTypes: Set<*>?)
