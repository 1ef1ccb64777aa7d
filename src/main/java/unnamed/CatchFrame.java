/*
 * The continuation frame for CatchingCollector.collect. When resumed, it stores the value, sets
 * the sign bit of label as the resumed-frame mark, and re-enters collect with itself. saved and
 * collector give collect slots for state across suspensions.
 */
package unnamed;

public final class CatchFrame extends Continuation2 {
    public final CatchingCollector owner;
    public Object saved;
    public ValueCollector collector;
    public Object result;
    public int label;

    public CatchFrame(CatchingCollector owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
