package unnamed;

import java.io.IOException;

/** Thrown by CodedOutput when its buffer has no room left. */
public class ProtoWriteException extends IOException {
    public ProtoWriteException(Throwable cause) {
        super(cause);
    }
}
