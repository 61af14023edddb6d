/*
 * A Supplier whose get() builds one of two objects, chosen by the kind that each constructor
 * fixes. Kind 0 gathers a CameraComponent's lazy pipe, executor and thread into a
 * CameraSystemConfig and wraps it in a CameraFactoryAdapter. Kind 1 builds a camera pipe through
 * CameraPipeBuilder from a resolved app context, the config's executor and the factory component's
 * pair. Both paths time their work inside a Trace section and log the elapsed milliseconds when
 * "CXCP" debug logging is enabled. primary and secondary are untyped, so the casts in get() hold
 * only for the constructor that stored them.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class CameraPipeFactory implements Supplier {

    /**
     * Either 0 or 1; it picks the branch in get() and so fixes the runtime types that primary and
     * secondary must have.
     */
    public final byte kind;
    public final Context context;
    public final CameraConfig config;
    public final Object primary;
    public final Object secondary;

    @Override
    public Object get() {
        Object obj = this.primary,
        secondary = this.secondary;
        byte id = this.kind;
        Object pipe;
        // kind 0 builds the factory adapter, any other kind builds the camera pipe
        switch(id){
            case 0:
                {
                    CameraPipe factory;
                    CameraExecutor executor;
                    CameraThread thread;
                    Trace.beginSection("CameraFactoryAdapter#appComponent");
                    long createTimeNs = SystemClock.elapsedRealtimeNanos();
                    Context cameraSystemContext = this.context;
                    CameraConfig cameraSystem = this.config;
                    CameraComponent cms = (CameraComponent)obj;
                    ComponentPair cmsParams = (ComponentPair)secondary;
                    // getValue() forces the lazy pipe, so any cost of creating it falls inside the
                    // timed and traced section.
                    factory = (CameraPipe) cms.pipeLazy.getValue();
                    executor =  cms.executor;
                    thread = cms.thread;
                    pipe = new CameraSystemConfig(cameraSystemContext,cameraSystem,factory,cmsParams,executor,thread);
                    CameraFactoryAdapter object = new CameraFactoryAdapter((CameraSystemConfig)pipe);
                    if(DebugLog.isEnabled("CXCP")){
                        // Nanoseconds divided by 1E06 give milliseconds, so 2,345,678 ns logs
                        // "2.346 ms"; a null Locale means no localization is applied to the
                        // number.
                        Log.d("CXCP", "Created CameraFactoryAdapter in " + String.format((java.util.Locale)null, "%.3f ms", Arrays.copyOf(new Object[]{(double)(SystemClock.elapsedRealtimeNanos() - createTimeNs) / 1E06}, 1)));
                    }
                    Trace.endSection();
                    return object;
                }
            default:
                {
                    try{
                        // The section is ended in the finally block, so it closes even if building
                        // the pipe throws.
                        Trace.beginSection("Create CameraPipe");
                        long createTimeNs = SystemClock.elapsedRealtimeNanos();
                        CameraFactoryComponent factory = (CameraFactoryComponent)obj;
                        Context cameraSystemContext = this.context;
                        CameraConfig cameraSystem = this.config;
                        CameraOptions options = (CameraOptions)secondary;
                        // The resolved object is cast to Context and becomes the app context
                        // handed to the pipe config.
                        Context appContext = (Context)ContextHelper.resolve(cameraSystemContext);
                        Executor executor = cameraSystem.executor;
                        ExecutorWrapper executorWrapper = new ExecutorWrapper(executor);
                        ThreadConfig threadConfig = new ThreadConfig(executorWrapper, 119);
                            ComponentPair pair = factory.pair;
                            // These casts require the factory component's pair to hold a
                            // CameraMetadataConfig first and another ComponentPair second.
                            CameraMetadataConfig cameraMetadataConfig = (CameraMetadataConfig) pair.first;
                            ComponentPair previousPair = (ComponentPair) pair.second;
                            pipe = CameraPipeBuilder.build(
                            new PipeConfig(
                            appContext,
                            threadConfig,
                            new PipeSettings(cameraMetadataConfig, previousPair, options)));
                            if (DebugLog.isEnabled("CXCP")) {
                                Log.d("CXCP", "Created CameraPipe in " + String.format((java.util.Locale)null, "%.3f ms", Arrays.copyOf(new Object[]{Double.valueOf((double)(SystemClock.elapsedRealtimeNanos() - createTimeNs) / 1E06)}, 1)));
                            }
                        }finally {
                            Trace.endSection();
                        }
                    // Reached only after the finally block has ended the trace section.
                    return pipe;
                }
        }
    }
    /**
     * Sets kind 0, so get() treats primary as a CameraComponent and secondary as a ComponentPair.
     */
    public CameraPipeFactory(Context context, CameraConfig config, CameraComponent component, ComponentPair pair){
        this.kind = 0;
        this.context=context;
        this.config=config;
        this.primary = component;
        this.secondary = pair;
    }
    /**
     * Sets kind 1, so get() treats primary as a CameraFactoryComponent and secondary as
     * CameraOptions.
     */
    public CameraPipeFactory(CameraFactoryComponent component, Context context, CameraConfig config, CameraOptions options){
        this.kind = 1;
        this.primary=component;
        this.context=context;
        this.config=config;
        this.secondary=options;
    }
}
