package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The binary messenger: keeps a handler per channel name. */
public class MessengerHost {
    public final Map<String, Object> handlers = new HashMap<>();
}
