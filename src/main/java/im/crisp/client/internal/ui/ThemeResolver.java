package im.crisp.client.internal.ui;

import android.content.Context;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.theme.ChatTheme;

/**
 * Resolves what the chat shows from the website's theme, falling back to the SDK's resources.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * The texts of the chat's own pickers: the website's theme text, else the SDK's string.
     */
    public static final class Companion {

        private Companion() {
        }

        public static String getRatingMain(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextFeedbackMain() : null, R.string.crisp_sdk_chat_chat_message_text_feedback_main);
        }

        public static String getRatingAsk(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextFeedbackAsk() : null, R.string.crisp_sdk_chat_chat_message_text_feedback_ask);
        }

        public static String getRatingPickRate(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextFeedbackPickRate() : null, R.string.crisp_sdk_chat_chat_message_text_feedback_pick_rate);
        }

        public static String getRatingPickIgnore(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextFeedbackPickIgnore() : null, R.string.crisp_sdk_chat_chat_message_text_feedback_pick_ignore);
        }

        public static String getGameMain(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGameMain() : null, R.string.crisp_sdk_chat_chat_message_text_game_main);
        }

        public static String getGameAsk(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGameAsk() : null, R.string.crisp_sdk_chat_chat_message_text_game_ask);
        }

        public static String getGamePickPossible(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGamePickYes() : null, R.string.crisp_sdk_chat_chat_message_text_game_pick_yes);
        }

        public static String getGamePickDecline(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGamePickNo() : null, R.string.crisp_sdk_chat_chat_message_text_game_pick_no);
        }

        private static ChatTheme getTheme(Context context) {
            final SettingsEvent settings = ConfigManager.getInstance(context).getSettings();
            return settings != null ? settings.getTheme() : null;
        }

        private static String text(Context context, String themeText, int fallback) {
            return themeText != null ? themeText : context.getString(fallback);
        }
    }
}
