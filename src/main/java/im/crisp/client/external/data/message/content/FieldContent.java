/*
 * Models a field message through a builder: id, text and explanation are required up front, while
 * the prefilled value and the required flag are optional.
 */
package im.crisp.client.external.data.message.content;

/**
 * A field that asks the visitor for a value.
 */
public final class FieldContent extends Content {

    private final String id;

    private final String text;

    private final String explain;

    private final String value;

    private final boolean required;

    /**
     * Private, so instances come only from Builder.build.
     */
    private FieldContent(Builder builder) {
        this.id = builder.id;
        this.text = builder.text;
        this.explain = builder.explain;
        this.value = builder.value;
        this.required = builder.required;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getExplain() {
        return explain;
    }

    public String getValue() {
        return value;
    }

    public boolean isRequired() {
        return required;
    }

    public static final class Builder {

        private final String id;

        private final String text;

        private final String explain;

        /**
         * Stays null, meaning no prefilled value, unless setValue is called.
         */
        private String value;

        /**
         * Defaults to false, so a field is optional unless setRequired(true) is called.
         */
        private boolean required;

        public Builder(String id, String text, String explain) {
            this.id = id;
            this.text = text;
            this.explain = explain;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Each call builds a new FieldContent from the builder's current values.
         */
        public FieldContent build() {
            return new FieldContent(this);
        }
    }
}
