/*
 * Drives the service and core method channels through a PluginHost while the service starts,
 * restarts and stops, and follows the run status in the shared state holder. Replies arrive as
 * strings: "success " plus the encoded value, "error ..." or "notImplemented". A start or stop
 * answers before the status changes, so awaitStatus settles the host until the wanted status
 * shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.follow.clash.RunState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class VpnPluginTest {
    private static final String SERVICE = "com.leflycloud.app/service";
    private static final String CORE = "com.leflycloud.app/core";

    private final PluginHost host = new PluginHost();
    private final ServiceStateHolder states = ServiceManager.INSTANCE.stateHolder;

    private void awaitStatus(RunState status) {
        // The loop runs at most 100 settle rounds. If the status never arrives, the assertion
        // fails and shows the last status seen.
        for (int i = 0; i < 100 && states.status.getValue() != status; i++) {
            host.settle();
        }
        assertEquals(status, states.status.getValue());
    }

    @Test
    public void serviceChannelStartsAndStopsTheServiceAndItsCore() {
        host.attach();
        assertEquals("success ", host.call(SERVICE, "init", null));
        // Malformed JSON and a non-string argument both get a success reply whose value is
        // "Invalid shared state", not an error reply.
        assertEquals("success Invalid shared state", host.call(SERVICE, "syncState", "{\"vpnOptions\":"));
        assertEquals("success Invalid shared state", host.call(SERVICE, "syncState", 3));
        assertEquals("success ", host.call(SERVICE, "syncState", "{\"vpnOptions\":{\"enable\":true}}"));

        // Without the user's consent to the VPN the service does not start its core.
        assertEquals("success true", host.call(SERVICE, "start", 1));
        awaitStatus(RunState.STOPPED);
        assertNull(ServiceBridge.running);
        assertEquals("success {\"running\":false,\"tun\":false}", host.call(CORE, "getState", null));

        // A null prepare result means VpnService.prepare needs no consent, so this start goes
        // through.
        ShadowVpnService.setPrepareResult(null);
        assertEquals("success true", host.call(SERVICE, "start", 1));
        awaitStatus(RunState.STARTED);
        RunningState running = ServiceBridge.running;
        // enabled follows vpnOptions.enable from the last syncState, and getState reports it as
        // tun.
        assertTrue(running.enabled);
        assertEquals("success {\"running\":true,\"tun\":true}", host.call(CORE, "getState", null));
        assertTrue(host.events.contains("event {\"type\":\"state\",\"data\":\"started\"}"));
        // Run time is a decimal count while started and 0 once stopped.
        assertTrue(host.call(SERVICE, "getRunTime", null).matches("success \\d+"));

        // A start while running with the same enable setting restarts nothing; another one restarts the core.
        assertEquals("success true", host.call(SERVICE, "start", 2));
        assertSame(running, ServiceBridge.running);
        host.call(SERVICE, "syncState", "{\"vpnOptions\":{\"enable\":false}}");
        assertEquals("success true", host.call(SERVICE, "start", null));
        assertFalse(ServiceBridge.running.enabled);
        assertEquals(RunState.STARTED, states.status.getValue());

        assertEquals("success true", host.call(SERVICE, "stop", 0));
        awaitStatus(RunState.STOPPED);
        assertNull(ServiceBridge.running);
        assertEquals("success 0", host.call(SERVICE, "getRunTime", null));
        assertTrue(host.events.contains("event {\"type\":\"state\",\"data\":\"stopped\"}"));

        // Unknown methods answer notImplemented. After the engine detach, the channel has no
        // handler, and the messenger's empty reply makes even init answer notImplemented.
        assertEquals("notImplemented", host.call(SERVICE, "restart", null));
        assertEquals("notImplemented", host.call(CORE, "getProxies", null));
        assertEquals("success true", host.call(SERVICE, "shutdown", null));
        host.plugins[0].onDetachedFromEngine(null);
        assertEquals("notImplemented", host.call(SERVICE, "init", null));
    }
}
