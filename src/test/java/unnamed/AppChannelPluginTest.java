/*
 * Drives the app's channel plugin through PluginHost, which holds the app, activity and plugins
 * and returns each reply as one string, such as success true, error with code and message, or
 * notImplemented. The first test walks through the methods in turn against shadowed system
 * services: shortcuts, toasts, the cached package list, permission requests, settings intents and
 * the support chat, ending with the detach. The second resolves each created shortcut's intent as
 * a launcher would and waits for ServiceManager's status to reach the state that shortcut asks
 * for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.follow.clash.RunState;
import com.follow.clash.ShortcutActivity;

import im.crisp.client.internal.config.ConfigManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppChannelPluginTest {
    /**
     * Channel name passed with every call.
     */
    private static final String APP = "com.sampleco.app/app";

    private final PluginHost host = new PluginHost();

    /**
     * Installs a package that requests internet access and gives it an icon, so it shows in
     * package lists and has an icon to export.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(host.app.getPackageManager()).installPackage(info);
        shadowOf(host.app.getPackageManager()).setApplicationIcon(name, new ColorDrawable(Color.BLUE));
    }

    @Test
    public void appChannelAnswersEachMethod() {
        host.attach();
        // Index 1 of the host's plugins is the app channel; it is kept to call
        // onDetachedFromActivity at the end.
        AppChannelPlugin plugin = (AppChannelPlugin) host.plugins[1];
        assertEquals("success true", host.call(APP, "moveTaskToBack", null));
        assertEquals("notImplemented", host.call(APP, "restart", null));

        // Ranks follow START, STOP, TOGGLE.
        String invalid = "error INVALID_ARGUMENT Shortcut labels must map every quick action to a string";
        // Missing labels and a non-string label fail with the same message; key order in the map
        // does not matter for the valid call.
        assertEquals(invalid, host.call(APP, "initShortcuts", null));
        assertEquals(invalid, host.call(APP, "initShortcuts", Map.of("start", "Go", "stop", "Halt", "toggle", 3)));
        assertEquals("success true", host.call(APP, "initShortcuts", Map.of("toggle", "Flip", "stop", "Halt", "start", "Go")));
        List<ShortcutInfo> shortcuts = host.app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        ShortcutInfo toggle = shortcuts.get(2);
        // Toggle comes third after start and stop, so its rank is 2.
        assertEquals("toggle Flip 2", toggle.getId() + " " + toggle.getShortLabel() + " " + toggle.getRank());

        assertEquals("success true", host.call(APP, "tip", Map.of("message", "Copied")));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // The package list stays cached until a package broadcast arrives.
        install("com.tencent.mm");
        install("org.example.reader");
        // Only one of the two installed packages matches this list.
        assertEquals("success [com.tencent.mm]", host.call(APP, "getChinaPackageNames", null));
        String packages = host.call(APP, "getPackages", null);
        assertTrue(packages, packages.contains("packageName=org.example.reader, label=org.example.reader, internet=true"));
        install("com.baidu.searchbox");
        // A package installed without a broadcast is not seen: the cached reply comes back
        // unchanged.
        assertEquals(packages, host.call(APP, "getPackages", null));
        // The package-added broadcast drops the cache; settle lets the receiver run before the
        // next call.
        host.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.baidu.searchbox")));
        host.settle();
        assertTrue(host.call(APP, "getPackages", null).contains("com.baidu.searchbox"));

        // The icon reply is a path to a webp file under icons, named from the package and a
        // number.
        assertTrue(host.call(APP, "getPackageIcon", Map.of("packageName", "org.example.reader")).matches(".*/icons/org\\.example\\.reader_\\d+\\.webp"));
        assertEquals("success null", host.call(APP, "getLastExitInfo", null));
        assertEquals("success true", host.call(APP, "requestLocalNetworkPermission", null));

        // Where the system defines it, an installed-apps permission request waits for its result.
        assertEquals("success true", host.call(APP, "isInstalledAppsPermissionGranted", null));
        PermissionInfo permission = new PermissionInfo();
        permission.name = MainThreadTask.GET_INSTALLED_APPS;
        shadowOf(host.app.getPackageManager()).addPermissionInfo(permission);
        // Once the permission is defined on the system it is reported as not granted.
        assertEquals("success false", host.call(APP, "isInstalledAppsPermissionGranted", null));
        AtomicReference<String> first = host.send(APP, "requestInstalledAppsPermission", null);
        // A second request while the first waits gets no reply of its own until the single result
        // arrives, then both get it.
        AtomicReference<String> second = host.send(APP, "requestInstalledAppsPermission", null);
        host.settle();
        assertNull(first.get());
        // Grant result 0 is PERMISSION_GRANTED.
        host.activity.onRequestPermissionsResult(MainThreadTask.REQUEST_INSTALLED_APPS,
                new String[]{MainThreadTask.GET_INSTALLED_APPS}, new int[]{0});
        host.settle();
        assertEquals("success true success true", first.get() + " " + second.get());

        assertEquals("success true", host.call(APP, "openAppSettings", null));
        assertEquals("package:com.leflycloud.app", shadowOf(host.activity).getNextStartedActivity().getDataString());
        assertEquals("success true", host.call(APP, "updateExcludeFromRecents", Map.of("value", true)));

        assertEquals("success true", host.call(APP, "setSupportEmail", Map.of("email", "user@example.com")));
        // websiteId is required; with open true the chat activity is started and the id is saved
        // in ConfigManager.
        assertEquals("error INVALID_ARGUMENT websiteId is required", host.call(APP, "prepareSupportAccount", Map.of()));
        assertEquals("success true", host.call(APP, "prepareSupportAccount", Map.of("websiteId", "site-1", "open", true)));
        assertEquals("site-1", ConfigManager.getInstance(host.app).getWebsiteId());
        assertEquals("im.crisp.client.external.ChatActivity", shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("success true", host.call(APP, "resetSupportSession", null));

        // The final detach: "exit", the floating keyboard gone, waiting requests answered false.
        WindowInsets floating = new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), true)
                .setInsets(WindowInsets.Type.ime(), Insets.NONE).build();
        // A visible keyboard with zero insets counts as floating, reported as floatingImeChanged
        // true.
        ViewCompat.dispatchApplyWindowInsets(host.activity.getWindow().getDecorView(), WindowInsetsCompat.toWindowInsetsCompat(floating));
        host.settle();
        AtomicReference<String> waiting = host.send(APP, "requestInstalledAppsPermission", null);
        host.settle();
        // Detaching sends exit and answers the request still waiting with false.
        plugin.onDetachedFromActivity();
        host.settle();
        assertEquals("[floatingImeChanged true, exit null, floatingImeChanged false]", host.events.toString());
        assertEquals("success false", waiting.get());
    }

    @Test
    public void shortcutsStartAndToggleTheService() {
        host.attach();
        host.call(APP, "initShortcuts", Map.of("start", "Go", "stop", "Halt", "toggle", "Flip"));
        List<ShortcutInfo> shortcuts = host.app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        for (String id : new String[]{"start", "toggle"}) {
            // As the launcher does: the shortcut's intent goes to the activity that the app declares for it.
            Intent intent = shortcuts.stream().filter(shortcut -> shortcut.getId().equals(id)).findFirst().get().getIntent();
            assertEquals(ShortcutActivity.class.getName(), host.app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            // The shortcut activity finishes at once during create.
            assertTrue(Robolectric.buildActivity(ShortcutActivity.class, intent).create().get().isFinishing());
            RunState expected = id.equals("start") ? RunState.STARTED : RunState.STOPPED;
            // Up to 100 settles for the status to change; start expects STARTED, and toggle, run
            // after start, expects STOPPED.
            for (int i = 0; i < 100 && ServiceManager.INSTANCE.stateHolder.status.getValue() != expected; i++) {
                host.settle();
            }
            assertEquals(expected, ServiceManager.INSTANCE.stateHolder.status.getValue());
        }
    }
}
