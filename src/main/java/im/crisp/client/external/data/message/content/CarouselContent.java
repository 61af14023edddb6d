/*
 * Models a carousel message as a text plus a list of Target cards. Each Target is created only
 * through its Builder, which takes title, description and actions up front and the image
 * optionally. Lists are kept as passed, not copied, so later changes by the caller show through.
 */
package im.crisp.client.external.data.message.content;

import java.util.List;

/**
 * A text followed by cards the visitor can browse, each with its actions.
 */
public final class CarouselContent extends Content {

    private final String text;

    private final List<Target> targets;

    public CarouselContent(String text, List<Target> targets) {
        this.text = text;
        this.targets = targets;
    }

    public String getText() {
        return text;
    }

    public List<Target> getTargets() {
        return targets;
    }

    /**
     * One card of the carousel; all fields are final and set once from the builder.
     */
    public static final class Target {

        private final String title;

        private final String description;

        private final String image;

        private final List<Action> actions;

        /**
         * Private, so cards come only from Builder.build, which passes itself here.
         */
        private Target(Builder builder) {
            this.title = builder.title;
            this.description = builder.description;
            this.image = builder.image;
            this.actions = builder.actions;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public List<Action> getActions() {
            return actions;
        }

        /**
         * Title, description and actions are required at construction; the image stays null unless
         * setImage is called before build.
         */
        public static final class Builder {

            private final String title;

            private final String description;

            private final List<Action> actions;

            private String image;

            public Builder(String title, String description, List<Action> actions) {
                this.title = title;
                this.description = description;
                this.actions = actions;
            }

            /**
             * Returns the same builder so calls can be chained, for example new Builder(t, d,
             * a).setImage(i).build().
             */
            public Builder setImage(String image) {
                this.image = image;
                return this;
            }

            /**
             * Each call makes a new Target from the builder's current values, so one builder can
             * build several cards.
             */
            public Target build() {
                return new Target(this);
            }
        }

        /**
         * A button on a card: a label and the URL it points to, both stored unchecked.
         */
        public static final class Action {

            private final String label;

            private final String url;

            public Action(String label, String url) {
                this.label = label;
                this.url = url;
            }

            public String getLabel() {
                return label;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
