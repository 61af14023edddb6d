/*
 * Stand-in for the app's native proxy core, which the real build loads as a native library. It
 * keeps the core's run state: start and stop change it and are reported to the event listener as
 * JSON events, and the core channel's "getState" action reads it. It opens no tunnel and proxies
 * nothing. As with a native method called before its library is loaded, installing a listener
 * before load() fails.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

public final class NativeLibrary {
    public static final NativeLibrary INSTANCE = new NativeLibrary();

    private volatile boolean loaded;
    private Function1<byte[], ?> eventListener;
    private boolean running;
    private boolean tun;

    public void load() {
        loaded = true;
    }

    public synchronized void setEventListener(Function1<byte[], ?> listener) {
        if (!loaded) {
            throw new UnsatisfiedLinkError("The native core is not loaded");
        }
        eventListener = listener;
    }

    public synchronized void start(boolean tun) {
        running = true;
        this.tun = tun;
        sendEvent("started");
    }

    public synchronized void stop() {
        running = false;
        sendEvent("stopped");
    }

    /** Answers a core action, or null for an action the core does not have. */
    public synchronized byte[] invokeAction(String action, byte[] data) {
        if (!"getState".equals(action)) {
            return null;
        }
        return ("{\"running\":" + running + ",\"tun\":" + tun + "}").getBytes(StandardCharsets.UTF_8);
    }

    private void sendEvent(String state) {
        if (eventListener != null) {
            eventListener.invoke(("{\"type\":\"state\",\"data\":\"" + state + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }
}
