package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The empty map field that messages start with; it takes no entries. */
public final class EmptyMapField extends AbstractMap<Object, Object> implements MapField {
    public static final EmptyMapField INSTANCE = new EmptyMapField();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
