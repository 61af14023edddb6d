/*
 * A process-wide singleton keeps two maps keyed by fragment: the launcher registered at attach,
 * and the callback of the request in flight. A request first checks each permission; if all are
 * held, or the fragment has no launcher, it answers at once with the current grants. Otherwise it
 * stores the callback and launches, either directly or after a dialog, and the launcher's result
 * handler takes that callback out of the map and runs it. detach unregisters the launcher and
 * drops any pending callback.
 */
package im.crisp.client.internal.utils;

import android.content.pm.PackageManager;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the system for runtime permissions on behalf of the chat screen's fragments: a fragment
 * attaches (registering its launcher before it is created) and detaches; a request first tells
 * the visitor why, then launches the system's request, and answers with each permission's grant.
 */
public final class PermissionManager {

    /**
     * How a request reaches the system: LAUNCH_PERMISSION after the explanation's OK; DIRECT at once.
     */
    public enum PermissionRequestType {
        LAUNCH_PERMISSION,
        DIRECT
    }

    private static PermissionManager instance;

    private final Map<Fragment, ActivityResultLauncher<String[]>> launchers = new HashMap<>();
    private final Map<Fragment, ActivityResultCallback<Map<String, Boolean>>> callbacks = new HashMap<>();

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void attach(Fragment fragment) {
        launchers.put(fragment, fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // The callback is removed before it runs, so a later result finds nothing and the next
            // request can store its own.
            ActivityResultCallback<Map<String, Boolean>> callback = callbacks.remove(fragment);
            if (callback != null) {
                callback.onActivityResult(result);
            }
        }));
    }

    public void detach(Fragment fragment) {
        ActivityResultLauncher<String[]> launcher = launchers.remove(fragment);
        if (launcher != null) {
            launcher.unregister();
        }
        callbacks.remove(fragment);
    }

    public void request(Fragment fragment, String[] permissions, String title, String why, int color, String ok,
                        String noThanks, PermissionRequestType type, ActivityResultCallback<Map<String, Boolean>> callback) {
        ActivityResultLauncher<String[]> launcher = launchers.get(fragment);
        Map<String, Boolean> grants = new HashMap<>();
        // granted starts true and is ANDed with each check. Example: camera held and microphone
        // not gives grants {camera=true, microphone=false} and granted false. An empty array
        // leaves granted true and answers at once with an empty map.
        boolean granted = true;
        for (String permission : permissions) {
            boolean has = ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
            grants.put(permission, has);
            granted &= has;
        }
        // A fragment that never attached, or has already detached, still gets an answer: the
        // grants as they stand now.
        if (granted || launcher == null) {
            callback.onActivityResult(grants);
            return;
        }
        // The callback is stored before launching so that the result handler can find it.
        callbacks.put(fragment, callback);
        if (type == PermissionRequestType.DIRECT) {
            launcher.launch(permissions);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                .setTitle(title)
                .setMessage(why)
                .setPositiveButton(ok, (d, which) -> launcher.launch(permissions))
                .setNegativeButton(noThanks, (d, which) -> {
                    // Declining removes the stored callback and answers with the grants checked
                    // above, without asking the system.
                    callbacks.remove(fragment);
                    callback.onActivityResult(grants);
                })
                .create();
        // The buttons only exist once the dialog is shown, so the colour is set in the show
        // listener.
        dialog.setOnShowListener(d -> {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                dialog.getButton(which).setTextColor(color);
            }
        });
        dialog.show();
    }
}
