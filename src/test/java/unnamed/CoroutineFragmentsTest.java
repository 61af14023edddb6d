package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.junit.Test;

public class CoroutineFragmentsTest {
    private static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    @SuppressWarnings("unchecked")
    private static Object run(Function1<Continuation<Object>, Object> body) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> body.invoke((Continuation<Object>) c));
    }

    private static void expectNoElement(String message, Function1<Continuation<Object>, Object> body) throws Exception {
        try {
            run(body);
            fail();
        } catch (java.util.NoSuchElementException e) {
            assertEquals(message, e.getMessage());
        }
    }

    static final class Completion implements Continuation<Object> {
        Object result = "not resumed";

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    @Test
    public void flowSearches() throws Exception {
        Iterator<Integer> source = Arrays.asList(1, 2, 3).iterator();
        assertEquals(1, run(c -> FlowSearchKt.first(FlowKt.asFlow(source), c)));
        assertEquals(2, (int) source.next()); // the search stopped the flow at its element
        assertEquals(2, run(c -> FlowSearchKt.firstMatching(FlowKt.flowOf(1, 2, 3), (v, p) -> (Integer) v > 1, c)));
        assertNull(run(c -> FlowSearchKt.firstMatching(FlowKt.flowOf(null, 2), (v, p) -> true, c)));
        assertEquals("a", run(c -> FlowSearchKt.firstOrNull(FlowKt.flowOf("a", "b"), c)));
        assertNull(run(c -> FlowSearchKt.firstOrNull(FlowKt.emptyFlow(), c)));
        expectNoElement("Expected at least one element", c -> FlowSearchKt.first(FlowKt.emptyFlow(), c));
        expectNoElement("Expected at least one element matching the predicate",
                c -> FlowSearchKt.firstMatching(FlowKt.flowOf(1), (v, p) -> false, c));
        // An abort that another collector owns goes on to that collector.
        AbortFlowException outer = new AbortFlowException(new Object());
        Flow<Object> aborting = (collector, c) -> {
            throw outer;
        };
        try {
            run(c -> FlowSearchKt.first(aborting, c));
            fail();
        } catch (AbortFlowException e) {
            assertSame(outer, e);
        }
    }

    @Test
    public void stateStoreAndBatchTask() throws Exception {
        Context context = new ContextWrapper(null);
        List<Object> processed = new ArrayList<>();
        Repository repository = new Repository() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Object process(List<?> items, Continuation<? super Object> c) {
                processed.addAll(items);
                return items.size();
            }
        };
        StateStore store = StateStoreKt.storeOf(context);
        StateHolder before = store.getData();
        StateHolder saved = (StateHolder) run(c -> new BatchTask(repository, Arrays.asList("a", "b"), (byte) 0).run(c));
        assertSame(saved, store.getData());
        assertEquals(Arrays.asList("a", "b"), saved.asMap().get(14));
        assertTrue(before.asMap().isEmpty());
        assertTrue(((AtomicBoolean) saved.flagHolder.value).get());
        try {
            saved.set("k", "v");
            fail();
        } catch (IllegalStateException expected) {
        }
        // A later edit starts from a copy of the saved state.
        StateHolder edited = (StateHolder) run(c -> StateStoreKt.withStore(store, (h, e) -> {
            ((StateHolder) h).set("k", "v");
            return null;
        }, c));
        assertEquals(2, edited.asMap().size());
        assertEquals(1, saved.asMap().size());

        assertEquals(1, run(c -> new BatchTask(repository, Arrays.asList("c"), (byte) 1).run(c)));
        assertEquals(1, run(c -> new BatchTask(repository, Arrays.asList("d"), (byte) 2).run(c)));
        assertEquals(Arrays.asList("c", "d"), processed);
    }

    @Test
    public void continuationsResumeTheirOwnersSuspendedCalls() {
        // rs0.n maps items through a transform that suspends on "later".
        List<Continuation<Object>> pending = new ArrayList<>();
        rs0 mapper = new rs0((item, c) -> {
            if ("later".equals(item)) {
                pending.add(c);
                return SUSPENDED;
            }
            return item + "!";
        });
        Completion done = new Completion();
        assertSame(SUSPENDED, mapper.n(Arrays.asList("a", "later", "b"), new ArrayList<>(), done));
        pending.get(0).resumeWith("L");
        assertEquals("[a!, L, b!]", done.result.toString());
        Completion failed = new Completion();
        mapper.n(Arrays.asList("later"), new ArrayList<>(), failed);
        IllegalStateException error = new IllegalStateException("transform failed");
        pending.get(1).resumeWith(ResultKt.createFailure(error));
        assertSame(error, ((Result.Failure) failed.result).exception);

        // SuspendingTask waits for the first element of a flow.
        MutableSharedFlow<Object> flow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
        Completion first = new Completion();
        assertSame(SUSPENDED, new SuspendingTask(flow).execute(first));
        assertTrue(flow.tryEmit("x"));
        assertEquals("x", first.result);

        // SuspendingOperation retries until a step answers, up to its attempts.
        List<Object> states = new ArrayList<>();
        SuspendingOperation lookup = new SuspendingOperation((state, c) -> {
            states.add(state);
            pending.add(c);
            return SUSPENDED;
        }, 2);
        Completion found = new Completion();
        assertSame(SUSPENDED, lookup.invoke("wlan0", found));
        pending.get(2).resumeWith(null);
        assertEquals("not resumed", found.result);
        pending.get(3).resumeWith("home-ssid");
        assertEquals("home-ssid", found.result);
        assertEquals(Arrays.asList("wlan0", "wlan0"), states);
        Completion none = new Completion();
        lookup.invoke("wlan0", none);
        pending.get(4).resumeWith(null);
        pending.get(5).resumeWith(null);
        assertNull(none.result);

        // FormatHolder.readData links the chunks its source gives, suspending on the second one.
        FormatHolder holder = new FormatHolder();
        Chunk tail = new Chunk("old");
        Chunk one = new Chunk("f1");
        Chunk two = new Chunk("f2");
        holder.source = (index, c) -> {
            if ((Integer) index == 1) {
                pending.add(c);
                return SUSPENDED;
            }
            return (Integer) index == 0 ? one : null;
        };
        Completion read = new Completion();
        assertSame(SUSPENDED, holder.readData(tail, read));
        assertEquals("f1", holder.format);
        pending.get(6).resumeWith(two);
        assertEquals(2, read.result);
        assertSame(one, tail.next);
        assertSame(two, one.next);
        assertEquals("f2", holder.format);
        assertNull(two.next);
    }
}
