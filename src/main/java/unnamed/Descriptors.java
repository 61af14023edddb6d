package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The encoders' field descriptors: a descriptor maps each property type to its value, for example
 * FieldTag to the field's tag.
 */
public final class Descriptors {
    public static Map<Class<?>, Object> bind(Class<?> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    public static Map<Class<?>, Object> register(Map<Class<?>, Object> properties) {
        return properties;
    }
}
