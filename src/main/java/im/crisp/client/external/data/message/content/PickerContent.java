/*
 * Models a picker question through nested builders: a PickerContent holds Choice items, each
 * optionally carrying an Action of type FRAME or LINK with a target. Every type here is immutable
 * once built, and lists are stored as passed. Required fields come through the builder
 * constructors and optional ones through chained setters.
 */
package im.crisp.client.external.data.message.content;

import java.util.List;

/**
 * A question whose answer the visitor picks among choices.
 */
public final class PickerContent extends Content {

    private final String id;

    private final String text;

    private final List<Choice> choices;

    private final boolean required;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PickerContent(Builder builder) {
        this.id = builder.id;
        this.text = builder.text;
        this.choices = builder.choices;
        this.required = builder.required;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Id, text and choices are required; the required flag defaults to false unless
     * setRequired(true) is called.
     */
    public static final class Builder {

        private final String id;

        private final String text;

        private final List<Choice> choices;

        private boolean required;

        public Builder(String id, String text, List<Choice> choices) {
            this.id = id;
            this.text = text;
            this.choices = choices;
        }

        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Each call builds a new PickerContent from the builder's current values.
         */
        public PickerContent build() {
            return new PickerContent(this);
        }
    }

    /**
     * One answer option: a value and a label, plus an optional icon, action and preselected flag.
     */
    public static final class Choice {

        private final String value;

        private final String label;

        private final String icon;

        private final Action action;

        private final boolean selected;

        /**
         * Private, so choices come only from Choice.Builder.build.
         */
        private Choice(Builder builder) {
            this.value = builder.value;
            this.label = builder.label;
            this.icon = builder.icon;
            this.action = builder.action;
            this.selected = builder.selected;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public Action getAction() {
            return action;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only value and label are required; icon and action stay null and selected stays false
         * unless their setters are called.
         */
        public static final class Builder {

            private final String value;

            private final String label;

            private String icon;

            private Action action;

            private boolean selected;

            public Builder(String value, String label) {
                this.value = value;
                this.label = label;
            }

            public Builder setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            public Builder setAction(Action action) {
                this.action = action;
                return this;
            }

            /**
             * Marks the choice as already picked when the picker is shown, for example an answer
             * given before.
             */
            public Builder setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }

            /**
             * Each call builds a new Choice, so one builder can yield several.
             */
            public Choice build() {
                return new Choice(this);
            }
        }

        /**
         * What picking the choice opens: a page in a frame or a link.
         */
        public static final class Action {

            /**
             * FRAME opens the target in a frame, LINK opens it as a link.
             */
            public enum Type {
                FRAME,
                LINK
            }

            private final Type type;

            private final String target;

            /**
             * Type and target are stored unchecked, so either may be null.
             */
            public Action(Type type, String target) {
                this.type = type;
                this.target = target;
            }

            public Type getType() {
                return type;
            }

            public String getTarget() {
                return target;
            }
        }
    }
}
