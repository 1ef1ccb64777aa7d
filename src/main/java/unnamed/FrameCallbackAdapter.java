/*
 * A final subclass that only passes its delegate to the FrameCallbackBase constructor.
 */
package unnamed;

public final class FrameCallbackAdapter extends FrameCallbackBase {
    public FrameCallbackAdapter(FrameCallbackDelegate frameCallbackDelegate) {
        super(frameCallbackDelegate);
    }
}
