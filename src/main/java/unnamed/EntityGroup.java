/*
 * An immutable record of a group name, an ordering list, a bidirectional flag and the name of a
 * tied group. The list is kept by reference, so later changes to it show through.
 */
package unnamed;

import java.util.List;

public final class EntityGroup {
    public final String group;
    public final List order;
    public final boolean bidirectional;
    public final String tiedGroup;

    public EntityGroup(String group, List order, boolean bidirectional, String tiedGroup) {
        this.group = group;
        this.order = order;
        this.bidirectional = bidirectional;
        this.tiedGroup = tiedGroup;
    }
}
