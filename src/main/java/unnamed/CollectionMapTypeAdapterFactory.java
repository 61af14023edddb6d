/*
 * Gson TypeAdapterFactory that builds adapters for either Collection or Map types, chosen once by
 * the kind byte given at construction. For a matching type it resolves the generic element, key
 * and value types and looks up a Gson adapter for each. It wraps each adapter in a
 * TypeAdapterWrapper together with its declared type, and pairs them with an ObjectConstructor for
 * the container. For a raw type that does not match, create returns null, which tells Gson to try
 * its other factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public final class CollectionMapTypeAdapterFactory implements TypeAdapterFactory {
    // 0 creates collection adapters, any other value map adapters
    public final byte kind;
    public final ConstructorConstructor constructorConstructor;

    public CollectionMapTypeAdapterFactory(ConstructorConstructor constructorConstructor, byte kind) {
        this.kind = kind;
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        Type[] types;
        TypeAdapter keyAdapter;
        int i = this.kind;
        ConstructorConstructor constructorConstructor = this.constructorConstructor;
        Type elementType = Object.class;
        TypeAdapter typeAdapter = null;
        switch (i) {
            case 0:
                Type collectionType = typeToken.getType();
                Class rawType = typeToken.getRawType();
                // Only raw types assignable to Collection are handled; anything else leaves
                // typeAdapter null, so null is returned.
                if (Collection.class.isAssignableFrom(rawType)) {
                    Type supertype = GsonTypes.getSupertype(collectionType, rawType, Collection.class);
                    // A raw or non-parameterized collection, such as a plain ArrayList, keeps
                    // Object as the element type.
                    if (supertype instanceof ParameterizedType) {
                        elementType = ((ParameterizedType) supertype).getActualTypeArguments()[0];
                    }
                    TypeAdapterWrapper elementAdapter = new TypeAdapterWrapper(gson, gson.getAdapter(TypeToken.get(elementType)), elementType);
                    // The ObjectConstructor is looked up from the full type token and creates the
                    // container instance that the adapter fills when reading.
                    ObjectConstructor objectConstructor = constructorConstructor.get(typeToken);
                    typeAdapter = new CollectionTypeAdapter(elementAdapter, objectConstructor);
                }
                return typeAdapter;
            default:
                Type mapType = typeToken.getType();
                Class mapRawType = typeToken.getRawType();
                if (!Map.class.isAssignableFrom(mapRawType)) {
                    return null;
                }
                // Properties is fixed to String keys and values rather than read from its Map
                // supertype.
                if (Properties.class.isAssignableFrom(mapRawType)) {
                    types = new Type[]{String.class, String.class};
                } else {
                    Type mapSupertype = GsonTypes.getSupertype(mapType, mapRawType, Map.class);
                    if (mapSupertype instanceof ParameterizedType) {
                        types = ((ParameterizedType) mapSupertype).getActualTypeArguments();
                    } else {
                        // A raw Map falls back to Object for both key and value.
                        types = new Type[]{Object.class, Object.class};
                    }
                }
                Type keyType = types[0];
                Type valueType = types[1];
                // Boolean keys use BOOLEAN_AS_STRING because JSON object names are strings. For
                // example, Map<Boolean, Integer> reads the key "true" as Boolean.TRUE, while its
                // values go through the Integer adapter.
                if (keyType == Boolean.TYPE || keyType == Boolean.class) {
                    keyAdapter = TypeAdapters.BOOLEAN_AS_STRING;
                } else {
                    keyAdapter = gson.getAdapter(TypeToken.get(keyType));
                }
                TypeAdapterWrapper keyWrapper = new TypeAdapterWrapper(gson, keyAdapter, keyType);
                TypeAdapterWrapper valueWrapper = new TypeAdapterWrapper(gson, gson.getAdapter(TypeToken.get(valueType)), valueType);
                ObjectConstructor mapConstructor = constructorConstructor.get(typeToken);
                return new TypeAdapterWrapper(this, keyWrapper, valueWrapper, mapConstructor);
        }
    }
}
