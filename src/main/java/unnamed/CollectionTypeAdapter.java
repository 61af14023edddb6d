/*
 * A Gson adapter for one collection type. read turns a JSON null into a null collection; otherwise
 * it builds a new collection from the constructor and adds each array element decoded by
 * elementAdapter, in order. write mirrors this: null becomes JSON null, and each element is
 * written through the same element adapter.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/** Reads and writes a collection as a JSON array, each element through the element adapter. */
public final class CollectionTypeAdapter extends TypeAdapter<Collection<Object>> {
    private final TypeAdapterWrapper elementAdapter;
    private final ObjectConstructor<? extends Collection<Object>> constructor;

    public CollectionTypeAdapter(TypeAdapterWrapper elementAdapter,
            ObjectConstructor<? extends Collection<Object>> constructor) {
        this.elementAdapter = elementAdapter;
        this.constructor = constructor;
    }

    @Override
    public Collection<Object> read(JsonReader in) throws IOException {
        // The null token must be consumed so the reader moves past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A new collection on each read, so its concrete type comes from the constructor; if that
        // type is a Set, duplicate elements collapse under add.
        Collection<Object> collection = constructor.construct();
        in.beginArray();
        while (in.hasNext()) {
            collection.add(elementAdapter.read(in));
        }
        in.endArray();
        return collection;
    }

    @Override
    public void write(JsonWriter out, Collection<Object> collection) throws IOException {
        // A null collection is written as JSON null rather than as an empty array, so read returns
        // null for it too.
        if (collection == null) {
            out.nullValue();
            return;
        }
        out.beginArray();
        for (Object element : collection) {
            elementAdapter.write(out, element);
        }
        out.endArray();
    }
}
