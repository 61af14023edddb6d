package im.crisp.client.internal.content;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import im.crisp.client.external.data.message.content.Content;

import java.lang.reflect.Type;

/**
 * The content of a message. Its JSON carries no kind of its own (an update event holds only a
 * fingerprint and the content), so the kind is told from the keys each content has.
 */
@JsonAdapter(MessageContent.Adapter.class)
public abstract class MessageContent {

    public abstract Content toContent();

    public boolean needsInput() {
        return false;
    }

    public void mergeFrom(MessageContent other) {
        // Only contents with local, unsent parts (field and picker excerpts) take anything over.
    }

    static final class Adapter implements JsonSerializer<MessageContent>, JsonDeserializer<MessageContent> {

        @Override
        public JsonElement serialize(MessageContent src, Type typeOfSrc, JsonSerializationContext context) {
            return context.serialize(src, src.getClass());
        }

        @Override
        public MessageContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final JsonObject object = json.getAsJsonObject();
            final Class<? extends MessageContent> contentClass;
            if (object.has("choices")) {
                contentClass = PickerMessageContent.class;
            } else if (object.has("targets")) {
                contentClass = CarouselMessage.class;
            } else if (object.has("id")) {
                contentClass = FieldMessage.class;
            } else if (object.has("duration")) {
                contentClass = AudioMessage.class;
            } else if (object.has("name")) {
                contentClass = FileMessage.class;
            } else if (object.has("url")) {
                contentClass = AnimationMessage.class;
            } else {
                contentClass = TextMessageContent.class;
            }
            return context.deserialize(object, contentClass);
        }
    }
}
