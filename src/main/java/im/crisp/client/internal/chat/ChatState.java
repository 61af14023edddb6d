/*
 * Holds a chat's state as Gson reads it from the JSON keys compose, messages and status. Message
 * lists are handed out through ChatMessage.copyList rather than as the stored field. The status
 * can only be read through two yes/no checks. The nested Pick enums map rate and game picker
 * choices to their string values.
 */
package im.crisp.client.internal.chat;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.event.ComposeEvent;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ChatState {
    @SerializedName("compose")
    private ComposeEvent compose;

    @SerializedName("messages")
    private List<ChatMessage> messages;

    @SerializedName("status")
    private Status status;

    public ComposeEvent getCompose() {
        return compose;
    }

    /**
     * Returns the copyList result, never the stored field itself. With no messages key it returns
     * the empty list from Collections, which is immutable.
     */
    public List<ChatMessage> getMessages() {
        if (messages != null) {
            return ChatMessage.copyList(messages);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Swaps the stored list for the copyList result; a null list stays null.
     */
    public void detachMessages() {
        if (messages != null) {
            messages = ChatMessage.copyList(messages);
        }
    }

    /**
     * Replaces any current compose event with the one built by ComposeEvent.start().
     */
    public void resetCompose() {
        compose = ComposeEvent.start();
    }

    /**
     * A null status, as when the status key is absent, makes both isActive and isClosed false.
     */
    public boolean isActive() {
        return status == Status.ACTIVE;
    }

    public boolean isClosed() {
        return status == Status.CLOSED;
    }

    /**
     * The JSON strings active and closed map to these constants.
     */
    private enum Status {
        @SerializedName("active")
        ACTIVE,
        @SerializedName("closed")
        CLOSED
    }

    /**
     * The answers the visitor can pick in the chat's own pickers.
     */
    public static final class Pick {

        public enum Contact {
            EMAIL,
            PHONE
        }

        public enum RatePick {
            RATE("rate"),
            IGNORE("ignore");

            private final String value;

            RatePick(String value) {
                this.value = value;
            }

            /**
             * Static accessor that takes the constant, e.g. getPickValue(RATE) returns "rate".
             */
            public static String getPickValue(RatePick pick) {
                return pick.value;
            }
        }

        public enum GamePick {
            POSSIBLE("possible"),
            ALREADY_PLAYED_OR_DECLINED("already_played_or_declined");

            private final String value;

            GamePick(String value) {
                this.value = value;
            }

            public static String getPickValue(GamePick pick) {
                return pick.value;
            }
        }

        /**
         * The private constructor keeps Pick a holder for its enums, so it cannot be created from
         * outside.
         */
        private Pick() {
        }
    }
}
