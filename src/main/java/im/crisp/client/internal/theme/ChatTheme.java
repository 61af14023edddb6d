/*
 * Exposes a chat theme, read by Gson from JSON into the nested Theme model, through getters that
 * tolerate missing parts so callers need not walk the tree themselves. Each text getter starts
 * from the value held by the ThemeConfig base and steps through text, then chat, theme_text or
 * theme_welcome. It returns the string found there, or null when any step is absent. Each colour
 * getter steps through color and chatbox to one shade string and turns it into an Android colour
 * int with Color.parseColor, logging and returning null when the string is rejected. Nothing is
 * cached and no state is shared between getters, so they can be called in any order once value is
 * set.
 */
package im.crisp.client.internal.theme;

import android.graphics.Color;

import im.crisp.client.external.Crisp;

import com.google.gson.annotations.SerializedName;

/**
 * The type argument binds the base to the Theme model below, and every getter calls Theme
 * accessors on this.value directly. No getter tests value itself, so it must be set before any
 * getter runs; otherwise a NullPointerException is thrown before the inner null checks apply.
 */
public final class ChatTheme extends ThemeConfig<ChatTheme.Theme> {

    /**
     * Returns text.chat.chat_feedback_rate_title from the payload. The guard tests only the two
     * container objects, which Gson leaves null when the text or chat key is absent. The leaf
     * string is handed back unchanged, so a present chat object without this key still yields
     * null.
     */
    public String getChatFeedbackRateTitle() {
        // The && short-circuits left to right, so getChat() runs only after getText() is known to
        // be non-null; with the tests the other way round, a missing text object would throw
        // instead of giving null.
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFeedbackRateTitle();
        }
        // Reached when text or chat is missing. Callers get the same null as for an absent leaf
        // key, so they cannot tell which level of the payload was missing.
        return null;
    }

    /**
     * Reads chat_feedback_rate_placeholder under text.chat through the same two-step guard as the
     * rate title.
     */
    public String getChatFeedbackRatePlaceholder() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFeedbackRatePlaceholder();
        }
        return null;
    }

    /**
     * Reads chat_feedback_rate_submit. The title, placeholder and submit strings are looked up
     * independently, so a payload may supply any subset of them and the rest come back null.
     */
    public String getChatFeedbackRateSubmit() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFeedbackRateSubmit();
        }
        return null;
    }

    /**
     * Goes through text.theme_text instead of text.chat and reads default_chat from that
     * DefaultStrings object, so the guard checks getThemeText(). A payload that has a chat object
     * but no theme_text still gives null here.
     */
    public String getThemeTextDefaultChat() {
        if (this.value.getText() != null && this.value.getText().getThemeText() != null) {
            return this.value.getText().getThemeText().getDefaultChat();
        }
        return null;
    }

    /**
     * Reads chat_form_field_message. Like every chat getter, it re-walks value, text and chat on
     * each call; nothing is cached, so each call costs two null tests and a few accessor calls.
     */
    public String getChatFormFieldMessage() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormFieldMessage();
        }
        return null;
    }

    /**
     * Reads text.chat.chat_offline_main and returns null both when the chat object is absent and
     * when only this key is.
     */
    public String getChatOfflineMain() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatOfflineMain();
        }
        return null;
    }

    /**
     * Reads chat_offline_label_frozen, a sibling key of the offline main text in the same chat
     * object.
     */
    public String getChatOfflineLabelFrozen() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatOfflineLabelFrozen();
        }
        return null;
    }

    /**
     * Reads chat_helpdesk_search_form_field. The helpdesk getters in this class all read sibling
     * keys of one chat object, so a payload without text.chat makes all of them null together.
     */
    public String getChatHelpdeskSearchFormField() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHelpdeskSearchFormField();
        }
        return null;
    }

    /**
     * Reads chat_header_helpdesk_results; the curated header below is a separate key and may be
     * set while this one is null.
     */
    public String getChatHeaderHelpdeskResults() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderHelpdeskResults();
        }
        return null;
    }

    public String getChatHeaderHelpdeskCurated() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderHelpdeskCurated();
        }
        return null;
    }

    /**
     * Reads chat_header_channels from text.chat; the getter name is the camelCase form of the JSON
     * key, as for every chat string here.
     */
    public String getChatHeaderChannels() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderChannels();
        }
        return null;
    }

    /**
     * Reads the same default_chat key as getThemeTextDefaultChat, but from the theme_welcome
     * object. Both JSON keys deserialize into the DefaultStrings shape, and the two results are
     * independent: one may be null while the other is set.
     */
    public String getThemeWelcomeDefaultChat() {
        if (this.value.getText() != null && this.value.getText().getThemeWelcome() != null) {
            return this.value.getText().getThemeWelcome().getDefaultChat();
        }
        return null;
    }

    /**
     * Reads chat_header_mode_chat; it is paired with the helpdesk mode label below, each from its
     * own key.
     */
    public String getChatHeaderModeChat() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderModeChat();
        }
        return null;
    }

    /**
     * Reads chat_header_mode_helpdesk. Both mode labels depend on the same chat object being
     * present, but not on each other.
     */
    public String getChatHeaderModeHelpdesk() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderModeHelpdesk();
        }
        return null;
    }

    /**
     * Reads chat_form_send_hint. The form getters that follow (tooltips, disabled field text,
     * attach messages) all share this text.chat path.
     */
    public String getChatFormSendHint() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormSendHint();
        }
        return null;
    }

    public String getChatFormAttachTooltip() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachTooltip();
        }
        return null;
    }

    public String getChatFormFeedbackTooltip() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormFeedbackTooltip();
        }
        return null;
    }

    public String getChatFormSmileyTooltip() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormSmileyTooltip();
        }
        return null;
    }

    /**
     * Reads chat_game_controls_stop; in the JSON model the key sits among the game message
     * strings, but it is looked up here like any other chat string.
     */
    public String getChatGameControlsStop() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatGameControlsStop();
        }
        return null;
    }

    /**
     * Reads chat_pickers_selector_smileys. The four picker strings (smileys, gifs, gif search, no
     * results) are separate keys resolved independently.
     */
    public String getChatPickersSelectorSmileys() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatPickersSelectorSmileys();
        }
        return null;
    }

    public String getChatPickersSelectorGifs() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatPickersSelectorGifs();
        }
        return null;
    }

    public String getChatPickersGifSearch() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatPickersGifSearch();
        }
        return null;
    }

    public String getChatPickersGifNoResults() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatPickersGifNoResults();
        }
        return null;
    }

    /**
     * Reads chat_header_ongoing_status_online. The ongoing-status getters down to the metrics
     * string share the same path prefix and the same null behaviour.
     */
    public String getChatHeaderOngoingStatusOnline() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingStatusOnline();
        }
        return null;
    }

    public String getChatHeaderOngoingStatusAway() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingStatusAway();
        }
        return null;
    }

    public String getChatHeaderOngoingStatusLast() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingStatusLast();
        }
        return null;
    }

    public String getChatHeaderOngoingFrom() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingFrom();
        }
        return null;
    }

    public String getChatHeaderOngoingStatusMetrics() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingStatusMetrics();
        }
        return null;
    }

    /**
     * Reads chat_header_ongoing_channel_continue; the email and phone variants that follow are
     * distinct keys, not derived from this one.
     */
    public String getChatHeaderOngoingChannelContinue() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingChannelContinue();
        }
        return null;
    }

    public String getChatHeaderOngoingChannelContinueEmail() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingChannelContinueEmail();
        }
        return null;
    }

    public String getChatHeaderOngoingChannelContinuePhone() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderOngoingChannelContinuePhone();
        }
        return null;
    }

    /**
     * Reads chat_header_initial_avatar_website_tooltip through the usual text.chat guard.
     */
    public String getChatHeaderInitialAvatarWebsiteTooltip() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHeaderInitialAvatarWebsiteTooltip();
        }
        return null;
    }

    /**
     * Reads chat_form_attach_wait_preparing. It and the uploading text below are separate keys, so
     * either can be missing on its own.
     */
    public String getChatFormAttachWaitPreparing() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachWaitPreparing();
        }
        return null;
    }

    public String getChatFormAttachWaitUploading() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachWaitUploading();
        }
        return null;
    }

    /**
     * Reads chat_form_attach_alert_quota; the quota, size and error alerts are three independent
     * keys of the same chat object.
     */
    public String getChatFormAttachAlertQuota() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachAlertQuota();
        }
        return null;
    }

    /**
     * Reads chat_form_field_disabled, which is kept apart from chat_form_field_message read by
     * getChatFormFieldMessage.
     */
    public String getChatFormFieldDisabled() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormFieldDisabled();
        }
        return null;
    }

    public String getChatFormAttachAlertSize() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachAlertSize();
        }
        return null;
    }

    /**
     * Reads chat_helpdesk_search_empty; getChatHelpdeskSearchUnpopulated reads a different key, so
     * the two texts are never taken from the same field.
     */
    public String getChatHelpdeskSearchEmpty() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHelpdeskSearchEmpty();
        }
        return null;
    }

    public String getChatHelpdeskViewerOpenTooltip() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHelpdeskViewerOpenTooltip();
        }
        return null;
    }

    public String getChatFormAttachAlertError() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatFormAttachAlertError();
        }
        return null;
    }

    public String getChatHelpdeskSearchUnpopulated() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHelpdeskSearchUnpopulated();
        }
        return null;
    }

    /**
     * Reads chat_health_label_link. The three health getters resolve sibling keys and return null
     * together when text.chat is missing.
     */
    public String getChatHealthLabelLink() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHealthLabelLink();
        }
        return null;
    }

    public String getChatHealthLabelUpdates() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHealthLabelUpdates();
        }
        return null;
    }

    public String getChatHealthMain() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatHealthMain();
        }
        return null;
    }

    /**
     * Reads chat_message_error_retry from text.chat.
     */
    public String getChatMessageErrorRetry() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageErrorRetry();
        }
        return null;
    }

    /**
     * Reads chat_message_info_read through the same two-level guard.
     */
    public String getChatMessageInfoRead() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageInfoRead();
        }
        return null;
    }

    /**
     * Reads chat_message_text_identity_main. The identity getters down to the pick-phone string
     * map one key each, for the main text, the ask prompts, the field labels and the pick choices.
     */
    public String getChatMessageTextIdentityMain() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityMain();
        }
        return null;
    }

    public String getChatMessageTextIdentityAsk() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityAsk();
        }
        return null;
    }

    public String getChatMessageTextIdentityAskEmail() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityAskEmail();
        }
        return null;
    }

    public String getChatMessageTextIdentityAskPhone() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityAskPhone();
        }
        return null;
    }

    /**
     * Reads chat_message_text_identity_ask_field_email, which is a separate key from
     * chat_message_text_identity_ask_email read just above.
     */
    public String getChatMessageTextIdentityAskFieldEmail() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityAskFieldEmail();
        }
        return null;
    }

    public String getChatMessageTextIdentityAskFieldPhone() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityAskFieldPhone();
        }
        return null;
    }

    public String getChatMessageTextIdentityPickEmail() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityPickEmail();
        }
        return null;
    }

    public String getChatMessageTextIdentityPickPhone() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextIdentityPickPhone();
        }
        return null;
    }

    /**
     * Reads chat_message_text_game_main; the game ask and yes/no pick strings that follow are
     * resolved from their own keys.
     */
    public String getChatMessageTextGameMain() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextGameMain();
        }
        return null;
    }

    public String getChatMessageTextGameAsk() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextGameAsk();
        }
        return null;
    }

    public String getChatMessageTextGamePickYes() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextGamePickYes();
        }
        return null;
    }

    public String getChatMessageTextGamePickNo() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextGamePickNo();
        }
        return null;
    }

    /**
     * Reads chat_message_text_feedback_main. The feedback message getters through the submitted
     * text share this path; the chat_feedback_rate_* strings at the top of the class come from
     * different keys.
     */
    public String getChatMessageTextFeedbackMain() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextFeedbackMain();
        }
        return null;
    }

    public String getChatMessageTextFeedbackAsk() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextFeedbackAsk();
        }
        return null;
    }

    public String getChatMessageTextFeedbackPickRate() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextFeedbackPickRate();
        }
        return null;
    }

    public String getChatMessageTextFeedbackPickIgnore() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextFeedbackPickIgnore();
        }
        return null;
    }

    public String getChatMessageTextFeedbackSubmitted() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatMessageTextFeedbackSubmitted();
        }
        return null;
    }

    /**
     * Reads chat_alerts_new_messages. The alert getters down to the phone-force warning each
     * resolve one chat_alerts_* key.
     */
    public String getChatAlertsNewMessages() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsNewMessages();
        }
        return null;
    }

    public String getChatAlertsEmailInvalid() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsEmailInvalid();
        }
        return null;
    }

    public String getChatAlertsWaitReplyOnline() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWaitReplyOnline();
        }
        return null;
    }

    public String getChatAlertsWaitReplyAway() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWaitReplyAway();
        }
        return null;
    }

    /**
     * Reads chat_alerts_warn_reply_email_default; the force variant below is its own key, so one
     * may be present without the other.
     */
    public String getChatAlertsWarnReplyEmailDefault() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWarnReplyEmailDefault();
        }
        return null;
    }

    public String getChatAlertsWarnReplyEmailForce() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWarnReplyEmailForce();
        }
        return null;
    }

    /**
     * Reads chat_alerts_warn_reply_phone_default, the phone counterpart of the email-default
     * warning.
     */
    public String getChatAlertsWarnReplyPhoneDefault() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWarnReplyPhoneDefault();
        }
        return null;
    }

    public String getChatAlertsWarnReplyPhoneForce() {
        if (this.value.getText() != null && this.value.getText().getChat() != null) {
            return this.value.getText().getChat().getChatAlertsWarnReplyPhoneForce();
        }
        return null;
    }

    // Colour getters return null when the value is missing or cannot be parsed.
    public Integer getShade500Color() {
        // All three links of color.chatbox.500 are tested first, so parseColor is only ever handed
        // a string that is present. The && chain stops at the first missing link and skips the try
        // block entirely.
        if (this.value.getColor() != null && this.value.getColor().getChatbox() != null && this.value.getColor().getChatbox().getShade500() != null) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names. For
                // example, "#FF0000" gives 0xFFFF0000, with alpha forced to opaque for the
                // six-digit form, while "#80FF0000" keeps alpha 0x80. The int is boxed into
                // Integer so that null can mean no colour.
                return Color.parseColor(this.value.getColor().getChatbox().getShade500());
            } catch (IllegalArgumentException exception) {
                Crisp.logError("Crisp", exception);
            }
        }
        // Reached both when a link in color.chatbox.500 is missing and after a rejected string, so
        // the caller sees the same null for either case.
        return null;
    }

    /**
     * Same guard, parse and fallback as the 500 shade, applied to the "700" key of color.chatbox.
     */
    public Integer getShade700Color() {
        if (this.value.getColor() != null && this.value.getColor().getChatbox() != null && this.value.getColor().getChatbox().getShade700() != null) {
            try {
                return Color.parseColor(this.value.getColor().getChatbox().getShade700());
            } catch (IllegalArgumentException exception) {
                Crisp.logError("Crisp", exception);
            }
        }
        return null;
    }

    /**
     * Parses the "100" key of color.chatbox with the same null checks and the same catch of
     * IllegalArgumentException.
     */
    public Integer getShade100Color() {
        if (this.value.getColor() != null && this.value.getColor().getChatbox() != null && this.value.getColor().getChatbox().getShade100() != null) {
            try {
                return Color.parseColor(this.value.getColor().getChatbox().getShade100());
            } catch (IllegalArgumentException exception) {
                Crisp.logError("Crisp", exception);
            }
        }
        return null;
    }

    /**
     * Parses the "900" key of color.chatbox; a failure here is logged and does not affect the
     * other shade getters.
     */
    public Integer getShade900Color() {
        if (this.value.getColor() != null && this.value.getColor().getChatbox() != null && this.value.getColor().getChatbox().getShade900() != null) {
            try {
                return Color.parseColor(this.value.getColor().getChatbox().getShade900());
            } catch (IllegalArgumentException exception) {
                Crisp.logError("Crisp", exception);
            }
        }
        return null;
    }

    /**
     * Parses the reverse entry of color.chatbox the same way as the numeric shades, so it too must
     * be a colour string parseColor accepts.
     */
    public Integer getReverseColor() {
        if (this.value.getColor() != null && this.value.getColor().getChatbox() != null && this.value.getColor().getChatbox().getReverse() != null) {
            try {
                return Color.parseColor(this.value.getColor().getChatbox().getReverse());
            } catch (IllegalArgumentException exception) {
                Crisp.logError("Crisp", exception);
            }
        }
        return null;
    }

    /**
     * Root of the deserialized payload. Its fields map the top-level color, text and position
     * keys; a key absent from the JSON leaves the matching field null, which is what the guards in
     * the outer getters test for.
     */
    public static final class Theme extends ThemeConfigValue {

        @SerializedName("color")
        private ColorPalette color;

        @SerializedName("text")
        private ThemeText text;

        @SerializedName("position")
        private Position position;

        /**
         * Wraps the color key. Only its chatbox entry is mapped, and Gson skips unknown keys by
         * default, so other entries under color are dropped during parsing.
         */
        public static final class ColorPalette {
            /**
             * Maps one shade scale keyed in JSON by the quoted numbers "100" to "900" plus
             * reverse. Java names cannot start with a digit, so SerializedName is what binds each
             * numeric key to its field.
             */
            public static final class ColorShades {

                @SerializedName("100")
                private String shade100;

                @SerializedName("200")
                private String shade200;

                @SerializedName("300")
                private String shade300;

                @SerializedName("400")
                private String shade400;

                /**
                 * Holds the raw "500" string exactly as it came from the payload; getShade500Color
                 * turns it into a colour int.
                 */
                @SerializedName("500")
                private String shade500;

                @SerializedName("600")
                private String shade600;

                @SerializedName("700")
                private String shade700;

                @SerializedName("800")
                private String shade800;

                @SerializedName("900")
                private String shade900;

                /**
                 * Holds the reverse entry, which getReverseColor passes to Color.parseColor like
                 * the numeric shades.
                 */
                @SerializedName("reverse")
                private String reverse;

                /**
                 * Outside code cannot call this private constructor; Gson reaches it by
                 * reflection, and every field stays null until Gson fills it from the JSON.
                 */
                private ColorShades() {}

                /**
                 * These getters return unparsed strings; turning them into colours, and handling
                 * failures, happens only in the ChatTheme colour getters.
                 */
                public String getShade100() {
                    return this.shade100;
                }

                public String getShade500() {
                    return this.shade500;
                }

                public String getShade700() {
                    return this.shade700;
                }

                public String getShade900() {
                    return this.shade900;
                }

                public String getReverse() {
                    return this.reverse;
                }
            }

            /**
             * The chatbox scale under color, read by every colour getter in ChatTheme; when it is
             * null all five colour getters return null.
             */
            @SerializedName("chatbox")
            private ColorShades chatbox;

            private ColorPalette() {}

            /**
             * Returns the chatbox scale as deserialized, possibly null; callers in ChatTheme check
             * it before reading a shade.
             */
            public ColorShades getChatbox() {
                return this.chatbox;
            }
        }

        /**
         * Maps the position key, whose chatbox object carries integer values for the default and
         * mobile button, horizontal and vertical.
         */
        public static final class Position {
            public static final class ButtonSizes {

                /**
                 * Primitive ints, so a key missing from the JSON leaves 0 rather than null; a
                 * value that is not a whole number makes Gson throw while deserializing.
                 */
                @SerializedName("default_button_horizontal")
                private int defaultButtonHorizontal;

                @SerializedName("default_button_vertical")
                private int defaultButtonVertical;

                @SerializedName("mobile_button_horizontal")
                private int mobileButtonHorizontal;

                @SerializedName("mobile_button_vertical")
                private int mobileButtonVertical;

                private ButtonSizes() {}
            }

            /**
             * Holds the chatbox object of the position key as ButtonSizes; it is null when the
             * payload has no position.chatbox entry.
             */
            @SerializedName("chatbox")
            private ButtonSizes chatbox;

            private Position() {}
        }

        /**
         * Maps the text key into four sub-objects: theme_text and theme_welcome share
         * DefaultStrings, minimized uses TooltipStrings and chat uses ChatStrings.
         */
        public static final class ThemeText {
            /**
             * Flat holder of chat UI strings, one field per snake_case key under text.chat. Each
             * getter name is the camelCase form of its key, which is how the outer ChatTheme
             * getters pick their field.
             */
            public static final class ChatStrings {
                /**
                 * The message tag and message status keys come first; each field is bound only by
                 * its SerializedName, so renaming a Java field does not change the JSON key it
                 * reads.
                 */
                @SerializedName("chat_message_file_name")
                private String chatMessageFileName;

                @SerializedName("chat_message_tag_participant")
                private String chatMessageTagParticipant;

                @SerializedName("chat_message_tag_edited")
                private String chatMessageTagEdited;

                @SerializedName("chat_message_tag_translated")
                private String chatMessageTagTranslated;

                @SerializedName("chat_message_error_retry")
                private String chatMessageErrorRetry;

                @SerializedName("chat_message_send_abort_warn")
                private String chatMessageSendAbortWarn;

                @SerializedName("chat_message_info_read")
                private String chatMessageInfoRead;

                @SerializedName("chat_message_audio_play_error")
                private String chatMessageAudioPlayError;

                @SerializedName("chat_header_mode_chat")
                private String chatHeaderModeChat;

                @SerializedName("chat_header_mode_helpdesk")
                private String chatHeaderModeHelpdesk;

                @SerializedName("chat_header_channels")
                private String chatHeaderChannels;

                @SerializedName("chat_header_initial_avatar_website_tooltip")
                private String chatHeaderInitialAvatarWebsiteTooltip;

                @SerializedName("chat_header_helpdesk_results")
                private String chatHeaderHelpdeskResults;

                @SerializedName("chat_header_helpdesk_curated")
                private String chatHeaderHelpdeskCurated;

                /**
                 * Ongoing-status keys; the getters below expose online, away, metrics, last and
                 * from, read by the matching ChatTheme getters.
                 */
                @SerializedName("chat_header_ongoing_status_online")
                private String chatHeaderOngoingStatusOnline;

                @SerializedName("chat_header_ongoing_status_away")
                private String chatHeaderOngoingStatusAway;

                @SerializedName("chat_header_ongoing_status_metrics")
                private String chatHeaderOngoingStatusMetrics;

                @SerializedName("chat_header_ongoing_status_last")
                private String chatHeaderOngoingStatusLast;

                @SerializedName("chat_header_ongoing_from")
                private String chatHeaderOngoingFrom;

                @SerializedName("chat_header_ongoing_channel_continue")
                private String chatHeaderOngoingChannelContinue;

                @SerializedName("chat_header_ongoing_channel_continue_email")
                private String chatHeaderOngoingChannelContinueEmail;

                @SerializedName("chat_header_ongoing_channel_continue_phone")
                private String chatHeaderOngoingChannelContinuePhone;

                @SerializedName("chat_form_field_message")
                private String chatFormFieldMessage;

                @SerializedName("chat_form_feedback_tooltip")
                private String chatFormFeedbackTooltip;

                @SerializedName("chat_form_smiley_tooltip")
                private String chatFormSmileyTooltip;

                @SerializedName("chat_form_send_hint")
                private String chatFormSendHint;

                @SerializedName("chat_form_field_disabled")
                private String chatFormFieldDisabled;

                @SerializedName("chat_form_attach_tooltip")
                private String chatFormAttachTooltip;

                /**
                 * Attach-flow keys: waiting texts, alerts, and abort and confirm messages, each a
                 * separate optional string.
                 */
                @SerializedName("chat_form_attach_wait_preparing")
                private String chatFormAttachWaitPreparing;

                @SerializedName("chat_form_attach_wait_uploading")
                private String chatFormAttachWaitUploading;

                @SerializedName("chat_form_attach_alert_quota")
                private String chatFormAttachAlertQuota;

                @SerializedName("chat_form_attach_alert_size")
                private String chatFormAttachAlertSize;

                @SerializedName("chat_form_attach_alert_error")
                private String chatFormAttachAlertError;

                @SerializedName("chat_form_attach_abort_warn")
                private String chatFormAttachAbortWarn;

                @SerializedName("chat_form_attach_confirm_upload")
                private String chatFormAttachConfirmUpload;

                /**
                 * Identity prompt keys, each mapped to its own field, so any subset can be present
                 * in a payload.
                 */
                @SerializedName("chat_message_text_identity_main")
                private String chatMessageTextIdentityMain;

                @SerializedName("chat_message_text_identity_ask")
                private String chatMessageTextIdentityAsk;

                @SerializedName("chat_message_text_identity_ask_email")
                private String chatMessageTextIdentityAskEmail;

                @SerializedName("chat_message_text_identity_ask_phone")
                private String chatMessageTextIdentityAskPhone;

                @SerializedName("chat_message_text_identity_ask_field_email")
                private String chatMessageTextIdentityAskFieldEmail;

                @SerializedName("chat_message_text_identity_ask_field_phone")
                private String chatMessageTextIdentityAskFieldPhone;

                @SerializedName("chat_message_text_identity_pick_email")
                private String chatMessageTextIdentityPickEmail;

                @SerializedName("chat_message_text_identity_pick_phone")
                private String chatMessageTextIdentityPickPhone;

                @SerializedName("chat_message_text_game_main")
                private String chatMessageTextGameMain;

                @SerializedName("chat_message_text_game_ask")
                private String chatMessageTextGameAsk;

                @SerializedName("chat_message_text_game_pick_yes")
                private String chatMessageTextGamePickYes;

                @SerializedName("chat_message_text_game_pick_no")
                private String chatMessageTextGamePickNo;

                @SerializedName("chat_game_controls_stop")
                private String chatGameControlsStop;

                @SerializedName("chat_message_text_feedback_main")
                private String chatMessageTextFeedbackMain;

                @SerializedName("chat_message_text_feedback_ask")
                private String chatMessageTextFeedbackAsk;

                @SerializedName("chat_message_text_feedback_pick_rate")
                private String chatMessageTextFeedbackPickRate;

                @SerializedName("chat_message_text_feedback_pick_ignore")
                private String chatMessageTextFeedbackPickIgnore;

                @SerializedName("chat_message_text_feedback_submitted")
                private String chatMessageTextFeedbackSubmitted;

                /**
                 * The feedback rate form keys, distinct from the chat_message_text_feedback_* keys
                 * just above.
                 */
                @SerializedName("chat_feedback_rate_title")
                private String chatFeedbackRateTitle;

                @SerializedName("chat_feedback_rate_placeholder")
                private String chatFeedbackRatePlaceholder;

                @SerializedName("chat_feedback_rate_submit")
                private String chatFeedbackRateSubmit;

                /**
                 * Alert keys; the email and phone reply warnings each come in a default and a
                 * force variant, stored in separate fields.
                 */
                @SerializedName("chat_alerts_new_messages")
                private String chatAlertsNewMessages;

                @SerializedName("chat_alerts_email_invalid")
                private String chatAlertsEmailInvalid;

                @SerializedName("chat_alerts_wait_reply_online")
                private String chatAlertsWaitReplyOnline;

                @SerializedName("chat_alerts_wait_reply_away")
                private String chatAlertsWaitReplyAway;

                @SerializedName("chat_alerts_warn_reply_email_default")
                private String chatAlertsWarnReplyEmailDefault;

                @SerializedName("chat_alerts_warn_reply_email_force")
                private String chatAlertsWarnReplyEmailForce;

                @SerializedName("chat_alerts_warn_reply_phone_default")
                private String chatAlertsWarnReplyPhoneDefault;

                @SerializedName("chat_alerts_warn_reply_phone_force")
                private String chatAlertsWarnReplyPhoneForce;

                @SerializedName("chat_offline_main")
                private String chatOfflineMain;

                @SerializedName("chat_offline_inactive")
                private String chatOfflineInactive;

                @SerializedName("chat_offline_fail")
                private String chatOfflineFail;

                @SerializedName("chat_offline_label_frozen")
                private String chatOfflineLabelFrozen;

                @SerializedName("chat_offline_label_resume")
                private String chatOfflineLabelResume;

                @SerializedName("chat_pickers_selector_smileys")
                private String chatPickersSelectorSmileys;

                @SerializedName("chat_pickers_selector_gifs")
                private String chatPickersSelectorGifs;

                @SerializedName("chat_pickers_gif_search")
                private String chatPickersGifSearch;

                @SerializedName("chat_pickers_gif_no_results")
                private String chatPickersGifNoResults;

                @SerializedName("chat_helpdesk_search_form_field")
                private String chatHelpdeskSearchFormField;

                @SerializedName("chat_helpdesk_search_empty")
                private String chatHelpdeskSearchEmpty;

                @SerializedName("chat_helpdesk_search_unpopulated")
                private String chatHelpdeskSearchUnpopulated;

                @SerializedName("chat_helpdesk_viewer_open_tooltip")
                private String chatHelpdeskViewerOpenTooltip;

                @SerializedName("chat_health_label_link")
                private String chatHealthLabelLink;

                @SerializedName("chat_health_label_updates")
                private String chatHealthLabelUpdates;

                @SerializedName("chat_health_main")
                private String chatHealthMain;

                /**
                 * These three keys sit inside text.chat, not under text.minimized, so they
                 * deserialize here even though their names start with minimized_.
                 */
                @SerializedName("minimized_tooltip_message_compose")
                private String minimizedTooltipMessageCompose;

                @SerializedName("minimized_tooltip_message_from")
                private String minimizedTooltipMessageFrom;

                @SerializedName("minimized_connect_alert_failure")
                private String minimizedConnectAlertFailure;

                /**
                 * Same pattern as the other model classes: private, so instances come from Gson
                 * and each field is null until filled from the payload.
                 */
                private ChatStrings() {}

                /**
                 * Plain field reads with no defaults. A null returned here passes straight through
                 * the matching ChatTheme getter.
                 */
                public String getChatMessageInfoRead() {
                    return chatMessageInfoRead;
                }

                public String getChatMessageErrorRetry() {
                    return chatMessageErrorRetry;
                }

                public String getChatHeaderModeChat() {
                    return chatHeaderModeChat;
                }

                public String getChatHeaderModeHelpdesk() {
                    return chatHeaderModeHelpdesk;
                }

                public String getChatHeaderChannels() {
                    return chatHeaderChannels;
                }

                public String getChatHeaderInitialAvatarWebsiteTooltip() {
                    return chatHeaderInitialAvatarWebsiteTooltip;
                }

                public String getChatHeaderHelpdeskCurated() {
                    return chatHeaderHelpdeskCurated;
                }

                public String getChatHeaderHelpdeskResults() {
                    return chatHeaderHelpdeskResults;
                }

                public String getChatHeaderOngoingStatusOnline() {
                    return chatHeaderOngoingStatusOnline;
                }

                public String getChatHeaderOngoingStatusAway() {
                    return chatHeaderOngoingStatusAway;
                }

                public String getChatHeaderOngoingStatusMetrics() {
                    return chatHeaderOngoingStatusMetrics;
                }

                public String getChatHeaderOngoingStatusLast() {
                    return chatHeaderOngoingStatusLast;
                }

                public String getChatHeaderOngoingFrom() {
                    return chatHeaderOngoingFrom;
                }

                public String getChatHeaderOngoingChannelContinue() {
                    return chatHeaderOngoingChannelContinue;
                }

                public String getChatHeaderOngoingChannelContinueEmail() {
                    return chatHeaderOngoingChannelContinueEmail;
                }

                public String getChatHeaderOngoingChannelContinuePhone() {
                    return chatHeaderOngoingChannelContinuePhone;
                }

                public String getChatFormFieldMessage() {
                    return chatFormFieldMessage;
                }

                public String getChatFormFieldDisabled() {
                    return chatFormFieldDisabled;
                }

                public String getChatFormFeedbackTooltip() {
                    return chatFormFeedbackTooltip;
                }

                public String getChatFormSmileyTooltip() {
                    return chatFormSmileyTooltip;
                }

                public String getChatFormSendHint() {
                    return chatFormSendHint;
                }

                public String getChatFormAttachTooltip() {
                    return chatFormAttachTooltip;
                }

                public String getChatFormAttachWaitPreparing() {
                    return chatFormAttachWaitPreparing;
                }

                public String getChatFormAttachWaitUploading() {
                    return chatFormAttachWaitUploading;
                }

                public String getChatFormAttachAlertQuota() {
                    return chatFormAttachAlertQuota;
                }

                public String getChatFormAttachAlertSize() {
                    return chatFormAttachAlertSize;
                }

                public String getChatFormAttachAlertError() {
                    return chatFormAttachAlertError;
                }

                public String getChatGameControlsStop() {
                    return chatGameControlsStop;
                }

                public String getChatMessageTextIdentityMain() {
                    return chatMessageTextIdentityMain;
                }

                public String getChatMessageTextIdentityAsk() {
                    return chatMessageTextIdentityAsk;
                }

                public String getChatMessageTextIdentityAskEmail() {
                    return chatMessageTextIdentityAskEmail;
                }

                public String getChatMessageTextIdentityAskPhone() {
                    return chatMessageTextIdentityAskPhone;
                }

                public String getChatMessageTextIdentityAskFieldEmail() {
                    return chatMessageTextIdentityAskFieldEmail;
                }

                public String getChatMessageTextIdentityAskFieldPhone() {
                    return chatMessageTextIdentityAskFieldPhone;
                }

                public String getChatMessageTextIdentityPickEmail() {
                    return chatMessageTextIdentityPickEmail;
                }

                public String getChatMessageTextIdentityPickPhone() {
                    return chatMessageTextIdentityPickPhone;
                }

                public String getChatMessageTextGameMain() {
                    return chatMessageTextGameMain;
                }

                public String getChatMessageTextGameAsk() {
                    return chatMessageTextGameAsk;
                }

                public String getChatMessageTextGamePickYes() {
                    return chatMessageTextGamePickYes;
                }

                public String getChatMessageTextGamePickNo() {
                    return chatMessageTextGamePickNo;
                }

                public String getChatMessageTextFeedbackMain() {
                    return chatMessageTextFeedbackMain;
                }

                public String getChatMessageTextFeedbackAsk() {
                    return chatMessageTextFeedbackAsk;
                }

                public String getChatMessageTextFeedbackPickRate() {
                    return chatMessageTextFeedbackPickRate;
                }

                public String getChatMessageTextFeedbackPickIgnore() {
                    return chatMessageTextFeedbackPickIgnore;
                }

                public String getChatMessageTextFeedbackSubmitted() {
                    return chatMessageTextFeedbackSubmitted;
                }

                public String getChatFeedbackRateTitle() {
                    return chatFeedbackRateTitle;
                }

                public String getChatFeedbackRatePlaceholder() {
                    return chatFeedbackRatePlaceholder;
                }

                public String getChatFeedbackRateSubmit() {
                    return chatFeedbackRateSubmit;
                }

                public String getChatAlertsNewMessages() {
                    return chatAlertsNewMessages;
                }

                public String getChatAlertsEmailInvalid() {
                    return chatAlertsEmailInvalid;
                }

                public String getChatAlertsWaitReplyOnline() {
                    return chatAlertsWaitReplyOnline;
                }

                public String getChatAlertsWaitReplyAway() {
                    return chatAlertsWaitReplyAway;
                }

                public String getChatAlertsWarnReplyEmailDefault() {
                    return chatAlertsWarnReplyEmailDefault;
                }

                public String getChatAlertsWarnReplyEmailForce() {
                    return chatAlertsWarnReplyEmailForce;
                }

                public String getChatAlertsWarnReplyPhoneDefault() {
                    return chatAlertsWarnReplyPhoneDefault;
                }

                public String getChatAlertsWarnReplyPhoneForce() {
                    return chatAlertsWarnReplyPhoneForce;
                }

                public String getChatOfflineMain() {
                    return chatOfflineMain;
                }

                public String getChatOfflineLabelFrozen() {
                    return chatOfflineLabelFrozen;
                }

                public String getChatHelpdeskSearchFormField() {
                    return chatHelpdeskSearchFormField;
                }

                public String getChatHelpdeskSearchEmpty() {
                    return chatHelpdeskSearchEmpty;
                }

                public String getChatHelpdeskSearchUnpopulated() {
                    return chatHelpdeskSearchUnpopulated;
                }

                public String getChatHelpdeskViewerOpenTooltip() {
                    return chatHelpdeskViewerOpenTooltip;
                }

                public String getChatHealthLabelLink() {
                    return chatHealthLabelLink;
                }

                public String getChatHealthLabelUpdates() {
                    return chatHealthLabelUpdates;
                }

                public String getChatHealthMain() {
                    return chatHealthMain;
                }

                public String getChatPickersSelectorSmileys() {
                    return chatPickersSelectorSmileys;
                }

                public String getChatPickersSelectorGifs() {
                    return chatPickersSelectorGifs;
                }

                public String getChatPickersGifSearch() {
                    return chatPickersGifSearch;
                }

                public String getChatPickersGifNoResults() {
                    return chatPickersGifNoResults;
                }
            }

            /**
             * Single-key shape holding default_chat, reused for both the theme_text and
             * theme_welcome objects of the text key.
             */
            public static final class DefaultStrings {
                @SerializedName("default_chat")
                private String defaultChat;

                private DefaultStrings() {}

                public String getDefaultChat() {
                    return defaultChat;
                }
            }

            /**
             * Maps the text.minimized object, whose keys are the tooltip_* strings; it is separate
             * from the minimized_* keys stored in ChatStrings.
             */
            public static final class TooltipStrings {
                @SerializedName("tooltip_button_open_hint")
                private String tooltipButtonOpenHint;

                @SerializedName("tooltip_button_close_hint")
                private String tooltipButtonCloseHint;

                @SerializedName("tooltip_entice_status_online")
                private String tooltipEnticeStatusOnline;

                @SerializedName("tooltip_entice_status_away")
                private String tooltipEnticeStatusAway;

                @SerializedName("tooltip_entice_action_chat")
                private String tooltipEnticeActionChat;

                @SerializedName("tooltip_entice_action_helpdesk")
                private String tooltipEnticeActionHelpdesk;

                /**
                 * Private constructor, as in the other model classes; Gson fills the six tooltip
                 * fields, which stay null when absent.
                 */
                private TooltipStrings() {}
            }

            /**
             * Declared as DefaultStrings, so only default_chat is read from theme_text; any other
             * key inside that object is dropped by Gson.
             */
            @SerializedName("theme_text")
            private DefaultStrings themeText;

            /**
             * Same type as themeText but bound to theme_welcome, so the two default_chat values
             * are stored apart and never overwrite each other.
             */
            @SerializedName("theme_welcome")
            private DefaultStrings themeWelcome;

            @SerializedName("minimized")
            private TooltipStrings minimized;

            /**
             * The chat object every chat-string getter in ChatTheme passes through. When it is
             * null, all of those getters return null.
             */
            @SerializedName("chat")
            private ChatStrings chat;

            private ThemeText() {}

            /**
             * Returns the theme_text object, possibly null; getThemeTextDefaultChat tests it
             * before reading default_chat.
             */
            public DefaultStrings getThemeText() {
                return themeText;
            }

            /**
             * Returns the theme_welcome object, possibly null; getThemeWelcomeDefaultChat tests it
             * before reading default_chat.
             */
            public DefaultStrings getThemeWelcome() {
                return themeWelcome;
            }

            /**
             * Returns the chat strings object, possibly null, which is the second check in each
             * chat-string getter of ChatTheme.
             */
            public ChatStrings getChat() {
                return chat;
            }
        }

        /**
         * Returns the color palette as deserialized; it is null when the payload has no color key,
         * which the colour getters test first.
         */
        public ColorPalette getColor() {
            return this.color;
        }

        /**
         * Returns the text object; it is null when the payload has no text key, and every text
         * getter in ChatTheme tests it first.
         */
        public ThemeText getText() {
            return this.text;
        }
    }
}
