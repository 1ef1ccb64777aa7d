package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Entity groups and, for each entity name, the names one can move on to. */
public final class NavigationGraph {
    public List<EntityGroup> groups = EmptyListHolder.INSTANCE;
    public final Map<String, Set<String>> links = new LinkedHashMap<>();
}
