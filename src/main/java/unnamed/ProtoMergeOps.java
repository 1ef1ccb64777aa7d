package unnamed;

public final class ProtoMergeOps {
    private ProtoMergeOps() {
    }

    /** Appends from's unknown fields to into's; the shared EMPTY set is replaced, never written. */
    public static void merge(FieldMerger merger, Object into, Object from) {
        GeneratedMessage target = (GeneratedMessage) into;
        UnknownFieldSet source = ((GeneratedMessage) from).unknownFields;
        if (source.count == 0) {
            return;
        }
        if (target.unknownFields == UnknownFieldSet.EMPTY) {
            target.unknownFields = UnknownFieldSet.newMutable();
        }
        int count = source.count;
        for (int i = 0; i < count; i++) {
            target.unknownFields.add(source.tags[i], source.values[i]);
        }
    }
}
