package unnamed;

import com.google.android.filament.Camera;

/** The renderer's camera controller under the names the renderer calls it by. */
public final class SceneResources extends CameraController {
    public void configure(Camera camera, int width, int height) {
        updateProjection(camera, width, height);
    }

    public void attach(Camera camera) {
        updateView(camera);
    }

    public void clear() {
        target = new float[3];
        distance = DEFAULT_DISTANCE;
        yaw = 0.0F;
        pitch = 0.0F;
    }
}
