package unnamed;

import java.util.Collections;
import java.util.Map;

/** The empty map answered for a session without a route result. */
public final class EmptyMapValue {
    public static final Map<String, Object> INSTANCE = Collections.emptyMap();

    private EmptyMapValue() {
    }
}
