package im.crisp.client.internal.data;

import com.google.gson.annotations.SerializedName;

import java.net.URL;

/**
 * The person behind a message, as the server names them.
 */
public class ChatUser {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private URL avatar;

    public ChatUser(String userId, String nickname, URL avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
