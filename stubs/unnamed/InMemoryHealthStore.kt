// Stand-in for the device's health-record service (Health Connect): an in-memory record store
// behind HealthConnectApi.
package unnamed

import kotlin.reflect.KClass

class InMemoryHealthStore(vararg records: Record) : HealthConnectApi {
    private val records = LinkedHashMap<String, Record>()
    private var changes = 0

    init {
        insert(*records)
    }

    /** Stores the records by id; each one is a change. */
    fun insert(vararg added: Record) = added.forEach { records[it.id] = it; changes++ }

    override suspend fun readRecord(recordType: KClass<out Record>, id: String): RecordResponse {
        val record = records[id]?.takeIf { recordType.isInstance(it) }
            ?: throw NoSuchElementException("No ${recordType.simpleName} $id")
        return RecordResponse(record)
    }

    override suspend fun readRecords(request: ReadRequest): RecordsResponse {
        val range = request.timeRange
        val found = records.values.filter {
            request.recordType.isInstance(it) &&
                !it.startTime.isBefore(range.startTime) &&
                !it.endTime.isAfter(range.endTime)
        }
        return RecordsResponse(found.sortedBy { it.startTime })
    }

    override fun getChangesToken(request: ChangesTokenRequest, frame: Continuation2): Any? {
        val types = request.recordTypes
        require(!types.isNullOrEmpty()) { "No record types" }
        val names = types.map { (it as KClass<*>).java.simpleName }.sorted()
        // The token is only the change count and the sorted type names, so equal inputs give the
        // same token, unlike Health Connect's opaque tokens.
        return "$changes:" + names.joinToString(",")
    }
}
