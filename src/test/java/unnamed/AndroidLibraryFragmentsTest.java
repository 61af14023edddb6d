/*
 * Exercises a set of small Android classes under Robolectric: camera session configuration values,
 * the camera pipe factory, thread suppliers and a thread factory, a latest-value notifier, a
 * delegating future and a directional slide transition. Each test builds the objects directly and
 * checks what they report. Executors are written as Runnable::run to run work at once, or as a
 * list's add so queued runs happen only when the test starts them.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import com.google.android.material.transition.SlideDistanceProvider;
import com.google.android.material.transition.VisibilityAnimatorProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.LazyKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryFragmentsTest {
    @Test
    public void sessionConfigsListSurfacesInOutputOrderAndCompareByValue() {
        CaptureSessionConfig empty = CaptureSessionConfig.createEmpty();
        assertTrue(empty.getAllSurfaces().isEmpty());
        DeferrableSurface a = new DeferrableSurface(), b = new DeferrableSurface(), c = new DeferrableSurface();
        ArrayList<Object> outputs = new ArrayList<>(List.of(new OutputConfiguration(a, List.of(b)), new OutputConfiguration(c, List.of(a, b))));
        CaptureSessionConfig config = new CaptureSessionConfig(outputs, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, null, null, 1, null);
        // Surfaces are listed output by output, each output's own surface before its shared ones:
        // a, b for the first, then c, a, b for the second.
        assertEquals(List.of(a, b, c, a, b), config.getAllSurfaces());

        Executor executor = Runnable::run;
        SessionStateCallback callback = new SessionStateCallback() { };
        SessionConfigData one = new SessionConfigData(0, null, outputs, executor, callback, 1, Map.of());
        // A copy of the outputs list still compares equal, and the hash codes agree with that
        // equality.
        SessionConfigData two = new SessionConfigData(0, null, new ArrayList<>(outputs), executor, callback, 1, Map.of());
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        // The state callback compares by identity.
        assertNotEquals(one, new SessionConfigData(0, null, outputs, executor, new SessionStateCallback() { }, 1, Map.of()));
        assertTrue(one.toString().startsWith("SessionConfigData(sessionType=0, inputConfiguration=null, "));
        // The mode taken from ALL at index 6 equals a new AeMode(6), so modes compare by value.
        assertEquals(new AeMode(6), AeMode.ALL.get(6));
    }

    @Test
    public void pipeFactoryBuildsTheFactoryAdapterOrThePipe() {
        Context context = RuntimeEnvironment.getApplication();
        Executor executor = Runnable::run;
        CameraConfig config = new CameraConfig(executor);
        CameraPipe lazyPipe = CameraPipeBuilder.build(null);
        CameraComponent component = new CameraComponent(LazyKt.lazy(() -> lazyPipe), new CameraExecutor(), new CameraThread());
        // With a component given, get returns an adapter that holds the very pipe supplied through
        // the lazy value.
        CameraFactoryAdapter adapter = (CameraFactoryAdapter) new CameraPipeFactory(context, config, component, new ComponentPair(1, 2)).get();
        assertSame(lazyPipe, adapter.systemConfig.pipe);

        // Debug logging for the tag must be enabled so the creation-time line is recorded.
        ShadowLog.setLoggable("CXCP", Log.DEBUG);
        CameraFactoryComponent factory = new CameraFactoryComponent(new ComponentPair(new CameraMetadataConfig(), new ComponentPair(null, null)));
        CameraPipe pipe = (CameraPipe) new CameraPipeFactory(factory, context, config, new CameraOptions()).get();
        assertSame(context.getApplicationContext(), pipe.config.context);
        assertSame(executor, pipe.config.threadConfig.cameraExecutor.executor);
        // The log reports the creation time in milliseconds with exactly three decimals.
        assertTrue(ShadowLog.getLogsForTag("CXCP").get(0).msg.matches("Created CameraPipe in \\d+\\.\\d{3} ms"));
    }

    @Test
    public void suppliersAndFactoriesNameTheirThreads() throws Exception {
        // The two cases show the names built: a HandlerThread for 1 with byte 0, and a plain
        // thread for 5 with byte 1, whose value appears as Unknown(5).
        assertEquals("ExoPlayer:MediaCodecAsyncAdapter:Audio", ((HandlerThread) new HandlerThreadSupplier(1, (byte) 0).get()).getName());
        assertEquals("ExoPlayer:MediaCodecQueueingThread:Unknown(5)", ((Thread) new HandlerThreadSupplier(5, (byte) 1).get()).getName());
        String[] ranOn = new String[1];
        // The thread must carry the given name while running, so the name is read from inside the
        // task.
        Thread thread = new NamedThreadFactory("worker").newThread(() -> ranOn[0] = Thread.currentThread().getName());
        thread.start();
        thread.join();
        assertEquals("worker", ranOn[0]);
    }

    @Test
    public void notifierDeliversEachNewValueOnceNewerVersionsInTheSameRunAndErrorsAsErrors() {
        AtomicReference<Object> value = new AtomicReference<>("a");
        List<Object> seen = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        // A one-element array lets the listener reach the notifier that is constructed after it.
        LatestValueNotifier[] notifier = new LatestValueNotifier[1];
        ValueObserver listener = new ValueObserver() {
            public void onValue(Object v) {
                seen.add(v);
                // A newer version arriving during delivery is delivered by the same run.
                if (v.equals("a")) { value.set("b"); notifier[0].scheduleVersion(3); }
            }
            public void onError(Throwable error) { seen.add(error); }
        };
        notifier[0] = new LatestValueNotifier(value, queued::add, listener);
        notifier[0].scheduleVersion(1);
        notifier[0].scheduleVersion(2);
        notifier[0].scheduleVersion(1);
        // Scheduling 1, 2 and then 1 keeps the highest version, 2, and queues one run in total, as
        // later indexes 1 and 2 show.
        assertEquals(2, notifier[0].lastVersion);
        queued.get(0).run();
        assertEquals(List.of("a", "b"), seen);
        // The same value again notifies nothing; an error value goes to onError.
        notifier[0].scheduleVersion(4);
        // The value is still b, so this run adds nothing to seen.
        queued.get(1).run();
        Exception error = new Exception();
        value.set(new ErrorValue(error));
        notifier[0].scheduleVersion(5);
        queued.get(2).run();
        assertEquals(List.of("a", "b", error), seen);
        // Once inactive, scheduling queues nothing, so the list stays at three runs.
        notifier[0].active.set(false);
        notifier[0].scheduleVersion(6);
        assertEquals(3, queued.size());
        LatestValueNotifier rejected = new LatestValueNotifier(value, r -> { throw new RejectedExecutionException(); }, listener);
        rejected.scheduleVersion(1);
        // When the executor rejects the run, the scheduled flag is left false.
        assertFalse(rejected.scheduled);
    }

    @Test
    public void delegatingFutureCompletesThroughItsCallbackAndForwardsToItsDelegate() throws Exception {
        DelegatingListenableFuture future = new DelegatingListenableFuture();
        List<String> ran = new ArrayList<>();
        future.addListener(() -> ran.add("done"), Runnable::run);
        // Completing through the callback returns true and runs the listener added earlier, here
        // on the calling thread.
        assertTrue(future.callback.set("value"));
        assertEquals("value", future.get(1, TimeUnit.SECONDS));
        assertEquals(List.of("done"), ran);
        DelegatingListenableFuture inner = new DelegatingListenableFuture();
        // Cancelling the outer future is expected to cancel the inner one it delegates to.
        assertTrue(new DelegatingListenableFuture(inner).cancel(false) && inner.isCancelled());
    }

    @Test
    public void playsSlideFadeAndExtrasTogetherWithTheDefaultEasingUnlessOneIsSet() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(parent.getContext());
        parent.addView(view);
        DirectionalSlideTransition toEnd = new DirectionalSlideTransition(true);
        // The true flag makes the slide come from the END edge; false, below, gives START.
        assertEquals(Gravity.END, ((SlideDistanceProvider) toEnd.slide).getSlideEdge());
        // An extra animation that yields nothing adds nothing (playTogether adds one animator that
        // spans the set).
        toEnd.extraAnimations.add(new VisibilityAnimatorProvider() {
            public Animator createAppear(ViewGroup group, View v) { return null; }
            public Animator createDisappear(ViewGroup group, View v) { return new AnimatorSet(); }
        });
        // Slide and fade plus the spanning animator make three; the extra provider's null appear
        // animation is skipped. On disappearing its AnimatorSet is added, making four.
        assertEquals(2 + 1, ((AnimatorSet) toEnd.onAppear(parent, view, null, null)).getChildAnimations().size());
        assertEquals(3 + 1, ((AnimatorSet) toEnd.onDisappear(parent, view, null, null)).getChildAnimations().size());
        // The theme sets no duration or easing: the duration stays unset, the easing is the default.
        assertEquals(-1, toEnd.getDuration());
        assertSame(Interpolators.DEFAULT, toEnd.getInterpolator());

        DirectionalSlideTransition toStart = new DirectionalSlideTransition(false);
        LinearInterpolator linear = new LinearInterpolator();
        // An interpolator set explicitly is kept through onAppear in place of the default.
        toStart.setInterpolator(linear);
        toStart.onAppear(parent, view, null, null);
        assertEquals(Gravity.START, ((SlideDistanceProvider) toStart.slide).getSlideEdge());
        assertSame(linear, toStart.getInterpolator());
    }
}
