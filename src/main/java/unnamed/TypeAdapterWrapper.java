package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

/**
 * One class, two adapters. Made with a declared type, it wraps that type's adapter and writes a
 * value through its runtime type's adapter when that type is more specific. Made with a key and
 * a value wrapper and a map constructor, it reads and writes maps as JSON objects.
 */
public final class TypeAdapterWrapper extends TypeAdapter<Object> {
    private final Gson gson;
    private final TypeAdapter<Object> delegate;
    private final Type type;
    private final TypeAdapterWrapper keyAdapter;
    private final TypeAdapterWrapper valueAdapter;
    private final ObjectConstructor<? extends Map<Object, Object>> mapConstructor;

    @SuppressWarnings("unchecked")
    public TypeAdapterWrapper(Gson gson, TypeAdapter<?> delegate, Type type) {
        this.gson = gson;
        this.delegate = (TypeAdapter<Object>) delegate;
        this.type = type;
        this.keyAdapter = null;
        this.valueAdapter = null;
        this.mapConstructor = null;
    }

    /** The map adapter that factory makes. */
    public TypeAdapterWrapper(CollectionMapTypeAdapterFactory factory, TypeAdapterWrapper keyAdapter,
            TypeAdapterWrapper valueAdapter, ObjectConstructor<? extends Map<Object, Object>> mapConstructor) {
        this.gson = null;
        this.delegate = null;
        this.type = null;
        this.keyAdapter = keyAdapter;
        this.valueAdapter = valueAdapter;
        this.mapConstructor = mapConstructor;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (mapConstructor == null) {
            return delegate.read(in);
        }
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Map<Object, Object> map = mapConstructor.construct();
        in.beginObject();
        while (in.hasNext()) {
            // The key adapter reads the name as if it were a value.
            JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
            Object key = keyAdapter.read(in);
            if (map.put(key, valueAdapter.read(in)) != null) {
                throw new JsonSyntaxException("duplicate key: " + key);
            }
        }
        in.endObject();
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, Object value) throws IOException {
        if (mapConstructor != null) {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                out.name(String.valueOf(entry.getKey()));
                valueAdapter.write(out, entry.getValue());
            }
            out.endObject();
            return;
        }
        TypeAdapter<Object> chosen = delegate;
        if (value != null && value.getClass() != type
                && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
            TypeAdapter<Object> runtimeAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(value.getClass()));
            // A reflective runtime adapter gives way to a declared adapter that is not reflective.
            if (!(runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtimeAdapter;
            }
        }
        chosen.write(out, value);
    }
}
