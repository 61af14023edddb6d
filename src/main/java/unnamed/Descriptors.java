package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The encoders' field descriptors: a descriptor maps each property type to its value, for example
 * FieldTag to the field's tag.
 */
public final class Descriptors {
    /** Every descriptor registered so far, in order. */
    public static final List<Map<Class<?>, Object>> REGISTERED = new CopyOnWriteArrayList<>();

    public static Map<Class<?>, Object> bind(Class<?> type, Object value) {
        return Collections.singletonMap(type, value);
    }

    public static Map<Class<?>, Object> register(Map<Class<?>, Object> properties) {
        REGISTERED.add(properties);
        return properties;
    }
}
