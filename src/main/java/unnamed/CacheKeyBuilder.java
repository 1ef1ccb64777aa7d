package unnamed;

/** Collects a CacheKey's parts; they are typed only when CacheKey copies them. */
public class CacheKeyBuilder {
    public Object kind;
    public Object name;
}
