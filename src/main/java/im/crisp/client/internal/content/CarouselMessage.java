/*
 * Internal carousel content: a text above a list of targets, each with a title, description,
 * optional image and a list of link actions. fromExternal and toContent walk the targets and their
 * actions in order, turning external Target and Action objects into the nested CarouselTarget and
 * CarouselAction and back again. A round trip therefore keeps both the count and the order of
 * targets and actions. createSample builds the fixed two-target carousel that WelcomeFlow puts in
 * its carousel scenario.
 */
package im.crisp.client.internal.content;

import im.crisp.client.external.data.message.content.CarouselContent;
import im.crisp.client.external.data.message.content.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class CarouselMessage extends MessageContent {
    @SerializedName("text")
    private String text;

    @SerializedName("targets")
    private List<CarouselTarget> targets;

    private CarouselMessage(String text, List<CarouselTarget> targets) {
        this.text = text;
        this.targets = targets;
    }

    /**
     * Delegates to fromExternalTargets, which iterates the target list and each target's action
     * list, so none of them may be null. The text is copied as is.
     */
    public static CarouselMessage fromExternal(CarouselContent content) {
        List<CarouselTarget> targets
                = CarouselTarget.fromExternalTargets(content.getTargets());

        return new CarouselMessage(content.getText(), targets);
    }

    @Override
    public Content toContent() {
        // Each target is rebuilt through CarouselContent.Target.Builder. For example, one target
        // with two actions becomes one external Target holding two Actions in the same order.
        List<CarouselContent.Target> externalTargets
                = CarouselTarget.toExternalTargets(targets);

        return new CarouselContent(text, externalTargets);
    }

    public List<CarouselTarget> getTargets() {
        return targets;
    }

    public String getText() {
        return text;
    }

    /**
     * Both targets share one singleton action list, which is immutable, so adding an action to
     * either target throws UnsupportedOperationException. The Arrays.asList target list is
     * fixed-size, so targets cannot be added or removed either.
     */
    public static CarouselMessage createSample() {
        List<CarouselTarget.CarouselAction> actions = Collections.singletonList(
                new CarouselTarget.CarouselAction(0));
        CarouselTarget firstTarget = new CarouselTarget(
                "Blade & Co",
                "https://media.example/mockup_carousel_1.jpg",
                actions
        );
        CarouselTarget secondTarget = new CarouselTarget(
                "LockLine",
                "https://media.example/mockup_carousel_2.gif",
                actions
        );

        return new CarouselMessage(
                "Here are 3 other brands that are using our feature",
                Arrays.asList(firstTarget, secondTarget)
        );
    }

    public static final class CarouselTarget {
        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("image")
        private String image;

        @SerializedName("actions")
        private List<CarouselAction> actions;

        private CarouselTarget(String title, String description, String image,
                               List<CarouselAction> actions) {
            this.title = title;
            this.description = description;
            this.image = image;
            this.actions = actions;
        }

        /**
         * Public constructor used by createSample; it fills in a fixed description and passes the
         * other values through.
         */
        public CarouselTarget(String title, String image, List<CarouselAction> actions) {
            this(title,
                    "See how they leverage our features to scale globally",
                    image,
                    actions
            );
        }

        /**
         * The result is presized to the input size and keeps its order. An empty list gives an
         * empty result, and a null list throws NullPointerException at size().
         */
        public static List<CarouselTarget> fromExternalTargets(
                List<CarouselContent.Target> targets) {
            List<CarouselTarget> result = new ArrayList<>(targets.size());
            for (CarouselContent.Target target : targets) {
                result.add(new CarouselTarget(target.getTitle(),
                        target.getDescription(),
                        target.getImage(),
                        CarouselAction.fromExternalList(target.getActions())));
            }

            return result;
        }

        /**
         * Private because only toContent converts targets back to external form.
         */
        private static List<CarouselContent.Target> toExternalTargets(
                List<CarouselTarget> targets) {
            List<CarouselContent.Target> result = new ArrayList<>(targets.size());
            for (CarouselTarget target : targets) {
                result.add(target.toExternal());
            }

            return result;
        }

        /**
         * Title, description and actions go to the Builder's constructor, while the image, which
         * may be null, is set on its own.
         */
        private CarouselContent.Target toExternal() {
            List<CarouselContent.Target.Action> externalActions
                    = CarouselAction.toExternalList(actions);
            return new CarouselContent.Target.Builder(title, description, externalActions)
                    .setImage(image)
                    .build();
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

        public List<CarouselAction> getActions() {
            return actions;
        }

        /**
         * A single link on a target, stored as a label and a URL string.
         */
        public static final class CarouselAction {
            @SerializedName("label")
            private String label;

            @SerializedName("url")
            private String url;

            private CarouselAction(String label, String url) {
                this.label = label;
                this.url = url;
            }

            private CarouselAction() {
            }

            // Sample action; the argument is not used
            public CarouselAction(int index) {
                this("Whats The Story", "https://crisp.chat/");
            }

            /**
             * Follows the same pattern as fromExternalTargets: one internal action per external
             * action, in the same order.
             */
            public static List<CarouselAction> fromExternalList(
                    List<CarouselContent.Target.Action> actions) {
                List<CarouselAction> result = new ArrayList<>(actions.size());
                for (CarouselContent.Target.Action action : actions) {
                    result.add(new CarouselAction(action.getLabel(), action.getUrl()));
                }

                return result;
            }

            /**
             * Private and used only by toExternal on a target; each action is converted with its
             * own toExternal.
             */
            private static List<CarouselContent.Target.Action> toExternalList(
                    List<CarouselAction> actions) {
                List<CarouselContent.Target.Action> result = new ArrayList<>(actions.size());
                for (CarouselAction action : actions) {
                    result.add(action.toExternal());
                }

                return result;
            }

            /**
             * Wraps the same label and url strings in an external Action.
             */
            private CarouselContent.Target.Action toExternal() {
                return new CarouselContent.Target.Action(label, url);
            }

            public String getUrl() {
                return url;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
