/*
 * Tests the float-literal parser, read-only and navigable key-set views, CacheKey construction,
 * and the unknown-field message schema with its wire output. item builds a message holding one
 * unknown length-delimited field (tag field << 3 | 2) with a zeroed payload of the given size.
 * schema wires a ProtoMessageSchema around a fresh default instance.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    private static Double parse(String s) {
        return DoubleParser.parseDoubleOrNull(s);
    }

    private static GeneratedMessage item(int field, int payloadBytes) {
        GeneratedMessage message = new GeneratedMessage();
        message.unknownFields = UnknownFieldSet.newMutable();
        message.unknownFields.add(field << 3 | 2, new RawBytes(new byte[payloadBytes]));
        return message;
    }

    private static ProtoMessageSchema schema() {
        return new ProtoMessageSchema(new FieldMerger(), new MessageInitializer(), new GeneratedMessage());
    }

    @Test
    public void parsesFloatLiterals() {
        assertEquals(1500.0, parse("1.5e3"), 0);
        // A hex literal needs a binary exponent: 0x1p3 is 1 × 2^3 = 8. Surrounding whitespace is
        // ignored, and "0x1" without p is rejected below.
        assertEquals(8.0, parse(" 0x1p3 "), 0);
        assertEquals(-0.25, parse("-.25E-0d"), 0);
        // A trailing dot before the suffix and a leading dot as in "-.25" are both accepted. Only
        // one f or d suffix is allowed, so "1.5ff" and "1fd" fail.
        assertEquals(12.0, parse("12.F"), 0);
        assertEquals(Double.NEGATIVE_INFINITY, parse("-Infinity"), 0);
        assertTrue(parse("NaN").isNaN());
        assertTrue(DoubleParser.isFloatLiteral("\t-0 "));
        for (String bad : new String[] {"", "  ", "+", "abc", "1e", "1e+", "0x1", "0x.p1", "1.5ff", "1fd", "NaNx", "Infinit"}) {
            assertNull(bad, parse(bad));
            assertFalse(bad, DoubleParser.isFloatLiteral(bad));
        }
        try {
            // Null is not treated as a bad literal: it throws NullPointerException instead of
            // returning null.
            parse(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void readOnlyKeySetOfImmutableMap() {
        ReadOnlyMap map = new ReadOnlyMap(new Object[] {"a", "b", "c"}, new Object[] {1, 2, 3});
        MapEntrySetView keys = new MapEntrySetView(map, new ImmutableMapEntryList("a", "b", "c"));
        assertEquals(3, keys.size());
        assertTrue(keys.contains("b"));
        assertFalse(keys.contains("z"));
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(keys));
        Object[] array = new Object[5];
        // Copying starts at index 1 and returns the next free index, 4, after the three keys.
        // Slots 0 and 4 stay null.
        assertEquals(4, keys.copyIntoArray(1, array));
        assertArrayEquals(new Object[] {null, "a", "b", "c", null}, array);
        try {
            keys.add("d");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            keys.remove("a");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(3, keys.size());
    }

    @Test
    public void navigableKeySetIsLiveViewOfSortedMap() {
        TreeMap<Integer, String> map = new TreeMap<>();
        for (int key : new int[] {1, 3, 5, 7}) {
            map.put(key, "v" + key);
        }
        MapNavigableKeySet keys = new MapNavigableKeySet(null, map);
        assertEquals(3, keys.ceiling(2));
        assertEquals(3, keys.floor(4));
        assertEquals(5, keys.higher(3));
        assertEquals(3, keys.lower(5));
        assertEquals(Arrays.asList(1, 3), new ArrayList<>(keys.headSet(5)));
        assertEquals(Arrays.asList(3, 5), new ArrayList<>(keys.subSet(3, 7)));
        assertEquals(Arrays.asList(5, 7), new ArrayList<>(keys.tailSet(5)));
        assertEquals(Arrays.asList(7, 5, 3, 1), new ArrayList<>(keys.descendingSet()));
        // Polling goes through to the TreeMap, so 1 and 7 leave the backing map.
        assertEquals(1, keys.pollFirst());
        assertEquals(7, keys.pollLast());
        assertEquals(Arrays.asList(3, 5), new ArrayList<>(map.keySet()));
        // With only 3 and 5 left, the range [4, 5) and the tail from 6 are empty, so polling them
        // gives null.
        assertNull(keys.subSet(4, true, 5, false).pollFirst());
        assertNull(keys.tailSet(6, true).pollLast());
    }

    @Test
    public void cacheKeyFromBuilder() {
        CacheKeyBuilder builder = new CacheKeyBuilder();
        CacheKeyKind kind = new CacheKeyKind();
        builder.kind = kind;
        builder.name = "x";
        CacheKey key = new CacheKey(builder);
        assertSame(kind, key.kind);
        assertEquals("x", key.name);
        // The constructor casts the builder's kind, so a String there throws ClassCastException.
        builder.kind = "oops";
        try {
            new CacheKey(builder);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void unknownFieldsSchema() {
        ProtoMessageSchema schema = schema();
        GeneratedMessage a = schema.newInstance();
        GeneratedMessage b = schema.newInstance();
        assertNotSame(schema.defaultInstance, a);
        assertEquals(0, schema.getSerializedSize(a));
        GeneratedMessage source = item(16, 3);
        schema.mergeFields(a, source);
        schema.mergeFields(b, source);
        schema.mergeFields(b, schema.newInstance());
        // Merging into fresh instances leaves the shared EMPTY set with no entries, and a ends up
        // with a field set of its own.
        assertEquals(0, UnknownFieldSet.EMPTY.count);
        assertNotSame(UnknownFieldSet.EMPTY, a.unknownFields);
        assertTrue(schema.isEqual(a, b));
        assertEquals(schema.hashCodeOf(a), schema.hashCodeOf(b));
        // Changing only the field number, 10 instead of 16, makes the messages unequal.
        assertFalse(schema.isEqual(a, item(10, 3)));
        // field 16: group tags 2, type-id tag 1, type id 1, payload tag+length+bytes 5
        assertEquals(9, schema.getSerializedSize(a));
        assertEquals(9, a.unknownFields.memoizedSize);
        schema.mergeFields(a, item(2048, 3));
        // Field 2048 adds 10 bytes, one more than field 16, because its type id needs a two-byte
        // varint: 9 + 10 = 19.
        assertEquals(19, schema.getSerializedSize(a));
        schema.mergeFields(a, a);
        // Merging a into itself doubles its two fields to four.
        assertEquals(4, a.unknownFields.count);
        GeneratedMessage built = new GeneratedMessage();
        MessageTemplate template = op -> new MessageBuilder(built);
        assertSame(built, new ProtoMessageSchema(new FieldMerger(), new MessageInitializer(), template).newInstance());
    }

    @Test
    public void writeFieldWritesTagLengthAndBody() throws Exception {
        CodedOutput output = new CodedOutput(new byte[16]);
        SettingsBridge bridge = new SettingsBridge(output);
        assertSame(bridge, output.wrapper);
        MessageSchema varint300 = (MessageSchema) Proxy.newProxyInstance(MessageSchema.class.getClassLoader(),
                new Class<?>[] {MessageSchema.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getSerializedSize")) {
                        return 2;
                    }
                    ((CodedOutput) ((SettingsBridge) args[1]).getTarget()).writeUInt32NoTag(300);
                    return null;
                });
        // The proxy schema reports size 2 and writes 300, so this call writes tag 0x1a (3 << 3 |
        // 2), then length 2, then 0xac 0x02. That last pair comes from 300 = 0b100101100: the low
        // seven bits 0x2c with the continuation bit set, then 300 >> 7 = 2.
        bridge.writeField(3, new GeneratedMessage(), varint300);
        // ProtoMessageSchema.writeTo throws by design after the tag and the length are written
        try {
            bridge.writeField(3, item(16, 3), schema());
            fail();
        } catch (NullPointerException expected) {
        }
        // The last two bytes are the second call's tag and the length 9 computed for item(16, 3)
        // above.
        assertArrayEquals(new byte[] {0x1a, 2, (byte) 0xac, 2, 0x1a, 9}, Arrays.copyOf(output.buffer, output.position));
    }
}
