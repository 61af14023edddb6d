package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;

import com.follow.clash.service.VpnService;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The plug-in host example (README, "Starts"): does the Flutter engine's part under Robolectric.
 * It attaches the plug-ins to the stand-in messenger, sends the calls given in -Dplugin.calls from
 * the Dart side, and prints each reply and each event the plug-ins send back. It also does the
 * system's part for the VPN service: a service start that the plug-ins ask for is carried out, and
 * the user has consented to the VPN. The service's log lines are printed too. The plug-ins that
 * want an activity get one (a HostActivity) after the engine attach, and lose it before the detach;
 * the system-bar plug-in (SystemBarsPlugin) takes that activity's "flutter/platform" calls, as the engine's
 * activity has it do.
 * A call is "channel:method" or "channel:method=argument" (an integer, true, false, a map written
 * as json:{...}, or a string);
 * calls are separated by ";".
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final BinaryMessenger dart = new BinaryMessenger();
    public final BinaryMessenger platform = new BinaryMessenger();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final EngineAttachmentListener[] plugins = {new VpnPlugin(), new AppChannelPlugin(), new WifiSsidPlugin()};
    public HostActivity activity;

    @Test
    public void run() {
        ShadowVpnService.setPrepareResult(null);
        attach();
        for (String spec : System.getProperty("plugin.calls", "").split(";")) {
            if (spec.isBlank()) {
                continue;
            }
            String[] call = spec.trim().split(":", 2);
            String[] method = call[1].split("=", 2);
            System.out.println("call  " + spec.trim());
            System.out.println("reply " + call(call[0], method[0], method.length > 1 ? argument(method[1]) : null));
            if (call[0].equals("flutter/platform")) {
                Window window = activity.getWindow();
                System.out.println("bars  appearance " + window.getInsetsController().getSystemBarsAppearance()
                        + ", status bar colour " + Integer.toHexString(window.getStatusBarColor()));
            }
            for (String event : events) {
                System.out.println("event " + event);
            }
            events.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ServiceLogger")) {
                System.out.println("log   " + item.msg);
            }
            ShadowLog.clear();
        }
        for (EngineAttachmentListener plugin : plugins) {
            if (plugin instanceof ActivityAwarePlugin) {
                ((ActivityAwarePlugin) plugin).onDetachedFromActivity();
            }
        }
        settle();
        for (String event : events) {
            System.out.println("event " + event);
        }
        for (EngineAttachmentListener plugin : plugins) {
            plugin.onDetachedFromEngine(new EngineBinding(app, platform));
        }
    }

    /**
     * Joins the messengers, listens for calls on the core and app channels (events) and attaches
     * the plug-ins, and those that want one to an activity.
     */
    public void attach() {
        platform.connect(dart);
        new CallChannel(dart, "com.leflycloud.app/core", ConfigCodec.INSTANCE, null).setCallHandler((call, result) -> {
            events.add(call.method + " " + text(call.arguments));
            result.success(null);
        });
        new CallChannel(dart, "com.sampleco.app/app").setCallHandler((call, result) -> {
            events.add(call.method + " " + text(call.arguments));
            result.success(null);
        });
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        new SystemBarsPlugin(activity, new PlatformChannel(platform), activity);
        for (EngineAttachmentListener plugin : plugins) {
            plugin.onAttachedToEngine(new EngineBinding(app, platform));
            if (plugin instanceof ActivityAwarePlugin) {
                ((ActivityAwarePlugin) plugin).onAttachedToActivity(activity.binding);
            }
        }
    }

    /** Sends a call from the Dart side and returns its reply as text ("success ...", "error ..." or "notImplemented"). */
    public String call(String channel, String method, Object argument) {
        AtomicReference<String> reply = send(channel, method, argument);
        for (int i = 0; i < 250 && reply.get() == null; i++) {
            settle();
        }
        settle();
        return reply.get();
    }

    /** Sends a call from the Dart side; its reply, as text, is set when it comes. */
    public AtomicReference<String> send(String channel, String method, Object argument) {
        AtomicReference<String> reply = new AtomicReference<>();
        new CallChannel(dart, channel, channel.endsWith("/core") ? ConfigCodec.INSTANCE : StandardCodec.INSTANCE, null)
                .invokeMethod(method, argument, new CallResult() {
                    @Override
                    public void success(Object result) {
                        reply.set("success " + text(result));
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.set("error " + code + " " + message);
                    }

                    @Override
                    public void notImplemented() {
                        reply.set("notImplemented");
                    }
                });
        return reply;
    }

    /** Runs the main looper for 20 ms and, as the system would, the service starts asked for. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            Robolectric.buildService(VpnService.class, started).create().startCommand(0, 1);
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object argument(String text) {
        if (text.matches("-?\\d+")) {
            return Integer.valueOf(text);
        }
        if (text.startsWith("json:")) {
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(text.substring(5), Map.class);
        }
        return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : text;
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
    }
}
