package unnamed

import android.content.Context

/**
 * The caller's handle on the health records: its context and the record service, plus the
 * record-to-map conversions.
 */
class HealthClient(val context: Context, val api: HealthConnectApi) {

    /**
     * Appends the maps of the sleep sessions, or of their stages of that sleep type, skipping
     * excluded recording methods.
     */
    fun collectSleepData(
        records: List<Record>,
        exclude: List<Any?>,
        recordType: String,
        out: MutableList<Map<String, Any?>>
    ) {
        val kept = RecordMapper.filterRecords(exclude, records)
        kept.flatMapTo(out) { RecordMapper.convertRecord(it, recordType, null) }
    }

    /**
     * Appends one map per exercise session, skipping other records and excluded recording
     * methods.
     */
    fun collectWorkoutData(
        records: List<Record>,
        exclude: List<Any?>,
        out: MutableList<Map<String, Any?>>
    ) {
        val kept = RecordMapper.filterRecords(exclude, records)
        kept.flatMapTo(out) { RecordMapper.convertRecord(it, "WORKOUT", null) }
    }

    fun routeToMap(session: ExerciseSession, route: List<RouteResultData.Point>?) =
        Companion.routeToMap(session, route)

    companion object {
        /** The session's map with its route points under "route"; null without a route. */
        fun routeToMap(
            session: ExerciseSession,
            route: List<RouteResultData.Point>?
        ): LinkedHashMap<String, Any?>? {
            if (route == null) return null
            val map = routeWithoutData(session)
            map["route"] = route.map {
                mapOf(
                    "time" to it.time.toEpochMilli(),
                    "latitude" to it.latitude,
                    "longitude" to it.longitude
                )
            }
            return map
        }

        fun routeWithoutData(session: ExerciseSession): LinkedHashMap<String, Any?> {
            val map = RecordMapper.convertRecord(session, "WORKOUT", null)[0]
            return LinkedHashMap(map)
        }
    }
}
