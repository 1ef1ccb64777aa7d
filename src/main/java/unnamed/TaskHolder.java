/*
 * Pairs an integer kind with a completion object, both fixed at construction.
 */
package unnamed;

public final class TaskHolder {
    public final int kind;
    public final Object completion;

    public TaskHolder(int kind, Object completion) {
        this.kind = kind;
        this.completion = completion;
    }
}
