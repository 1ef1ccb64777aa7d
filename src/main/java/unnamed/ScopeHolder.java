/*
 * Pairs an integer kind with a TaskHolder, both fixed at construction.
 */
package unnamed;

public final class ScopeHolder {
    public final int kind;
    public final TaskHolder block;

    public ScopeHolder(int kind, TaskHolder block) {
        this.kind = kind;
        this.block = block;
    }
}
