/*
 * Drives Kotlin suspend functions from Java in two ways: inside runBlocking through run, or by
 * hand with a Completion that records what it is resumed with. When a hand-driven call suspends,
 * it returns the COROUTINE_SUSPENDED marker, and its fake callback adds a continuation to the
 * shared pending list. Later steps resume entries in that list by index, so the indices count
 * every suspension across the whole test. The Completion then holds the final value, or a
 * Result.Failure.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.*;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.*;

import org.junit.Test;

public class CoroutineFragmentsTest {
    /**
     * Suspend functions return this marker instead of a value when they have suspended; the fakes
     * return it right after saving their continuation.
     */
    private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    /**
     * Runs body as a blocking coroutine on the calling thread and returns its value. An
     * InterruptedException or RuntimeException is returned rather than thrown, so tests can
     * inspect it.
     */
    @SuppressWarnings("unchecked")
    private static Object run(Function1<Continuation<Object>, Object> body) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> body.invoke((Continuation<Object>) c));
        } catch (InterruptedException | RuntimeException e) {
            return e;
        }
    }

    /**
     * A continuation that keeps whatever it is resumed with; the starting text shows it was never
     * resumed.
     */
    static final class Completion implements Continuation<Object> {
        Object result = "not resumed";

        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    @Test
    public void flowSearches() {
        Iterator<Integer> source = List.of(1, 2, 3).iterator();
        // asFlow pulls lazily from the iterator, so reading source afterwards shows how far
        // collection got.
        assertEquals(1, run(c -> FlowSearchKt.first(FlowKt.asFlow(source), c)));
        assertEquals(2, (int) source.next()); // the search stopped the flow at its element
        assertEquals(2, run(c -> FlowSearchKt.firstMatching(FlowKt.flowOf(1, 2, 3), (v, p) -> (Integer) v > 1, c)));
        // A matching null element is returned as null rather than skipped.
        assertNull(run(c -> FlowSearchKt.firstMatching(FlowKt.flowOf(null, 2), (v, p) -> true, c)));
        assertNull(run(c -> FlowSearchKt.firstOrNull(FlowKt.emptyFlow(), c)));
        assertEquals("Expected at least one element",
                ((NoSuchElementException) run(c -> FlowSearchKt.first(FlowKt.emptyFlow(), c))).getMessage());
        assertEquals("Expected at least one element matching the predicate", ((NoSuchElementException)
                run(c -> FlowSearchKt.firstMatching(FlowKt.flowOf(1), (v, p) -> false, c))).getMessage());
        // An abort owned by another collector goes on.
        AbortFlowException outer = new AbortFlowException(new Object());
        // This flow throws an abort exception whose owner is an unrelated object.
        Flow<Object> aborting = (collector, c) -> {
            throw outer;
        };
        // firstOrNull rethrows the exception rather than treating it as its own stop, so run hands
        // back the same instance.
        assertSame(outer, run(c -> FlowSearchKt.firstOrNull(aborting, c)));
    }

    @Test
    public void stateStoreAndBatchTask() {
        // The same context goes to storeOf and to the repository, so the batch task's save shows
        // up in this store.
        Context context = new ContextWrapper(null);
        List<Object> processed = new ArrayList<>();
        Repository repository = new Repository() {
            public Context getContext() {
                return context;
            }

            public Object process(List<?> items, Continuation<? super Object> c) {
                processed.addAll(items);
                return items.size();
            }
        };
        StateStore store = StateStoreKt.storeOf(context);
        StateHolder before = store.getData();
        // Mode 0 saves the items into the store and returns the new state; it does not call
        // process, as the final list shows.
        StateHolder saved = (StateHolder) run(c -> new BatchTask(repository, List.of("a", "b"), (byte) 0).run(c));
        assertSame(saved, store.getData());
        // The items sit under key 14. The holder read earlier stays empty, so a save replaces the
        // holder rather than filling the old one.
        assertEquals(List.of("a", "b"), saved.asMap().get(14));
        assertTrue(before.asMap().isEmpty());
        assertThrows(IllegalStateException.class, () -> saved.set("k", "v")); // saved states are frozen
        // A later edit starts from a copy of the saved state.
        StateHolder edited = (StateHolder) run(c -> StateStoreKt.withStore(store, (h, e) -> {
            h.set("k", "v");
            return null;
        }, c));
        // The edited copy has the batch entry plus "k", while the saved state keeps its single
        // entry.
        assertEquals(2, edited.asMap().size());
        assertEquals(1, saved.asMap().size());
        // Modes 1 and 2 hand the items to process and return its result, here the count 1.
        assertEquals(1, run(c -> new BatchTask(repository, List.of("c"), (byte) 1).run(c)));
        assertEquals(1, run(c -> new BatchTask(repository, List.of("d"), (byte) 2).run(c)));
        assertEquals(List.of("c", "d"), processed);
    }

    @Test
    public void continuationsResumeTheirOwnersSuspendedCalls() {
        List<Continuation<Object>> pending = new ArrayList<>();
        // SuspendingMap.map maps items through a transform that suspends on "later".
        SuspendingMap mapper = new SuspendingMap((item, c) -> "later".equals(item) && pending.add(c) ? SUSPENDED : item + "!");
        Completion done = new Completion();
        // "a!" is done when the transform suspends on "later"; "b" waits for the resume.
        assertSame(SUSPENDED, mapper.map(List.of("a", "later", "b"), new ArrayList<>(), done));
        // The resumed value "L" becomes that item's result, then "b" is mapped and done completes
        // with the whole list.
        pending.get(0).resumeWith("L");
        assertEquals("[a!, L, b!]", done.result.toString());
        Completion failed = new Completion();
        mapper.map(List.of("later"), new ArrayList<>(), failed);
        IllegalStateException error = new IllegalStateException();
        // A failure resume reaches the caller's completion as a Result.Failure that holds the same
        // exception.
        pending.get(1).resumeWith(ResultKt.createFailure(error));
        assertSame(error, ((Result.Failure) failed.result).exception);

        // SuspendingTask waits for the first element of a flow.
        MutableSharedFlow<Object> flow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
        Completion first = new Completion();
        // The flow has no element yet, so execute suspends.
        assertSame(SUSPENDED, new SuspendingTask(flow).execute(first));
        // The emit reaches the waiting collector, which completes first within this call.
        flow.tryEmit("x");
        assertEquals("x", first.result);

        // SuspendingOperation asks its step again after a null answer, twice at most.
        SuspendingOperation lookup = new SuspendingOperation((state, c) -> pending.add(c) ? SUSPENDED : null, 2);
        Completion found = new Completion();
        Completion none = new Completion();
        // Each ask suspends, so this call's two asks become pending entries 2 and 3.
        lookup.invoke("wlan0", found);
        // A null answer makes it ask again; the non-null second answer ends the lookup.
        pending.get(2).resumeWith(null);
        pending.get(3).resumeWith("ssid");
        assertEquals("ssid", found.result);
        // Entries 4 and 5: two null answers use up both tries, and the result is null.
        lookup.invoke("wlan0", none);
        pending.get(4).resumeWith(null);
        pending.get(5).resumeWith(null);
        assertNull(none.result);

        // FormatHolder.readData links the chunks its source gives; the second one comes later.
        FormatHolder holder = new FormatHolder();
        Chunk tail = new Chunk("old");
        Chunk one = new Chunk("f1");
        Chunk two = new Chunk("f2");
        // Index 0 answers at once, index 1 suspends, and any later index returns null, which ends
        // the read.
        holder.source = (i, c) -> (Integer) i == 0 ? one : (Integer) i == 1 && pending.add(c) ? SUSPENDED : null;
        Completion read = new Completion();
        // The first chunk is linked and its format taken before the read suspends on the second.
        assertSame(SUSPENDED, holder.readData(tail, read));
        assertEquals("f1", holder.format);
        pending.get(6).resumeWith(two);
        // The result is the number of chunks linked.
        assertEquals(2, read.result);
        assertSame(one, tail.next);
        assertSame(two, one.next);
        assertEquals("f2", holder.format);
    }
}
