/*
 * Both setters pass through complete(), which sets the flag before the value is stored. A second
 * call of either kind therefore throws IllegalStateException and leaves the first outcome in
 * place.
 */
package unnamed;

/** Completes a task once, with a result or an exception. */
public class TaskCompletion {
    public boolean complete;
    public Object result;
    public Exception exception;

    public void setResult(Object value) {
        complete();
        result = value;
    }

    public void setException(Exception failure) {
        complete();
        exception = failure;
    }

    private void complete() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }
}
