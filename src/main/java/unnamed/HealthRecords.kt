package unnamed

import java.time.Instant

/** A stored health record: its id, the time it covers and how it was recorded (a code the caller may exclude). */
abstract class Record(val id: String, val startTime: Instant, val endTime: Instant, val recordingMethod: Int)

class StepRecord(id: String, startTime: Instant, endTime: Instant, val count: Long, recordingMethod: Int) :
    Record(id, startTime, endTime, recordingMethod)

/** A night's sleep; each stage is named by its sleep type, e.g. "SLEEP_REM". */
class SleepSessionRecord(id: String, startTime: Instant, endTime: Instant, val stages: List<Stage>, recordingMethod: Int) :
    Record(id, startTime, endTime, recordingMethod) {
    class Stage(val startTime: Instant, val endTime: Instant, val type: String)
}

class ExerciseSession(
    id: String, startTime: Instant, endTime: Instant, val exerciseType: String,
    val routeResult: RouteResultBase?, recordingMethod: Int
) : Record(id, startTime, endTime, recordingMethod)

/** What asking for a session's route gave. */
abstract class RouteResultBase

class RouteResultData(val route: List<Point>) : RouteResultBase() {
    class Point(val time: Instant, val latitude: Double, val longitude: Double)
}

/** A route result without points (no route recorded, or not allowed to read it). */
object RouteResultVariant : RouteResultBase()
