package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class SmallTypesTest {
    @Test
    public void aliasedIdsAreEqualByTheirFixedHash() {
        AliasedId id = new AliasedId(Set.of("a"), new AliasOptions());
        AliasedId other = new AliasedId(Collections.emptySet(), null);
        assertEquals(id, other);
        assertEquals(398591036, id.hashCode());
        assertEquals("398591036 with alias 5", id.toString());
        assertNotEquals(id, "398591036");
    }
}
