package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/** Entity names cached in preferences for one model. */
public final class EntityCache {
    public String modelKey;
    public SharedPreferences preferences;
    public Set entities;
}
