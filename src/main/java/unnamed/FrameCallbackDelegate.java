/*
 * Empty marker interface for the delegate a FrameCallbackBase stores.
 */
package unnamed;

public interface FrameCallbackDelegate {
}
