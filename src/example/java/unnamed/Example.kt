/*
 * A Robolectric JUnit test that calls the library the way an app would and prints what comes back,
 * with no assertions. runBlocking lets it call suspend functions directly, and the application
 * context from Robolectric is passed to each component. Three separate scenarios run in order.
 * First, a value given for key "volume" is loaded back into a Holder. Second, a step count is
 * taken over an in-memory store. Third, a renderer loads a small inline glTF document.
 */
package unnamed

import java.nio.ByteBuffer
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The library used the way an app would; prints what comes back. Run: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        val context = RuntimeEnvironment.getApplication()

        val source = Source(context, 0.0)
        RetryCall(source, "volume", "0.75", 0)()
        // loadData runs inside also before value is read, and it uses the same source and key that
        // RetryCall was given just above.
        val volume = Holder().also { loadData(1, "volume", source, it) }.value
        println("preference 'volume' saved as \"0.75\", read back as a number: $volume")

        // With this fixed start, all three records fall in the first two hours of the same day:
        // 0–30 min, 60–90 min and 120–121 min.
        val start = Instant.parse("2026-12-01T08:00:00Z")
        val store = InMemoryHealthStore(
            StepRecord("walk", start, start.plusSeconds(1800), 4200, 1),
            StepRecord("run", start.plusSeconds(3600), start.plusSeconds(5400), 3100, 1),
            StepRecord("typed in", start.plusSeconds(7200), start.plusSeconds(7260), 999, 3)
        )
        val client = HealthClient(context, store)
        // The window is start to start plus 86400 s, one day. The third record is the only one
        // whose last argument is 3, the value in the list passed here.
        StepsCounter(start.toEpochMilli(), start.plusSeconds(86400).toEpochMilli(), client, listOf(3)) {
            println("steps on 2026-12-01 without manual entries: $it")
        }.count()

        val renderer = FilamentSceneRenderer(context, 1280, 720)
        println("renderer: tier ${renderer.deviceTier}, MSAA ${renderer.view.h.sampleCount}x, ${renderer.scene.entities.size} lights in the scene")
        // A minimal glTF JSON with two named nodes and one VEC3 accessor whose min and max span
        // 0..2, 0..1 and 0..4.
        val model = """{"asset":{"version":"2.0"},"nodes":[{"name":"Base"},{"name":"Lid"}],
            "accessors":[{"type":"VEC3","min":[0,0,0],"max":[2,1,4]}]}"""
        // "Lid" is one of the two node names in the JSON above.
        ModelLoadTask(LoadSource(renderer), ByteBuffer.wrap(model.toByteArray()), "box", emptyMap<Any, Any>(), listOf("Lid"),
            listOf(1, 0, 0, 1), null, false, null, false, null, null).invoke()
        val asset = renderer.assetHolder.asset
        println("model 'box': nodes ${asset.b().map(asset::d)}, highlighted ${renderer.highlighter.highlightedEntities.map(asset::d)}, " +
            "camera aimed at ${renderer.sceneResources.target.toList()}")
    }
}
