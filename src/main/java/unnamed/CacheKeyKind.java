package unnamed;

/** The kind of a CacheKey. */
public class CacheKeyKind {
}
