package im.crisp.client.internal.data.chat;

import com.google.gson.annotations.SerializedName;

/**
 * A contact detail of the visitor that the chat can ask for.
 */
public enum ChatAttribute {
    @SerializedName("email")
    EMAIL("email", "Email"),
    @SerializedName("phone")
    PHONE("phone", "Phone");

    private final String value;

    private final String label;

    ChatAttribute(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
