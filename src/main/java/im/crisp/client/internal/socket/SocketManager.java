package im.crisp.client.internal.socket;

import im.crisp.client.internal.session.SessionKeeper;

/**
 * The name the socket side gives the one session manager: SocketManager.getInstance() and
 * SocketManager.ChatEventListener are SessionKeeper's.
 */
public final class SocketManager extends SessionKeeper {

    private SocketManager() {
    }
}
