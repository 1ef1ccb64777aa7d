/*
 * Base class that only stores the delegate passed at construction.
 */
package unnamed;

public class FrameCallbackBase {
    public final FrameCallbackDelegate delegate;

    public FrameCallbackBase(FrameCallbackDelegate delegate) {
        this.delegate = delegate;
    }
}
