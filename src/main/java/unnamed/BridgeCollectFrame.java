/*
 * The continuation frame for SettingsBridge.collect. When resumed, it stores the value, sets the
 * sign bit of label, and calls collect again with itself. The sign bit is the resumed-frame mark
 * that receivers in this code, such as DataLoader.load, test and clear.
 */
package unnamed;

public final class BridgeCollectFrame extends Continuation2 {
    public final SettingsBridge owner;
    public Object result;
    public int label;

    public BridgeCollectFrame(SettingsBridge owner, Continuation2 completion) {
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
