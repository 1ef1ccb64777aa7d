/*
 * Sums step counts from StepRecords read for a time window given in epoch milliseconds, after
 * passing them with manualEntries through RecordMapper.filterRecords. The total, or null on
 * failure, goes to the callback.
 */
package unnamed

import android.util.Log
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException

class StepsCounter(
    private val startTime: Long,
    private val endTime: Long,
    private val repository: HealthClient,
    private val manualEntries: List<Any?>,
    private val callback: OnSuccesRecordCallBack
) {

    suspend fun count() {

        try {
            val start = Instant.ofEpochMilli(startTime)
            val end = Instant.ofEpochMilli(endTime)

            // Equal or reversed times throw here and end in the catch, so the callback gets null.
            // For example, start 1000 and end 1000 fails.
            require(start.isBefore(end)) { "end time needs be after start time" }

            val response = repository.api.readRecords(
                ReadRequest(
                    StepRecord::class,
                    TimeRange(start, end, null)
                )
            )

            // Each record's count is converted with toInt before adding, so the total is an Int.
            var total = 0

            RecordMapper.filterRecords(manualEntries, response.records).forEach { record ->
                total += (record as StepRecord).count.toInt()
            }

            Log.i("FLUTTER_HEALTH::SUCCESS", "returning $total steps (excluding manual entries)")

            callback.success(total)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.e("FLUTTER_HEALTH::ERROR", "Unable to return steps due to the following exception:")
            Log.e("FLUTTER_HEALTH::ERROR", Log.getStackTraceString(e))
            callback.success(null)
        }
    }
}
