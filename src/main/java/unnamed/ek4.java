package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The generated-message runtime. A message answers the runtime's requests through
 * m(operation, argument), operations 1 to 7 being: get the memoized is-initialized byte, set it
 * (a non-null argument for initialized), build the message info, new mutable instance, new
 * builder, get the default instance, get the parser.
 */
public abstract class ek4 {
    private static final Map<Class<?>, ek4> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Registers the default instance of a message class; the class does it when it loads. */
    public static void h(Class<?> messageClass, ek4 defaultInstance) {
        DEFAULT_INSTANCES.put(messageClass, defaultInstance);
    }

    /** The registered default instance of a message class, loading the class first. */
    public static ek4 getDefaultInstance(Class<?> messageClass) {
        ek4 instance = DEFAULT_INSTANCES.get(messageClass);
        if (instance == null) {
            try {
                Class.forName(messageClass.getName(), true, messageClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = DEFAULT_INSTANCES.get(messageClass);
        }
        return instance;
    }

    public abstract Object m(int operation, ek4 argument);

    public final ek4 getDefaultInstanceForType() {
        return (ek4) m(6, null);
    }

    public final wv4 newBuilderForType() {
        return (wv4) m(5, null);
    }
}
