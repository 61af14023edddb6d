/*
 * Exercises media-playback building blocks against hand-made fakes: a clipping sample stream, a
 * deferred media period, an offload config builder, an array-backed map and an empty child
 * iterable. fake builds a dynamic proxy that logs each call's arguments by method name and answers
 * from a table, so a test can see what was forwarded. upstream scripts what a wrapped sample
 * stream reads. read turns one readData call into text: the delay/padding pair when a format was
 * read, otherwise the result code, sample time and buffer flags.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.junit.Test;

public class LibraryFragmentsTest {
    /** Records the arguments of each call by name; answers from answers, else the last argument (long), false or null. */
    static <T> T fake(Class<T> type, Map<String, Object[]> calls, Map<String, Object> answers) {
        // Each call overwrites its method's entry, so only the latest arguments per name are kept.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.put(method.getName(), args);
            Object answer = answers.get(method.getName());
            // A RuntimeException placed in answers is thrown by the call instead of returned.
            if (answer instanceof RuntimeException) throw (RuntimeException) answer;
            Class<?> r = method.getReturnType();
            // A long-returning method echoes its last argument, so a position passed in comes back
            // unchanged.
            return answer != null ? answer : r == boolean.class ? false : r == long.class ? args[args.length - 1] : null;
        }));
    }

    /** Upstream reads from a script: a Format is read as a format, a Long as a sample at that time, null as nothing. */
    static SampleStream upstream(Object... script) {
        // Each readData takes the next script item in order; once the script is used up, it reads
        // nothing.
        ArrayDeque<Object> left = new ArrayDeque<>(List.of(script));
        return new SampleStream() {
            public boolean isReady() { return true; }
            public void maybeThrowError() { }
            public int skipData(long positionUs) { return 7; }
            public int readData(FormatHolder holder, DecoderInputBuffer buffer, int flags) {
                Object next = left.poll();
                if (next instanceof Format) holder.format = next;
                else if (next != null) buffer.timeUs = (Long) next;
                // Format gives -5, a sample gives -4, and an empty script gives -3.
                return next instanceof Format ? -5 : next == null ? -3 : -4;
            }
        };
    }

    static String read(SampleStream stream, FormatHolder holder, DecoderInputBuffer buffer) {
        int result = stream.readData(holder, buffer, 0);
        Format f = (Format) holder.format;
        // The format is cast before the branch, so holder must hold a Format or null.
        return result == -5 ? f.encoderDelay + "/" + f.encoderPadding : result + " at " + buffer.timeUs + " flags " + buffer.flags;
    }

    @Test
    public void clippingKeepsGaplessDataOnlyAtUnclippedEdgesAndEndsAtTheClipEnd() {
        Format.Builder gapless = new Format.Builder();
        gapless.encoderDelay = 100;
        gapless.encoderPadding = 50;
        Format format = new Format(gapless);
        // The period answers Long.MIN_VALUE for its buffered position, which the stream treats as
        // buffered to the end (see the empty-upstream read below).
        MediaPeriod period = fake(MediaPeriod.class, new HashMap<>(), Map.of("getBufferedPositionUs", Long.MIN_VALUE));
        ClippingConfiguration clipping = new ClippingConfiguration(period, 0, 3_000);
        ClippingSampleStream stream = new ClippingSampleStream(clipping, upstream(format, 1_000L, 3_000L, 4_000L));
        FormatHolder holder = new FormatHolder();
        DecoderInputBuffer buffer = new DecoderInputBuffer();
        // While a discontinuity is pending, the stream is not ready and reads nothing.
        clipping.pendingDiscontinuityUs = 0;
        assertFalse(stream.isReady());
        assertEquals(-3, stream.readData(holder, buffer, 0));
        // With this value the stream reads and skips through to upstream, and skipData passes
        // upstream's 7 on.
        clipping.pendingDiscontinuityUs = -9223372036854775807L;
        assertEquals(7, stream.skipData(0));
        // Start 0 keeps the delay, the end clip drops the padding; the sample at endUs ends the stream.
        assertEquals("100/0", read(stream, holder, buffer));
        // 1,000 lies inside the 0 to 3,000 clip, so the sample passes with its time and no flags.
        assertEquals("-4 at 1000 flags 0", read(stream, holder, buffer));
        // The 3,000 sample hits the end, so the read comes back with time 0 and flag 4; the next
        // read repeats this instead of giving the 4,000 sample.
        assertEquals("-4 at 0 flags 4", read(stream, holder, buffer));
        assertEquals("-4 at 0 flags 4", read(stream, holder, buffer));
        // Nothing read once the period is buffered to its end also ends the stream.
        assertEquals("-4 at 0 flags 4", read(new ClippingSampleStream(clipping, upstream()), holder, buffer));
        // A later start drops the delay; with no end clip the padding stays.
        stream = new ClippingSampleStream(new ClippingConfiguration(period, 1_000, Long.MIN_VALUE), upstream(format));
        // Start 1,000 with an end of Long.MIN_VALUE drops the delay and keeps the padding of 50.
        assertEquals("0/50", read(stream, holder, buffer));
    }

    @Test
    public void deferredPeriodForwardsOnceCreatedAndAppliesThePendingSeekOnce() {
        Map<String, Object[]> calls = new HashMap<>();
        MediaPeriod inner = fake(MediaPeriod.class, calls, Map.of());
        Allocator allocator = new Allocator() { };
        MediaPeriodId id = new MediaPeriodId();
        // 1,000 is the start position given at construction.
        DeferredMediaPeriod deferred = new DeferredMediaPeriod(id, allocator, 1_000);
        // With no period yet, it neither loads nor accepts continueLoading.
        assertFalse(deferred.isLoading() || deferred.continueLoading(new LoadingInfo()));
        // The factory hands out inner, and its maybeThrowError throws; maybeThrowPrepareError
        // passes this on before any period exists.
        deferred.periodFactory = fake(MediaPeriodFactory.class, calls, Map.of("createPeriod", inner, "maybeThrowError", new IllegalStateException()));
        assertThrows(IllegalStateException.class, deferred::maybeThrowPrepareError);
        // Calls that need the inner period fail before createPeriod.
        assertThrows(NullPointerException.class, deferred::getBufferedPositionUs);

        deferred.prepare(fake(MediaPeriodCallback.class, calls, Map.of()), 1_000);
        // prepare only stores the callback until a period exists.
        assertFalse(calls.containsKey("prepare"));
        deferred.pendingSeekUs = 5_000;
        deferred.createPeriod(id);
        // The pending seek of 5,000 replaces the 1,000 start in both createPeriod and the inner
        // prepare.
        assertArrayEquals(new Object[] {id, allocator, 5_000L}, calls.get("createPeriod"));
        assertArrayEquals(new Object[] {deferred, 5_000L}, calls.get("prepare"));
        // The inner period's prepared callback is passed on to the stored callback with deferred
        // itself.
        deferred.onPrepared(inner);
        assertArrayEquals(new Object[] {deferred}, calls.get("onPrepared"));
        // The first selectTracks passes the pending 5,000 in place of 1,000, and the fake echoes
        // it back; the seek is then used up, so the second call passes 1,000.
        assertEquals(5_000, deferred.selectTracks(null, null, null, null, 1_000));
        assertEquals(1_000, deferred.selectTracks(null, null, null, null, 1_000));
    }

    @Test
    public void offloadBuilderRejectsSecondaryFieldsWithoutThePrimaryOne() {
        OffloadConfigBuilder builder = new OffloadConfigBuilder();
        builder.tunnelingSupported = true;
        // A secondary field without primaryFormatSupported makes build throw.
        assertThrows(IllegalStateException.class, builder::build);
        builder.primaryFormatSupported = true;
        assertTrue(builder.isSecondaryOffloadSupported() && builder.build().tunnelingSupported);
    }

    @Test
    public void iteratesKeysEntriesAndValuesRemovesThroughTheIteratorAndFailsOnConcurrentChange() {
        ArrayBackedMap map = new ArrayBackedMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        // Values follow insertion order.
        assertEquals(List.of(1, 2, 3), new ArrayList<Object>(map.values()));
        ((Map.Entry) map.entrySet().iterator().next()).setValue(10);
        // setValue on an entry writes through to the map.
        assertEquals(Map.of("a", 10, "b", 2, "c", 3), map);

        Iterator keys = map.keySet().iterator();
        // remove needs a preceding next, and only one remove is allowed per next.
        assertThrows(IllegalStateException.class, keys::remove);
        keys.next();
        keys.remove();
        assertThrows(IllegalStateException.class, keys::remove);
        // After "a" is removed, iteration goes on at "b".
        assertEquals("b", keys.next());
        keys.remove();
        assertEquals("c", keys.next());
        assertFalse(keys.hasNext());
        assertThrows(NoSuchElementException.class, keys::next);
        assertEquals(Map.of("c", 3), map);

        Iterator values = map.values().iterator();
        map.put("d", 4);
        // A put after the iterator was made causes both next and remove to throw.
        assertThrows(ConcurrentModificationException.class, values::next);
        assertThrows(ConcurrentModificationException.class, values::remove);
    }

    @Test
    public void emptyChildIterableHasNoChildrenAtAnyIndex() {
        // at returns the same empty instance for any index.
        assertSame(EmptyChildIterable.INSTANCE, EmptyChildIterable.INSTANCE.at(3));
        assertFalse(EmptyChildIterable.INSTANCE.iterator().hasNext());
        assertThrows(NoSuchElementException.class, EmptyChildIterable.INSTANCE.iterator()::next);
    }
}
