package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/** Type helpers of the adapter factories, on top of Gson's own. */
public final class GsonTypes {
    /**
     * The generic form of supertype seen from context, its type variables resolved: for example
     * ArrayList&lt;String&gt; and Collection give Collection&lt;String&gt;.
     */
    public static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        if (context instanceof WildcardType) {
            context = ((WildcardType) context).getUpperBounds()[0];
        }
        return $Gson$Types.resolve(context, contextRawType,
                genericSupertype(context, contextRawType, supertype));
    }

    private static Type genericSupertype(Type context, Class<?> rawType, Class<?> supertype) {
        if (supertype == rawType) {
            return context;
        }
        if (supertype.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (supertype.isAssignableFrom(interfaces[i])) {
                    return genericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], supertype);
                }
            }
        }
        if (!rawType.isInterface()) {
            Class<?> superclass = rawType.getSuperclass();
            if (superclass != null && supertype.isAssignableFrom(superclass)) {
                return genericSupertype(rawType.getGenericSuperclass(), superclass, supertype);
            }
        }
        return supertype;
    }
}
