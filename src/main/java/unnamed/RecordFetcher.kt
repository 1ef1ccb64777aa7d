/*
 * Reads one record by uuid through the health client's api and turns it into a map chosen by
 * recordType. Sleep kinds and workouts go through the client's collectors, routes go through
 * routeToMap, and any other type goes through RecordMapper. The map is kept in the shared Holder
 * before the callback receives it.
 */
package unnamed

import android.os.Handler
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass

class RecordFetcher(
    private val uuid: String,
    private val dataType: KClass<out Record>,
    private val repository: HealthClient,
    private val recordType: String,
    private val result: Holder,
    private val callback: OnSuccesRecordCallBack
) {

    /**
     * Answers through the callback: the mapped record on success, posted to the main looper, or
     * null after any exception but cancellation, which is rethrown.
     */
    suspend fun fetch() {
        try {
            Log.i("FLUTTER_HEALTH", "Getting $uuid with $dataType")

            val response = repository.api.readRecord(dataType, uuid)

            val record = response.record
            // The nine sleep labels share one branch, and each passes its own recordType to
            // collectSleepData.
            when (recordType) {
                "SLEEP_OUT_OF_BED", "SLEEP_UNKNOWN",
                "SLEEP_REM", "SLEEP_AWAKE",
                "SLEEP_LIGHT", "SLEEP_AWAKE_IN_BED",
                "SLEEP_DEEP", "SLEEP_ASLEEP",
                "SLEEP_SESSION" -> {
                    // A record that is not a SleepSessionRecord leaves result.value unchanged, so
                    // the callback gets whatever the Holder held before.
                    if (record is SleepSessionRecord) {
                        val data = mutableListOf<Map<String, Any?>>()

                        repository.collectSleepData(listOf(record), emptyList(), recordType, data)

                        // Only the first collected map is used, and an empty collection yields an
                        // empty map rather than null.
                        result.value = if (data.isNotEmpty()) data[0] else emptyMap<String, Any>()
                    }
                }

                "WORKOUT" -> {
                    val data = mutableListOf<Map<String, Any?>>()

                    repository.collectWorkoutData(listOf(record), emptyList(), data)
                    result.value = if (data.isNotEmpty()) data[0] else emptyMap<String, Any>()
                }

                "WORKOUT_ROUTE" -> {
                    if (record is ExerciseSession) {
                        // A route not held as a RouteResultData gives a null uri, which is still
                        // passed to routeToMap.
                        val locator = record.routeResult as? RouteResultData
                        val uri = locator?.route
                        result.value = repository.routeToMap(record, uri)
                            ?: emptyMap<String, Any>()
                    }
                }

                else -> result.value =
                    RecordMapper.convertRecord(record, recordType, null).get(0)
            }

            Log.i("FLUTTER_HEALTH", "Success: ${result.value}")

            // Success is posted to the main looper, while the failure path calls the callback on
            // the current thread.
            Handler(repository.context.mainLooper).post { callback.success(result.value) }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops without calling the callback.
            if (e is CancellationException) throw e
            Log.e("FLUTTER_HEALTH::ERROR", "Error fetching record with UUID: $uuid")
            Log.e("FLUTTER_HEALTH::ERROR", e.message ?: "unknown error")
            Log.e("FLUTTER_HEALTH::ERROR", e.stackTraceToString())
            callback.success(null)
        }
    }
}
