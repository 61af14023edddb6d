/*
 * Internal form-field content with an id, prompt text, explanation, entered value and required
 * flag, converted from and back to the external FieldContent. needsInput tells whether a required
 * value is still missing. A transient excerpt is kept alongside the field data and can be carried
 * over from another FieldMessage by mergeFrom.
 */
package im.crisp.client.internal.content;

import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.data.message.content.FieldContent;

import com.google.gson.annotations.SerializedName;

public final class FieldMessage extends MessageContent {

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    @SerializedName("explain")
    private String explain;

    @SerializedName("value")
    private String value;

    @SerializedName("required")
    private boolean required;

    /**
     * Because the field is transient, Gson skips it by default despite the annotation, and
     * fromExternal leaves it null.
     */
    @SerializedName("excerpt")
    private transient String excerpt;

    public static FieldMessage fromExternal(FieldContent content) {
        FieldMessage fieldMessage = new FieldMessage();
        fieldMessage.id = content.getId();
        fieldMessage.text = content.getText();
        fieldMessage.explain = content.getExplain();
        fieldMessage.value = content.getValue();
        fieldMessage.required = content.isRequired();
        return fieldMessage;
    }

    @Override
    public Content toContent() {
        return new FieldContent.Builder(id, text, explain)
                .setValue(value)
                .setRequired(required)
                .build();
    }

    /**
     * Example: required true and value null gives true. After setValue("x") it gives false, and a
     * field that is not required gives false whatever its value. An empty string counts as a
     * value.
     */
    @Override
    public boolean needsInput() {
        return required && value == null;
    }

    /**
     * Never returns null: a missing excerpt reads as an empty string.
     */
    public String getExcerpt() {
        if (excerpt != null) {
            return excerpt;
        } else {
            return "";
        }
    }

    public String getExplain() {
        return explain;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    /**
     * Copies only the excerpt, overwriting it even when the other field's excerpt is null.
     * Contents of any other type change nothing.
     */
    @Override
    public void mergeFrom(MessageContent content) {
        if (content instanceof FieldMessage) {
            FieldMessage fieldMessage = (FieldMessage) content;
            excerpt = fieldMessage.excerpt;
        }
    }
}
