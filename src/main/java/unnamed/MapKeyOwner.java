package unnamed;

/** The object owning a map whose keys a MapKeySet shows. */
public interface MapKeyOwner {
}
