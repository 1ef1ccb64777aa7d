/*
 * Suspension frame for AtomicFileWriter.writeToFile: it keeps the open streams, the last result
 * and the step label, and on resume stores the result and calls writeToFile again with itself.
 */
package unnamed;

import java.io.FileOutputStream;

public final class FileWriteFrame extends Continuation2 {
    public final AtomicFileWriter owner;
    public FileOutputStream outputStream;
    public FileOutputStream closeableStream;
    public Object result;
    public int label;

    public FileWriteFrame(AtomicFileWriter owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the frame as resumed; the low bits still name the step.
        this.label |= Integer.MIN_VALUE;
        return owner.writeToFile(null, this);
    }
}
