/*
 * RecyclerView adapter over a list of ChatMessage, keyed by fingerprint, which also serves as the
 * stable item id. Every row inflates the same layout. The holder class is picked from the
 * content's kind and builds its views in code inside the bubble. Adding, updating and replacing
 * all go through set, which swaps a message in place by fingerprint. Each change to the list is
 * followed by the matching notify call. Holders send picks, field values and file taps to the
 * SessionKeeper singleton, and the text and animation holders share one Markwon created lazily.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.AudioMessage;
import im.crisp.client.internal.content.CarouselMessage;
import im.crisp.client.internal.content.FieldMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.markdown.MarkdownRenderer;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionKeeper;
import im.crisp.client.internal.util.UrlOpener;

import java.util.Date;
import java.util.List;

import io.noties.markwon.Markwon;

/**
 * The messages of the conversation, oldest first, each in the view of its content kind. The
 * visitor's messages show their status (pending, delivered, read, failed).
 */
public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {

    /**
     * The contact picker's fixed id: listed here only, once the chat asks for a contact detail.
     */
    public static final long CONTACT_ID = -10002L;

    /**
     * The list given to the constructor is not copied, so every add and remove here changes the
     * caller's list too.
     */
    private final List<ChatMessage> messages;
    /**
     * May be null until applySettings. getPosition checks for null before reading the options.
     */
    private SettingsEvent settings;
    /**
     * Null until the first onCreateViewHolder. bindContent only runs on holders created after
     * that, so the text and animation holders always find it set.
     */
    private Markwon markwon;
    /**
     * Only set while attached; focusItem does nothing when it is null.
     */
    private RecyclerView recyclerView;

    public MessagesAdapter(List<ChatMessage> messages, SettingsEvent settings) {
        this.messages = messages;
        this.settings = settings;
        // Stable ids require getItemId to be unique per item. RecyclerView throws if this is
        // called after an observer has registered, which is why it sits in the constructor.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getFingerprint();
    }

    /**
     * The kind's index: a text, file, animation, audio, picker, field or carousel view.
     */
    @Override
    public int getItemViewType(int position) {
        // Every content class must be a key of CLASS_TO_TYPE. The enum's ordinal is the view type,
        // and onCreateViewHolder turns it back with MessageKind.values().
        return ChatMessage.MessageKind.CLASS_TO_TYPE.get(messages.get(position).getContent().getClass()).ordinal();
    }

    /**
     * The position of the message of that id, or NO_POSITION. The contact picker is listed when it
     * is first asked for, if the settings offer one, and kept in the session's storage.
     */
    public int getPosition(long messageId) {
        // A linear scan over all messages, comparing fingerprints.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getFingerprint() == messageId) {
                return i;
            }
        }
        // The contact picker is only built when its id is asked for and not yet listed. That needs
        // settings that offer it, and createContactPicker may still return null.
        if (messageId == CONTACT_ID && settings != null && settings.options.isContactPickerEnabled()) {
            final PickerMessageContent picker = PickerMessageContent.createContactPicker(null);
            if (picker != null) {
                // Given CONTACT_ID as its fingerprint, so later lookups find it in the loop above
                // and do not build it again. It is marked as an operator message, so it shows at
                // the start of the row with no status.
                final ChatMessage message = new ChatMessage(picker, CONTACT_ID, ChatMessage.MessageSender.OPERATOR, false,
                        new ChatMessage.MessageOrigin(ChatMessage.MessageOrigin.OriginType.CHAT), null,
                        new Date(), ChatMessage.MessageKind.PICKER, true, null, false, false);
                // Not found above, so addMessage appends it and notifies the insertion; its
                // position is then the last index.
                addMessage(message);
                SessionKeeper.getInstance().addLocalMessage(message);
                return messages.size() - 1;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The id of the message at that position, or NO_ID when there is none (nothing visible).
     */
    public long getMessageIdAt(int position) {
        // Bounds are checked here, so -1 or a position past the end gives NO_ID instead of
        // throwing.
        return position >= 0 && position < messages.size() ? messages.get(position).getFingerprint() : RecyclerView.NO_ID;
    }

    /**
     * Moves the input focus to the item (a field's text box), when its view is shown.
     */
    public void focusItem(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // instanceof is false for null.
        final RecyclerView.ViewHolder holder = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(position) : null;
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).focus();
        }
    }

    /**
     * Selects the attribute's choice of the picker at that position, then focuses it.
     */
    public void focusItem(int position, ChatAttribute attribute) {
        // A position outside the list throws here. Content that is not a picker is only focused.
        final ChatMessage message = messages.get(position);
        if (message.getContent() instanceof PickerMessageContent) {
            ((PickerMessageContent) message.getContent()).selectChoiceByValue(attribute);
            // Rebinds the row so the chosen choice is shown as selected.
            notifyItemChanged(position);
        }
        focusItem(position);
    }

    /**
     * A message already listed (the same fingerprint) is replaced instead.
     */
    public void addMessage(ChatMessage message) {
        // set returns the replaced position, so a known fingerprint is never listed twice.
        if (set(message) == RecyclerView.NO_POSITION) {
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }
    }

    /**
     * The server changed the message (its content or status).
     */
    public void updateMessage(ChatMessage message) {
        set(message);
    }

    /**
     * The message was changed here (a pick, a field's value).
     */
    public void refreshMessage(ChatMessage message) {
        set(message);
    }

    /**
     * The delivered message takes the place of its pending copy, or is listed when it has none.
     */
    public void replaceMessage(ChatMessage message) {
        // The pending copy is replaced only if it has the same fingerprint; otherwise the message
        // is appended.
        addMessage(message);
    }

    public void removeMessage(ChatMessage message) {
        final int position = getPosition(message.getFingerprint());
        if (position != RecyclerView.NO_POSITION) {
            // The list changes before the notify, so the adapter's count already matches what
            // RecyclerView is told.
            messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The messages of these fingerprints are read.
     */
    public void markAsRead(List fingerprints) {
        for (int i = 0; i < messages.size(); i++) {
            final ChatMessage message = messages.get(i);
            // Only unread messages are touched, so rows already read are not rebound.
            if (!message.isRead() && fingerprints.contains(message.getFingerprint())) {
                message.setRead(true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * New settings: a contact picker they no longer offer goes, and every item is drawn again.
     */
    public void applySettings(SettingsEvent settings) {
        this.settings = settings;
        // The options are read without a null check, so settings must not be null here.
        if (!settings.options.isContactPickerEnabled()) {
            // Walks backwards so removing an item does not shift the indices still to visit.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getFingerprint() == CONTACT_ID) {
                    messages.remove(i);
                }
            }
        }
        // No per-item removal is notified; this one call redraws everything, removals included.
        notifyDataSetChanged();
    }

    /**
     * Replaces the first message with the same fingerprint and notifies that row. Returns its
     * index, or NO_POSITION when none matches.
     */
    private int set(ChatMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getFingerprint() == message.getFingerprint()) {
                messages.set(i, message);
                notifyItemChanged(i);
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (markwon == null) {
            // Built from the first parent's context; create itself switches to the application
            // context.
            markwon = MarkdownRenderer.create(parent.getContext());
        }
        // All kinds share this layout; each holder then fills its bubble.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crisp_sdk_item_message, parent, false);
        // viewType is an ordinal from getItemViewType. TEXT, and any kind not listed, gets a
        // TextHolder.
        switch (ChatMessage.MessageKind.values()[viewType]) {
            case FILE:
                return new FileHolder(view);
            case ANIMATION:
                return new AnimationHolder(view);
            case AUDIO:
                return new AudioHolder(view);
            case PICKER:
                return new PickerHolder(view);
            case FIELD:
                return new FieldHolder(view);
            case CAROUSEL:
                return new CarouselHolder(view);
            default:
                return new TextHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    private static int statusOf(ChatMessage message) {
        // Checks run in order of precedence: a failed message that is also read shows failed, and
        // a pending one never shows read.
        if (message.isFailed()) {
            return R.string.crisp_sdk_message_status_failed;
        } else if (message.isPending()) {
            return R.string.crisp_sdk_message_status_pending;
        } else if (message.isRead()) {
            return R.string.crisp_sdk_message_status_read;
        }
        return R.string.crisp_sdk_message_status_delivered;
    }

    /**
     * A message's row: its bubble (the content kind's views) and, for the visitor, its status.
     */
    public abstract static class MessageHolder extends RecyclerView.ViewHolder {

        final Context context;
        final LinearLayout bubble;
        final TextView status;

        MessageHolder(View view) {
            super(view);
            context = view.getContext();
            bubble = view.findViewById(R.id.crisp_sdk_message_bubble);
            status = view.findViewById(R.id.crisp_sdk_message_status);
        }

        /**
         * Holders are recycled between operator and visitor messages, so every bind sets gravity,
         * colour and status for both cases. The status text is set even when hidden.
         */
        final void bind(ChatMessage message) {
            final boolean operator = message.isFromOperator();
            ((LinearLayout) itemView).setGravity(operator ? Gravity.START : Gravity.END);
            bubble.setBackgroundResource(operator ? R.color.crisp_sdk_message_operator : R.color.crisp_sdk_message_visitor);
            status.setVisibility(operator ? View.GONE : View.VISIBLE);
            status.setText(statusOf(message));
            bindContent(message);
        }

        abstract void bindContent(ChatMessage message);

        void focus() {
            itemView.requestFocus();
        }

        /**
         * Returns the same view with its own type, so field initializers can create and attach a
         * view in one expression.
         */
        final <V extends View> V add(ViewGroup parent, V view) {
            parent.addView(view);
            return view;
        }

        final TextView text(ViewGroup parent) {
            return add(parent, new TextView(context));
        }

        final Button button(ViewGroup parent, String label, View.OnClickListener listener) {
            final Button button = add(parent, new Button(context));
            // setAllCaps(false) keeps the label's letters as given.
            button.setAllCaps(false);
            button.setText(label);
            button.setOnClickListener(listener);
            return button;
        }
    }

    final class TextHolder extends MessageHolder {

        /**
         * Field initializers run after super(view) returns, so bubble is already found. Views are
         * appended in declaration order.
         */
        final TextView text = text(bubble);

        TextHolder(View view) {
            super(view);
        }

        @Override
        void bindContent(ChatMessage message) {
            markwon.setMarkdown(text, ((TextMessageContent) message.getContent()).getText());
        }
    }

    /**
     * The file's name; a tap opens it (the gallery for an image).
     */
    final class FileHolder extends MessageHolder {

        final TextView name = text(bubble);

        FileHolder(View view) {
            super(view);
        }

        @Override
        void bindContent(ChatMessage message) {
            final FileMessage file = (FileMessage) message.getContent();
            // The name gets a fixed prefix. A tap dispatches onFileOpened to the session
            // listeners.
            name.setText("\uD83D\uDCCE " + file.getName());
            name.setOnClickListener(v -> SessionKeeper.getInstance().dispatch(l -> l.onFileOpened(file)));
        }
    }

    /**
     * The animation drawn as an image of the markdown renderer.
     */
    final class AnimationHolder extends MessageHolder {

        /**
         * A TextView, because Markwon draws the image as a span in text.
         */
        final TextView image = text(bubble);

        AnimationHolder(View view) {
            super(view);
        }

        @Override
        void bindContent(ChatMessage message) {
            // The URL is wrapped in markdown image syntax with an empty alt text, so the images
            // plugin loads it.
            markwon.setMarkdown(image, "![](" + ((AnimationMessage) message.getContent()).getUrl() + ")");
        }
    }

    /**
     * The recording's length; a tap plays it in the app that handles audio.
     */
    final class AudioHolder extends MessageHolder {

        final TextView play = text(bubble);

        AudioHolder(View view) {
            super(view);
        }

        @Override
        void bindContent(ChatMessage message) {
            final AudioMessage audio = (AudioMessage) message.getContent();
            // The duration fills the format argument of the audio string resource.
            play.setText(context.getString(R.string.crisp_sdk_message_audio, audio.getDuration()));
            play.setOnClickListener(v -> UrlOpener.open(context, audio.getUrl().toExternalForm()));
        }
    }

    /**
     * The question and a button per choice; a tap selects the choice and sends the pick.
     */
    final class PickerHolder extends MessageHolder {

        final TextView text = text(bubble);
        final LinearLayout choices = add(bubble, new LinearLayout(context));

        PickerHolder(View view) {
            super(view);
            choices.setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        void bindContent(ChatMessage message) {
            final PickerMessageContent picker = (PickerMessageContent) message.getContent();
            text.setText(picker.getText());
            // The holder may be showing another picker's buttons, so the old ones are removed
            // before adding.
            choices.removeAllViews();
            for (PickerMessageContent.Choice choice : picker.getChoices()) {
                // A choice with an icon gets the icon and a space before its label.
                final String label = choice.getIcon() != null ? choice.getIcon() + " " + choice.getLabel() : choice.getLabel();
                // A selected choice gets a prefix and the selected state, so both its text and its
                // look mark it.
                button(choices, choice.isSelected() ? "\u2713 " + label : label, v -> pick(message, picker, choice))
                        .setSelected(choice.isSelected());
            }
        }

        private void pick(ChatMessage message, PickerMessageContent picker, PickerMessageContent.Choice choice) {
            // Updates the picker content in place before it is sent. A link action also opens its
            // target.
            picker.selectChoice(choice);
            final PickerMessageContent.Choice.Action action = choice.getAction();
            if (action != null && action.getType() == PickerMessageContent.Choice.Action.ActionType.LINK) {
                UrlOpener.open(context, action.getTarget());
            }
            // Rebinds this row so the new selection shows, then sends the changed picker for this
            // fingerprint.
            notifyItemChanged(getAdapterPosition());
            SessionKeeper.getInstance().updateMessage(message.getFingerprint(), picker);
        }
    }

    /**
     * The question and a text box; the value is sent with the button or the keyboard's action.
     * What is typed and not sent yet is kept as the excerpt.
     */
    final class FieldHolder extends MessageHolder {

        final TextView text = text(bubble);
        final EditText input = add(bubble, new EditText(context));
        final Button send = button(bubble, context.getString(R.string.crisp_sdk_message_field_send), v -> submit());
        /**
         * Null while binding. The TextWatcher skips the excerpt update then, so setText during
         * bind does not overwrite the new message's excerpt.
         */
        private ChatMessage message;

        FieldHolder(View view) {
            super(view);
            input.setSingleLine();
            // Every editor action submits, and returning true consumes it.
            input.setOnEditorActionListener((v, actionId, event) -> {
                submit();
                return true;
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (message != null) {
                        ((FieldMessage) message.getContent()).setExcerpt(s.toString());
                    }
                }
            });
        }

        @Override
        void bindContent(ChatMessage message) {
            // Cleared before setText so the TextWatcher ignores the text this bind writes in.
            this.message = null;
            final FieldMessage field = (FieldMessage) message.getContent();
            text.setText(field.getText());
            input.setHint(field.getExplain());
            // A value already sent takes precedence over the unsent excerpt.
            input.setText(field.getValue() != null ? field.getValue() : field.getExcerpt());
            this.message = message;
        }

        @Override
        void focus() {
            input.requestFocus();
        }

        private void submit() {
            // Trimmed first, so input of only spaces becomes empty and sends nothing.
            final String value = input.getText().toString().trim();
            if (message != null && !value.isEmpty()) {
                final FieldMessage field = (FieldMessage) message.getContent();
                // The value is stored on the content and then sent to SessionKeeper; the row is
                // not rebound here.
                field.setValue(value);
                SessionKeeper.getInstance().updateMessage(message.getFingerprint(), field);
            }
        }
    }

    /**
     * The text and a row of cards (title, description, a button per action opening its link).
     */
    final class CarouselHolder extends MessageHolder {

        final TextView text = text(bubble);
        /**
         * Created as a field and attached in the constructor, not built in one expression with
         * add.
         */
        final LinearLayout cards = new LinearLayout(context);

        CarouselHolder(View view) {
            super(view);
            // A HorizontalScrollView takes a single child, so the cards row is that child and
            // scrolls sideways.
            add(bubble, new HorizontalScrollView(context)).addView(cards);
        }

        @Override
        void bindContent(ChatMessage message) {
            final CarouselMessage carousel = (CarouselMessage) message.getContent();
            text.setText(carousel.getText());
            // Cards from a previous bind of this recycled holder are removed first.
            cards.removeAllViews();
            for (CarouselMessage.CarouselTarget target : carousel.getTargets()) {
                final LinearLayout card = add(cards, new LinearLayout(context));
                card.setOrientation(LinearLayout.VERTICAL);
                // Each card gets two new text views, for the title and then the description.
                text(card).setText(target.getTitle());
                text(card).setText(target.getDescription());
                for (CarouselMessage.CarouselTarget.CarouselAction action : target.getActions()) {
                    // Each action becomes a button that opens its URL.
                    button(card, action.getLabel(), v -> UrlOpener.open(context, action.getUrl()));
                }
            }
        }
    }
}
