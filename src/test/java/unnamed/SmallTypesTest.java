package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.os.IBinder;

import java.lang.reflect.Proxy;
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

    @Test
    public void defaultsProxiesAndRunnables() {
        assertEquals(0, Defaults.ZERO.value);
        assertSame(SharedValue.DEFAULT, DefaultValues.defaultValue);
        assertEquals(0, ConnectionDefaults.INDEX_NONE);
        IBinder binder = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                new Class<?>[] {IBinder.class}, (proxy, method, args) -> null);
        assertSame(binder, new RemoteServiceProxy(binder).asBinder());
        AlarmJobRunnable[] runnables = {new AlarmJobRunnable((byte) 0), new AlarmJobRunnable((JobSource) null, Set.of()),
                new AlarmJobRunnable((JobTarget) null), new AlarmJobRunnable((JobTarget) null, 0)};
        for (int kind = 0; kind < 4; kind++) {
            assertEquals(kind, runnables[kind].kind);
            runnables[kind].run();
        }
    }
}
