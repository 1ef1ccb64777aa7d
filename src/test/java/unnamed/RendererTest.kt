/*
 * Builds FilamentSceneRenderer on the Robolectric application and checks its setup, teardown and
 * model loading through the fields it exposes. The device tier follows the total memory reported
 * by ActivityManager, and each test creates its own renderer.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.nio.ByteBuffer
import kotlinx.coroutines.isActive

@RunWith(RobolectricTestRunner::class)
class RendererTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun buildRenderer() {
        val r = FilamentSceneRenderer(ctx, 800, 400)
        // Robolectric's default memory info gives LOW_END, which comes with 2 MSAA samples and
        // view quality 2.
        assertEquals(DeviceTier.LOW_END, r.deviceTier)
        assertEquals(2, r.qualitySettings.msaaSamples)
        assertEquals(2, r.view.d.quality)
        val env = r.environment
        assertEquals(listOf(env.sunLight, env.fillLight, env.accentLight), r.scene.entities.toList())
        assertNotNull(env.indirectLight)
        assertSame(env.indirectLight, r.scene.indirectLight)
        assertTrue(r.view.h.enabled)
        assertEquals(2, r.view.h.sampleCount)
        assertNotNull(r.view.colorGrading)
        // The camera aspect is width over height: 800 / 400 = 2.0.
        assertEquals(2.0, r.camera.aspect, 1e-9)
        r.sceneResources.target = floatArrayOf(1f, 2f, 3f)
        r.destroy()
        // destroy zeroes the target, releases the engine, the scope and the asset loader, and
        // leaves no live engine objects.
        assertArrayEquals(FloatArray(3), r.sceneResources.target, 0f)
        assertFalse(r.engine.isValid || r.coroutineScope.isActive || !r.assetLoader.destroyed)
        assertEquals(emptySet<Any>(), r.engine.live)

        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 8L shl 30 bytes, that is 8 GiB of total memory, moves the tier to MID_RANGE.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30 })
        assertEquals(DeviceTier.MID_RANGE, FilamentSceneRenderer(ctx, 1, 1).deviceTier)
    }

    @Test
    fun loadModel() {
        val r = FilamentSceneRenderer(ctx, 800, 400)
        // The stored entity set for key "car" is where the highlighter's cached "Wheel" comes
        // from.
        ctx.getSharedPreferences("interactive_3d_cache", 0).edit()
            .putStringSet("cached_entities_car", setOf("Wheel")).commit()
        val gltf = """{"asset":{"version":"2.0"},"nodes":[{"name":"Body"},{"name":"Door"},{"name":"Wheel"}],
            "accessors":[{"type":"VEC3","min":[-1,0,-2],"max":[3,2,2]},{"type":"SCALAR","min":[9],"max":[9]}]}"""
        val groups = listOf(
            mapOf("group" to "a", "order" to listOf("Body", "Door", "Wheel"), "bidirectional" to true),
            mapOf("group" to "b", "order" to listOf("Wheel", "Body"), "bidirectional" to false))
        fun load(src: LoadSource, bytes: String, key: String, buffer: ByteBuffer = ByteBuffer.wrap(bytes.toByteArray())) = ModelLoadTask(
            src, buffer, key, emptyMap<Any, Any>(), listOf("Door"),
            listOf(1, 0, 0, 1), null, true, listOf(0, 0, 1, 1), false, groups, null).invoke()

        assertSame(Unit, load(LoadSource(r), gltf, "car"))
        val asset = r.assetHolder.asset
        val (body, door, wheel) = asset.b().toList()
        assertEquals(listOf("Body", "Door", "Wheel"), listOf(body, door, wheel).map(asset::d))
        assertTrue(r.scene.entities.containsAll(listOf(body, door, wheel)))
        val h = r.highlighter
        assertEquals(setOf(door), h.highlightedEntities)
        assertEquals(setOf("Wheel"), h.cache.entities)
        assertEquals(setOf(door, wheel), h.entityColors.keys)
        assertArrayEquals(floatArrayOf(1f, 0f, 0f, 1f), h.entityColors[door], 0f)
        assertArrayEquals(floatArrayOf(0f, 0f, 1f, 1f), h.entityColors[wheel], 0f)
        // Group a is bidirectional, so Body–Door and Door–Wheel link both ways. Group b adds only
        // Wheel to Body.
        assertEquals(mapOf("Body" to setOf("Door"), "Door" to setOf("Body", "Wheel"), "Wheel" to setOf("Door", "Body")),
            r.navigation.links)
        assertArrayEquals(floatArrayOf(1f, 1f, 0f), r.sceneResources.target, 0f)
        assertArrayEquals(floatArrayOf(1f, 1f, 0f), r.camera.center, 0f)

        // Without a renderer the task returns null. Unreadable input still returns Unit and only
        // logs the failure.
        assertNull(load(LoadSource(null), gltf, "car"))
        assertSame(Unit, load(LoadSource(r), "not a model", "bad"))
        assertTrue(ShadowLog.getLogsForTag("ModelLoader").any { it.msg == "Failed to create asset from bad" })
        val cut = ByteBuffer.allocate(40).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0x46546C67).putInt(2).putInt(432).putInt(400)
        assertSame(Unit, load(LoadSource(r), "", "cut", cut.rewind() as ByteBuffer))
        assertTrue(ShadowLog.getLogsForTag("ModelLoader").any { it.msg == "Failed to create asset from cut" })
        // The failed loads add nothing, so the scene keeps the three entities of the first model.
        assertEquals(3, r.scene.entities.size)
    }
}
