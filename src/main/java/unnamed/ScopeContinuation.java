/*
 * Continuation state for a suspending receive on a CoroutineChannel. invokeSuspend stores the
 * resumed result, sets the top bit of label, and calls owner.receiveSuspend again with this
 * continuation.
 */
package unnamed;

public final class ScopeContinuation extends Continuation2 {
    public final CoroutineChannel owner;
    public SuspendStep callerContinuation;
    public Object result;
    public int label;

    public ScopeContinuation(CoroutineChannel owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.receiveSuspend(null, this);
    }
}
