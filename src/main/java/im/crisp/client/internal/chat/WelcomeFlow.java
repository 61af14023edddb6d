/*
 * Builds the canned conversation shown for a preview scenario, next to a session state that Gson
 * reads from the state key. setScenario picks one of three loaders by variant. Each loader
 * replaces the messages field with a new list of ready-made messages that are marked as not
 * pending and not failed. Grouping flags decide which bubbles join: the default variant joins two
 * visitor lines into one group, and the other two make each message its own group. getMessages
 * then hands the list out through ChatMessage.copyList.
 */
package im.crisp.client.internal.chat;

import im.crisp.client.internal.content.CarouselMessage;
import im.crisp.client.internal.content.PickerMessageContent;
import im.crisp.client.internal.content.TextMessageContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.Operator;
import im.crisp.client.internal.data.SessionState;
import im.crisp.client.internal.preview.Scenario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class WelcomeFlow {
    @SerializedName("state")
    private SessionState state;

    /**
     * Read from the JSON key message, singular, although the field holds a list.
     */
    @SerializedName("message")
    private List<ChatMessage> messages;

    /**
     * The visitor asks for a refund, the operator answers with the sales picker, and then the
     * given operator sends a text. Only the first message sets showStatus, to true.
     */
    private void loadPickerMessages(Operator operator) {
        this.messages = new ArrayList<>(3);
        ChatMessage textMessage1 = ChatMessage.createVisitorMessage(new TextMessageContent("Hi, the current plan is not working for me. I'd like to get a refund."));
        textMessage1.setPending(false);
        textMessage1.setFailed(false);
        textMessage1.setDelivered(true);
        textMessage1.setFirstInGroup(true);
        textMessage1.setLastInGroup(true);
        textMessage1.setShowStatus(true);
        messages.add(textMessage1);
        ChatMessage pickerMessage = ChatMessage.createOperatorMessage(PickerMessageContent.createSalesPicker(), true);
        pickerMessage.setPending(false);
        pickerMessage.setFailed(false);
        pickerMessage.setFirstInGroup(true);
        pickerMessage.setLastInGroup(true);
        messages.add(pickerMessage);
        // This is the only message tied to a specific operator; the operator argument is used
        // nowhere else in this class.
        ChatMessage textMessage2 = ChatMessage.createOperatorMessageFrom(new TextMessageContent("May I help you?"), true, operator);
        textMessage2.setPending(false);
        textMessage2.setFailed(false);
        textMessage2.setFirstInGroup(true);
        textMessage2.setLastInGroup(true);
        messages.add(textMessage2);
    }

    /**
     * An operator question, a visitor's yes, then the sample carousel from
     * CarouselMessage.createSample. None of these messages set delivered or showStatus.
     */
    private void loadCarouselMessages() {
        this.messages = new ArrayList<>(3);
        ChatMessage textMessage1 = ChatMessage.createOperatorMessage(new TextMessageContent("Hey, do you want to see 3 examples of customers already using this feature?"), true);
        textMessage1.setPending(false);
        textMessage1.setFailed(false);
        textMessage1.setFirstInGroup(true);
        textMessage1.setLastInGroup(true);
        messages.add(textMessage1);
        ChatMessage textMessage2 = ChatMessage.createVisitorMessage(new TextMessageContent("Yes, please!"));
        textMessage2.setPending(false);
        textMessage2.setFailed(false);
        textMessage2.setFirstInGroup(true);
        textMessage2.setLastInGroup(true);
        messages.add(textMessage2);
        ChatMessage carouselMessage = ChatMessage.createOperatorMessage(CarouselMessage.createSample(), true);
        carouselMessage.setPending(false);
        carouselMessage.setFailed(false);
        carouselMessage.setFirstInGroup(true);
        carouselMessage.setLastInGroup(true);
        messages.add(carouselMessage);
    }

    /**
     * Two visitor lines form one group: the first opens it without closing it and the second
     * closes it without opening it. Only the second sets showStatus to true, so status is flagged
     * once for the pair.
     */
    private void loadDefaultMessages() {
        this.messages = new ArrayList<>(2);
        ChatMessage textMessage1 = ChatMessage.createVisitorMessage(new TextMessageContent("Oh, hello! I need help"));
        textMessage1.setPending(false);
        textMessage1.setFailed(false);
        textMessage1.setDelivered(true);
        textMessage1.setFirstInGroup(true);
        textMessage1.setLastInGroup(false);
        textMessage1.setShowStatus(false);
        messages.add(textMessage1);
        ChatMessage textMessage2 = ChatMessage.createVisitorMessage(new TextMessageContent("I am having some trouble setting up the product."));
        textMessage2.setPending(false);
        textMessage2.setFailed(false);
        textMessage2.setDelivered(true);
        textMessage2.setFirstInGroup(false);
        textMessage2.setLastInGroup(true);
        textMessage2.setShowStatus(true);
        messages.add(textMessage2);
    }

    public SessionState getState() {
        return state;
    }

    /**
     * A variant outside DEFAULT, PICKER and CAROUSEL leaves the current messages unchanged, and
     * operator matters only for PICKER. Each call discards the previous scenario's list.
     */
    public void setScenario(Scenario.Variant variant, Operator operator) {
        switch (variant) {
            case DEFAULT:
                loadDefaultMessages();
                break;
            case PICKER:
                loadPickerMessages(operator);
                break;
            case CAROUSEL:
                loadCarouselMessages();
        }
    }

    /**
     * If setScenario has not run and the parsed JSON had no message key, this returns an immutable
     * empty list.
     */
    public List<ChatMessage> getMessages() {
        if (messages != null) {
            return ChatMessage.copyList(messages);
        } else {
            return Collections.emptyList();
        }
    }
}
