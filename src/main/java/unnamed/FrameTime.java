/*
 * Empty final class whose instances carry no state at all.
 */
package unnamed;

public final class FrameTime {
}
