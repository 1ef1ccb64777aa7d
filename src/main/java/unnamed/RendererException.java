/*
 * Unchecked AndroidRuntimeException that carries only a message string.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class RendererException extends AndroidRuntimeException {
    public RendererException(String message) {
        super(message);
    }
}
