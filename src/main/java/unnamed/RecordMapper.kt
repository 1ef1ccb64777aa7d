package unnamed

import java.time.Duration
import java.time.Instant

object RecordMapper {
    /** One map per value the record holds for that type name; none when it holds no such value. */
    fun convertRecord(record: Record, recordType: String, unit: Any?): List<Map<String, Any?>> = when {
        record is StepRecord && recordType == "STEPS" -> listOf(entry(record, record.count))
        record is ExerciseSession && recordType == "WORKOUT" -> listOf(entry(record, record.exerciseType))
        record is SleepSessionRecord && recordType == "SLEEP_SESSION" -> listOf(sleep(record, record.startTime, record.endTime))
        record is SleepSessionRecord -> record.stages.filter { it.type == recordType }.map { sleep(record, it.startTime, it.endTime) }
        else -> emptyList()
    }

    /** The records whose recording method is not in exclude. */
    fun filterRecords(exclude: List<Any?>, records: List<Record>): Iterable<Record> = records.filter { it.recordingMethod !in exclude }

    /** A sleep value is its length in minutes. */
    private fun sleep(r: Record, from: Instant, to: Instant) = entry(r, Duration.between(from, to).toMinutes(), from, to)

    private fun entry(r: Record, value: Any?, from: Instant = r.startTime, to: Instant = r.endTime): Map<String, Any?> = linkedMapOf(
        "uuid" to r.id, "value" to value,
        "date_from" to from.toEpochMilli(), "date_to" to to.toEpochMilli(), "recording_method" to r.recordingMethod
    )
}
