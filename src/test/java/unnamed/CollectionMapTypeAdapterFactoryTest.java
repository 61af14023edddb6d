package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.Test;

public class CollectionMapTypeAdapterFactoryTest {
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList());
    private final CollectionMapTypeAdapterFactory collections = new CollectionMapTypeAdapterFactory(constructors, (byte) 0);
    private final CollectionMapTypeAdapterFactory maps = new CollectionMapTypeAdapterFactory(constructors, (byte) 1);
    private final Gson gson = new Gson();

    static class Point {
        int x = 1;
    }

    @Test
    public void collectionAdapters() throws Exception {
        TypeAdapter adapter = collections.create(gson, TypeToken.getParameterized(TreeSet.class, Integer.class));
        Object set = adapter.fromJson("[3,1,2]");
        assertTrue(set instanceof TreeSet);
        assertEquals("[1, 2, 3]", set.toString());
        assertEquals("[1,2,3]", adapter.toJson(set));
        assertNull(adapter.fromJson("null"));
        // A raw list reads Object elements; writing uses each element's runtime type.
        TypeAdapter raw = collections.create(gson, TypeToken.get(ArrayList.class));
        assertEquals("[1.0, a]", raw.fromJson("[1,\"a\"]").toString());
        ArrayList<Object> mixed = new ArrayList<>();
        mixed.add(new Point());
        mixed.add(null);
        assertEquals("[{\"x\":1},null]", raw.toJson(mixed));
        assertNull(collections.create(gson, TypeToken.get(Map.class)));
    }

    @Test
    public void mapAdapters() throws Exception {
        TypeAdapter adapter = maps.create(gson, TypeToken.getParameterized(Map.class, Boolean.class, Integer.class));
        Map<?, ?> map = (Map<?, ?>) adapter.fromJson("{\"true\":1,\"false\":2}");
        assertEquals(1, map.get(Boolean.TRUE));
        assertEquals(2, map.get(Boolean.FALSE));
        assertEquals("{\"true\":1,\"false\":2}", adapter.toJson(map));
        try {
            adapter.fromJson("{\"true\":1,\"true\":2}");
            fail();
        } catch (JsonSyntaxException e) {
            assertEquals("duplicate key: true", e.getMessage());
        }
        // Properties hold strings whatever is declared; an unparameterized map holds Objects.
        Object properties = maps.create(gson, TypeToken.get(Properties.class)).fromJson("{\"a\":\"1\"}");
        assertTrue(properties instanceof Properties);
        assertEquals("1", ((Properties) properties).getProperty("a"));
        assertEquals("{k=[1.0]}", maps.create(gson, TypeToken.get(Map.class)).fromJson("{\"k\":[1]}").toString());
        assertNull(maps.create(gson, TypeToken.get(ArrayList.class)));
    }
}
