/*
 * Holds the settings for one camera capture session: output configurations, surface lists, state
 * callbacks, session parameters and the input configuration. The constructor stores outputConfigs
 * as given, but exposes surfaces, surface ids and state callbacks through read-only views.
 * createEmpty builds an instance with every list empty and a default SessionConfiguration.
 * getAllSurfaces flattens the surfaces reachable from the output configurations into one list.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CaptureSessionConfig {
    public static final List SUPPORTED_FORMATS = Arrays.asList(1, 5, 3);
    public final ArrayList outputConfigs;
    public final List surfaces;
    public final List surfaceIds;
    public final List stateCallbacks;
    public final SessionParameters parameters;
    public final SessionConfiguration sessionConfig;
    public final InputConfiguration inputConfig;
    public final int sessionType;
    public final OutputConfiguration template;

    public CaptureSessionConfig(ArrayList outputConfigs, ArrayList surfaces, ArrayList surfaceIds, ArrayList stateCallbacks, SessionConfiguration sessionConfiguration, SessionParameters sessionParameters, InputConfiguration inputConfiguration, int sessionType, OutputConfiguration outputConfiguration) {
        this.outputConfigs = outputConfigs;
        // Collections.unmodifiableList wraps rather than copies, so later changes to the caller's
        // list still show through this field.
        this.surfaces = Collections.unmodifiableList(surfaces);
        this.surfaceIds = Collections.unmodifiableList(surfaceIds);
        this.stateCallbacks = Collections.unmodifiableList(stateCallbacks);
        this.parameters = sessionParameters;
        this.sessionConfig = sessionConfiguration;
        this.inputConfig = inputConfiguration;
        this.sessionType = sessionType;
        this.template = outputConfiguration;
    }

    public static CaptureSessionConfig createEmpty() {
        ArrayList outputConfigs = new ArrayList();
        ArrayList surfaces = new ArrayList(0);
        ArrayList surfaceIds = new ArrayList(0);
        ArrayList stateCallbacks = new ArrayList(0);
        HashSet hashSet = new HashSet();
        MutableConfig config = MutableConfig.create();
        ArrayList callbacks = new ArrayList();
        Options camera2Options = Camera2Config.create();
        // The surface list and the callback list are both built from fresh empty collections, so
        // the default session configuration starts with no surfaces and no callbacks.
        ArrayList surfaceList = new ArrayList(hashSet);
        TemplateFactory templateFactory = TemplateFactory.from(config);
        ArrayList callbackList = new ArrayList(callbacks);
        ArrayMap map = new ArrayMap();
        ArrayMap source = camera2Options.map;
        // Copying every entry into a new ArrayMap gives the session configuration its own map
        // instead of sharing the one held by camera2Options.
        for (String key : (Set<String>) source.keySet()) {
            map.put(key, source.get(key));
        }
        SessionConfiguration sessionConfiguration = new SessionConfiguration(surfaceList, templateFactory, -1, callbackList, new Options(map));
        return new CaptureSessionConfig(outputConfigs, surfaces, surfaceIds, stateCallbacks, sessionConfiguration, null, null, 0, null);
    }

    /**
     * Each output configuration adds its main surface and then its own surfaces list, in order,
     * with no duplicates removed; for example configs (A,[B]) and (C,[]) give [A, B, C]. Each call
     * returns a new read-only list.
     */
    public final List getAllSurfaces() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.outputConfigs.iterator();
        while (it.hasNext()) {
            OutputConfiguration outputConfiguration = (OutputConfiguration) it.next();
            arrayList.add(outputConfiguration.surface);
            Iterator surfaceIterator = outputConfiguration.surfaces.iterator();
            while (surfaceIterator.hasNext()) {
                arrayList.add((DeferrableSurface) surfaceIterator.next());
            }
        }
        return Collections.unmodifiableList(arrayList);
    }
}
