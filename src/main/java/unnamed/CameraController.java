/*
 * Drives a Filament camera that orbits target. updateProjection sets a 45-degree field of view
 * from the viewport's aspect ratio. updateView turns distance, yaw and pitch into an eye position
 * and aims the camera at target.
 */
package unnamed;

import com.google.android.filament.Camera;

/** Orbit camera: looks at target from distance, turned by yaw and pitch (radians). */
public class CameraController {
    static final float DEFAULT_DISTANCE = 4.0F;
    public float[] target = new float[3];
    public float distance = DEFAULT_DISTANCE;
    public float yaw;
    public float pitch;

    public final void updateProjection(Camera camera, int width, int height) {
        // The division is in double, so a height of 0 gives an infinite aspect ratio rather than
        // throwing.
        camera.setProjection(45.0, (double) width / height);
    }

    public final void updateView(Camera camera) {
        // Example: with distance 4, pitch 0 and yaw 0, the eye is target + (0, 0, 4). With pitch
        // π/2, it is straight above at target + (0, 4, 0).
        double horizontal = distance * Math.cos(pitch);
        float[] eye = {
                target[0] + (float) (horizontal * Math.sin(yaw)),
                target[1] + (float) (distance * Math.sin(pitch)),
                target[2] + (float) (horizontal * Math.cos(yaw))};
        // The camera is given a copy of target, not the array this controller keeps.
        camera.lookAt(eye, target.clone());
    }
}
