/*
 * Every text getter takes the same path: it asks ConfigManager for the settings, takes their
 * ChatTheme when both exist, and reads one theme string, falling back to an SDK string resource
 * when any step gives null. Companion holds the shared getTheme and text helpers, which Strings
 * and ThemeColor also call. Nothing is cached, so each call reads the settings again and a theme
 * that arrives later shows up on the next call. A few alert texts skip the theme and come from
 * resources alone.
 */
package im.crisp.client.internal.ui;

import android.content.Context;
import android.content.res.Configuration;

import im.crisp.client.R;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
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

        /**
         * Each rating text has its own theme getter and its own fallback resource, so a theme can
         * override one of them and leave the rest at the SDK's wording.
         */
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

        /**
         * Reads the theme's game pick-yes text, with the matching pick-yes resource as its
         * fallback.
         */
        public static String getGamePickPossible(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGamePickYes() : null, R.string.crisp_sdk_chat_chat_message_text_game_pick_yes);
        }

        public static String getGamePickDecline(Context context) {
            final ChatTheme theme = getTheme(context);
            return text(context, theme != null ? theme.getChatMessageTextGamePickNo() : null, R.string.crisp_sdk_chat_chat_message_text_game_pick_no);
        }

        /**
         * Gives null both before any settings exist and when the settings carry no theme; callers
         * treat the two cases alike by passing null on to text.
         */
        private static ChatTheme getTheme(Context context) {
            final SettingsEvent settings = ConfigManager.getInstance(context).getSettings();
            return settings != null ? settings.getTheme() : null;
        }

        /**
         * Only null falls back, and any non-null theme text is returned unchanged. Example: with a
         * null theme text and the feedback-main id, the result is that resource's string in the
         * context's current locale.
         */
        private static String text(Context context, String themeText, int fallback) {
            return themeText != null ? themeText : context.getString(fallback);
        }
    }

    /**
     * The theme the chat screen is drawn with, in the website's colours where it has them.
     */
    public static final CurrentTheme currentTheme = new CurrentTheme();

    /**
     * The chat screen's style.
     */
    public static int resolveTheme(Context context) {
        // The context is unused: every call returns the same style resource.
        return R.style.CrispSdkTheme;
    }

    /**
     * The night mode the screen is shown in (Configuration.UI_MODE_NIGHT_NO or _YES; 0 undefined).
     */
    public static int getThemeMode(Context context) {
        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, so the device-type
        // bits in the same field never change the result.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public static final class CurrentTheme {

        private CurrentTheme() {
        }

        /**
         * A new ThemeColor is made on each call; it holds no state, so every instance reads the
         * current theme when asked.
         */
        public ThemeColor getThemeColor() {
            return new ThemeColor();
        }
    }

    public static final class ThemeColor {

        private ThemeColor() {
        }

        /**
         * The website's main colour (its theme's shade 500), else the SDK's.
         */
        public int getRegular(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            final Integer color = theme != null ? theme.getShade500Color() : null;
            // The Integer is unboxed only after its null check, so a theme with no shade-500
            // colour falls back to the SDK colour rather than throwing.
            return color != null ? color : context.getColor(R.color.crisp_sdk_theme_regular);
        }
    }

    /**
     * The texts of the chat screen's banners and alerts: the website's theme text, else the SDK's.
     */
    public static final class Strings {

        private Strings() {
        }

        /**
         * The three dead-banner texts read the theme's chat-health strings: the main status, the
         * link label and the updates label.
         */
        public static String getDeadBannerStatus(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatHealthMain() : null, R.string.crisp_sdk_chat_health_main);
        }

        public static String getDeadBannerLink(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatHealthLabelLink() : null, R.string.crisp_sdk_chat_health_label_link);
        }

        public static String getDeadBannerUpdates(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatHealthLabelUpdates() : null, R.string.crisp_sdk_chat_health_label_updates);
        }

        public static String getOfflineTitle(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatOfflineMain() : null, R.string.crisp_sdk_chat_offline_main);
        }

        /**
         * The offline description uses the theme's frozen label.
         */
        public static String getOfflineDescription(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatOfflineLabelFrozen() : null, R.string.crisp_sdk_chat_offline_label_frozen);
        }

        /**
         * No theme text is consulted: this always returns the SDK resource.
         */
        public static String getNewMessagesAlert(Context context) {
            return context.getString(R.string.crisp_sdk_chat_alerts_new_messages);
        }

        public static String getErrorAlert(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            // The error alert shows the theme's retry text when there is one, with the generic
            // error resource as its fallback.
            return Companion.text(context, theme != null ? theme.getChatMessageErrorRetry() : null, R.string.crisp_sdk_chat_alerts_error);
        }

        public static String getSessionAlert(Context context, SessionJoinedEvent.Availability availability) {
            // Only ONLINE gives the online text; any other availability, null included, gives the
            // away text.
            return context.getString(availability == SessionJoinedEvent.Availability.ONLINE
                    ? R.string.crisp_sdk_chat_alerts_online : R.string.crisp_sdk_chat_alerts_away);
        }

        public static String getEmailAlert(Context context, boolean isBlocked) {
            // The choice between the two resources depends only on isBlocked; no theme text is
            // read, and the phone alert works the same way.
            return context.getString(isBlocked ? R.string.crisp_sdk_chat_alerts_email_blocked : R.string.crisp_sdk_chat_alerts_email);
        }

        public static String getPhoneAlert(Context context, boolean isBlocked) {
            return context.getString(isBlocked ? R.string.crisp_sdk_chat_alerts_phone_blocked : R.string.crisp_sdk_chat_alerts_phone);
        }

        public static String getHeaderSection(Context context, boolean helpdesk) {
            final ChatTheme theme = Companion.getTheme(context);
            // Without a theme the text is null; otherwise the helpdesk flag chooses between the
            // two header-mode texts. The fallback resource follows the same flag, so the theme
            // text and the resource always agree on the mode.
            final String themeText = theme == null ? null : helpdesk ? theme.getChatHeaderModeHelpdesk() : theme.getChatHeaderModeChat();
            return Companion.text(context, themeText, helpdesk ? R.string.crisp_sdk_chat_header_mode_helpdesk : R.string.crisp_sdk_chat_header_mode_chat);
        }

        public static String getHeaderStatus(Context context, boolean online) {
            final ChatTheme theme = Companion.getTheme(context);
            // Works like the header section, with online choosing between the ongoing-status texts
            // and the resources.
            final String themeText = theme == null ? null : online ? theme.getChatHeaderOngoingStatusOnline() : theme.getChatHeaderOngoingStatusAway();
            return Companion.text(context, themeText, online ? R.string.crisp_sdk_chat_header_status_online : R.string.crisp_sdk_chat_header_status_away);
        }

        public static String getSendHint(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatFormSendHint() : null, R.string.crisp_sdk_chat_form_send_hint);
        }

        public static String getHelpdeskSearch(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatHelpdeskSearchFormField() : null, R.string.crisp_sdk_chat_helpdesk_search_field);
        }

        public static String getHelpdeskEmpty(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatHelpdeskSearchEmpty() : null, R.string.crisp_sdk_chat_helpdesk_search_empty);
        }

        public static String getFeedbackTitle(Context context) {
            final ChatTheme theme = Companion.getTheme(context);
            return Companion.text(context, theme != null ? theme.getChatFeedbackRateTitle() : null, R.string.crisp_sdk_chat_feedback_rate_title);
        }
    }
}
