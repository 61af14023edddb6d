/*
 * Checks the Gson adapters that one factory class builds for collection and map types by reading
 * and writing JSON through them. The two factories share one constructor source and differ only in
 * the byte they are given: 0 yields collection adapters and 1 yields map adapters. Each factory
 * returns null for a type of the other kind.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.gson.*;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import java.util.*;

import org.junit.Test;

public class CollectionMapTypeAdapterFactoryTest {
    /**
     * No instance creators and no reflection filters, so each collection or map instance comes
     * from Gson's default constructor lookup.
     */
    private final ConstructorConstructor constructors = new ConstructorConstructor(Map.of(), true, List.of());
    private final CollectionMapTypeAdapterFactory collections = new CollectionMapTypeAdapterFactory(constructors, (byte) 0);
    private final CollectionMapTypeAdapterFactory maps = new CollectionMapTypeAdapterFactory(constructors, (byte) 1);
    private final Gson gson = new Gson();

    static class Point {
        int x = 1;
    }

    @Test
    public void collectionAdapters() throws Exception {
        TypeAdapter set = collections.create(gson, TypeToken.getParameterized(TreeSet.class, Integer.class));
        // A TreeSet sorts its elements as they are added, so [3,1,2] reads as 1,2,3 and is written
        // back in that order.
        assertEquals(new TreeSet<>(List.of(1, 2, 3)), set.fromJson("[3,1,2]"));
        assertEquals("[1,2,3]", set.toJson(set.fromJson("[3,1,2]")));
        // A JSON null reads as null, not as an empty set.
        assertNull(set.fromJson("null"));
        // A raw list reads Object elements; writing takes each element's runtime type.
        TypeAdapter raw = collections.create(gson, TypeToken.get(ArrayList.class));
        // Untyped JSON numbers come back as Double, which is why 1 reads as 1.0.
        assertEquals(List.of(1.0, "a"), raw.fromJson("[1,\"a\"]"));
        assertEquals("[{\"x\":1},null]", raw.toJson(Arrays.asList(new Point(), null)));
        assertNull(collections.create(gson, TypeToken.get(Map.class)));
    }

    @Test
    public void mapAdapters() throws Exception {
        TypeAdapter adapter = maps.create(gson, TypeToken.getParameterized(Map.class, Boolean.class, Integer.class));
        Map<?, ?> map = (Map<?, ?>) adapter.fromJson("{\"true\":1,\"false\":2}");
        // The JSON string keys are read as Booleans and written back as strings.
        assertEquals(Map.of(true, 1, false, 2), map);
        assertEquals("{\"true\":1,\"false\":2}", adapter.toJson(map));
        // A repeated key is rejected, and the message names the key as it was read.
        assertEquals("duplicate key: true", assertThrows(JsonSyntaxException.class,
                () -> adapter.fromJson("{\"true\":1,\"true\":2}")).getMessage());
        // Properties hold strings whatever is declared; an unparameterized map holds Objects.
        Properties properties = (Properties) maps.create(gson, TypeToken.get(Properties.class)).fromJson("{\"a\":\"1\"}");
        assertEquals("1", properties.getProperty("a"));
        // The nested array becomes a list, and its number becomes a Double.
        assertEquals(Map.of("k", List.of(1.0)), maps.create(gson, TypeToken.get(Map.class)).fromJson("{\"k\":[1]}"));
        assertNull(maps.create(gson, TypeToken.get(ArrayList.class)));
    }
}
