package im.crisp.client.internal.data;

import java.net.URL;

/**
 * An operator of the website, shown as the author of operator messages.
 */
public final class Operator extends ChatUser {

    public Operator(String userId, String nickname, URL avatar) {
        super(userId, nickname, avatar);
    }
}
