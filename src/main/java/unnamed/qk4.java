package unnamed;

import java.util.Map;

/** A map field of a message. */
public interface qk4 extends Map<Object, Object> {
}
