package unnamed

import java.time.Duration
import java.time.Instant

object RecordMapper {
    /** One map per value the record holds for that type name; none when it holds no such value. */
    fun convertRecord(record: Record, recordType: String, unit: Any?): List<Map<String, Any?>> {
        if (record is StepRecord && recordType == "STEPS") {
            return listOf(entry(record, record.count))
        }
        if (record is ExerciseSession && recordType == "WORKOUT") {
            return listOf(entry(record, record.exerciseType))
        }
        if (record is SleepSessionRecord && recordType == "SLEEP_SESSION") {
            return listOf(sleep(record, record.startTime, record.endTime))
        }
        if (record is SleepSessionRecord) {
            val stages = record.stages.filter { it.type == recordType }
            return stages.map { sleep(record, it.startTime, it.endTime) }
        }
        return emptyList()
    }

    /** The records whose recording method is not in exclude. */
    fun filterRecords(exclude: List<Any?>, records: List<Record>): Iterable<Record> =
        records.filter { it.recordingMethod !in exclude }

    /** A sleep value is its length in minutes. */
    private fun sleep(r: Record, from: Instant, to: Instant): Map<String, Any?> {
        val minutes = Duration.between(from, to).toMinutes()
        return entry(r, minutes, from, to)
    }

    private fun entry(
        r: Record,
        value: Any?,
        from: Instant = r.startTime,
        to: Instant = r.endTime
    ): Map<String, Any?> = linkedMapOf(
        "uuid" to r.id,
        "value" to value,
        "date_from" to from.toEpochMilli(),
        "date_to" to to.toEpochMilli(),
        "recording_method" to r.recordingMethod
    )
}
