/*
 * Mutable holder for one optional no-argument listener, null until set.
 */
package unnamed;

public final class InteractionState {
    public NoArgFunction listener;
}
