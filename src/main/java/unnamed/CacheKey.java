/*
 * Immutable key that holds a kind and a name, both cast from a builder's fields.
 */
package unnamed;

public final class CacheKey {
    public final CacheKeyKind kind;
    public final String name;

    public CacheKey(CacheKeyBuilder builder) {
        this.kind = (CacheKeyKind) builder.kind;
        this.name = (String) builder.name;
    }
}
