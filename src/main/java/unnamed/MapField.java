package unnamed;

import java.util.Map;

/** A map field of a message. */
public interface MapField extends Map<Object, Object> {
}
