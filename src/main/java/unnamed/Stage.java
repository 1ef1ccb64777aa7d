package unnamed;

/** The step a loader frame had reached when it suspended. */
public final class Stage {
}
