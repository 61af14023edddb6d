/*
 * Builds a plain AlertDialog whose text is a multi-line summary: the website id, the joined
 * session, the socket state, the stored message count and the log level. describe reads all of
 * these from ConfigManager, ChatboxState and the logger at the moment it is called. The dialog
 * therefore shows a snapshot taken when it is created, not live values, and reopening it is the
 * way to refresh them.
 */
package im.crisp.client.internal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;
import im.crisp.client.external.Crisp;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.socket.ChatboxState;

/**
 * Shows the state the chat screen works with: website, session, socket and log level.
 */
public final class DebugDialog extends DialogFragment {

    public static DebugDialog newInstance() {
        return new DebugDialog();
    }

    public static String describe(Context context) {
        ConfigManager config = ConfigManager.getInstance(context);
        SessionJoinedEvent session = config.getSession();
        // A missing session prints "none" instead of failing. getMessages() is read with size(),
        // so it must not be null here.
        return "Website: " + config.getWebsiteId()
                + "\nSession: " + (session != null ? session.getSessionId() : "none")
                + "\nSocket: " + (ChatboxState.isSocketConnected() ? "connected" : "disconnected")
                + "\nMessages: " + config.getMessages().size()
                + "\nLog level: " + Crisp.getLogLevel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.crisp_sdk_debug_title)
                .setMessage(describe(requireContext()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
