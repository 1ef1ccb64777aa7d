/*
 * Result that wraps a Throwable, which must not be null, with the value Integer.MAX_VALUE passed
 * to ResultBase.
 */
package unnamed;

public final class FailedResult extends ResultBase {
    public final Throwable exception;

    public FailedResult(Throwable exception) {
        super(Integer.MAX_VALUE);
        exception.getClass();
        this.exception = exception;
    }
}
