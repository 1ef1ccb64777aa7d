/*
 * Holds the state of a suspended DataLoader.load call: its input, owner, result, stage and label.
 * invokeSuspend stores the resume result and calls load again with this object.
 */
package unnamed;

public final class LoaderContinuation extends ContinuationBase {
    public Object input;
    public final DataLoader loader;
    public DataLoader owner;
    public Object result;
    public Stage stage;
    public int label;

    public LoaderContinuation(DataLoader loader, ContinuationBase completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its lower bits before handing this object back to
        // load.
        this.label |= Integer.MIN_VALUE;
        return DataLoader.load(this.loader, null, this);
    }
}
