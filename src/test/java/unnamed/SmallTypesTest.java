/*
 * Checks that AliasedId equality depends on both its key set and its options object, and pins its
 * hash code and its text form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class SmallTypesTest {
    @Test
    public void aliasedIdsAreEqualByTheirKeysAndOptions() {
        AliasOptions options = new AliasOptions();
        AliasedId id = new AliasedId(Set.of("a"), options);
        assertEquals(id, new AliasedId(Set.of("a"), options));
        assertNotEquals(id, new AliasedId(Collections.emptySet(), options));
        assertNotEquals(id, new AliasedId(Set.of("a"), null));
        // The text form is the hash code followed by " with alias 5". An id never equals a string
        // that holds the same number.
        assertEquals(398591036, id.hashCode());
        assertEquals("398591036 with alias 5", id.toString());
        assertNotEquals(id, "398591036");
    }
}
