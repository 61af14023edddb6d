package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The generated-message runtime. A message answers the runtime's requests through
 * dynamicMethod(operation, argument), operations 1 to 7 being: get the memoized is-initialized byte, set it
 * (a non-null argument for initialized), build the message info, new mutable instance, new
 * builder, get the default instance, get the parser.
 */
public abstract class GeneratedMessage {
    private static final Map<Class<?>, GeneratedMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Registers the default instance of a message class; the class does it when it loads. */
    public static void registerDefaultInstance(Class<?> messageClass, GeneratedMessage defaultInstance) {
        DEFAULT_INSTANCES.put(messageClass, defaultInstance);
    }

    public abstract Object dynamicMethod(int operation, GeneratedMessage argument);
}
