package unnamed;

/** The unknown-field strategy a schema passes to ProtoMergeOps. */
public class FieldMerger {
}
