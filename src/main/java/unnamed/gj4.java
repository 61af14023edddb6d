package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The empty map field that messages start with; it takes no entries. */
public final class gj4 extends AbstractMap<Object, Object> implements qk4 {
    public static final gj4 d = new gj4();

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
