/*
 * Builds and holds a picker message: a prompt, a list of choices and a required flag. The static
 * factories build contact, notification, sales, rating and game pickers from settings, string
 * resources, theme values or fixed text. fromExternal and toContent convert to and from the public
 * PickerContent type, choice by choice, through Choice and Choice.Action. Selection lives in each
 * Choice's mutable selected flag: selectChoice and selectChoiceByValue rewrite every flag, and
 * needsInput and isChoiceSelected read them. Choices are compared by value only. The excerpt is
 * kept in memory only and is carried between instances by mergeFrom.
 */
package im.crisp.client.internal.content;

import android.content.Context;

import im.crisp.client.R;
import im.crisp.client.external.Crisp;
import im.crisp.client.external.Logger;
import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.ui.ThemeResolver;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.gson.annotations.SerializedName;

public final class PickerMessageContent extends MessageContent {

  private static final String EMAIL_ICON = "📨";
  private static final String PHONE_ICON = "☎️";
  private static final String ASK_CONTACT_TEXT = "Just in case you leave or we reply later:\nhow do you want us to get back to you?";
  /**
   * Values stored in the notification picker's two choices, so a picked choice's value can be
   * compared against them.
   */
  public static final String OK_VALUE = "ok";
  public static final String NOTHANKS_VALUE = "nothanks";
  private static final String RATE_ICON = "⭐";
  private static final String GAME_ICON = "🕹";

  /**
   * Gson skips transient fields by default, so the excerpt is neither written nor read despite the
   * annotation.
   */
  @SerializedName("excerpt")
  private transient String excerpt;

  /**
   * The constructor replaces a null id with "field_" plus a random UUID, so every instance has a
   * non-null id.
   */
  @SerializedName("id")
  private String id;

  @SerializedName("text")
  private String text;

  @SerializedName("choices")
  private List<Choice> choices;

  /**
   * When true and no choice is selected, needsInput reports that input is still needed.
   */
  @SerializedName("required")
  private boolean required;

  private PickerMessageContent(String id, String text, List<Choice> choices, boolean required) {
    this.id = (id == null) ? ("field_" + UUID.randomUUID()) : id;
    this.text = text;
    this.choices = choices;
    this.required = required;
  }

  /**
   * Returns null when no settings are available or the contact picker is disabled. One choice is
   * added per EMAIL or PHONE contact field, in the order the settings give them, and any other
   * attribute is skipped. The choice matching pick starts selected: pick EMAIL with fields [EMAIL,
   * PHONE] gives email selected and phone not.
   */
  public static PickerMessageContent createContactPicker(ChatState.Pick.Contact pick) {
    SettingsEvent settings = ConfigManager.getInstance().getSettings();
    if (settings == null || !settings.options.isContactPickerEnabled()) return null;
    AbstractCollection<ChatAttribute> attributes = settings.options.getContactFields();
    List<Choice> choices = new ArrayList<>(attributes.size());
    for (ChatAttribute attribute : attributes) {
      switch (attribute) {
        case EMAIL:
          choices.add(new Choice(attribute.getValue(), attribute.getLabel(), EMAIL_ICON, pick == ChatState.Pick.Contact.EMAIL));
          break;
        case PHONE:
          choices.add(new Choice(attribute.getValue(), attribute.getLabel(), PHONE_ICON, pick == ChatState.Pick.Contact.PHONE));
          break;
      }
    }
    // The three-argument constructor passes a null id, so a random field id is generated.
    return new PickerMessageContent(ASK_CONTACT_TEXT, choices, settings.options.isContactRequired());
  }

  /**
   * The text is two resource strings joined by a newline; both choices start unselected and have
   * no icon.
   */
  public static PickerMessageContent createNotificationPicker(Context context) {
    String text = context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_main) + "\n" + context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_ask);
    List<Choice> choices = Arrays.asList(
        new Choice(OK_VALUE, context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_ok), null, false),
        new Choice(NOTHANKS_VALUE, context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_nothanks), null, false)
    );
    return new PickerMessageContent(text, choices, false);
  }

  /**
   * Fixed English text and values, with the "sales" choice preselected.
   */
  public static PickerMessageContent createSalesPicker() {
    List<Choice> choices = Arrays.asList(
        new Choice("sales", "Sales", null, true),
        new Choice("accounting", "Accounting", null, false),
        new Choice("support", "Support", null, false)
    );
    return new PickerMessageContent(null, "Hi, what are you looking for?", choices, false);
  }

  /**
   * Choice values come from RatePick.getPickValue; only the rate choice gets an icon.
   */
  public static PickerMessageContent createRatingPicker(Context context) {
    String text = ThemeResolver.Companion.getRatingMain(context) + "\n" + ThemeResolver.Companion.getRatingAsk(context);
    List<Choice> choices = Arrays.asList(
        new Choice(ChatState.Pick.RatePick.getPickValue(ChatState.Pick.RatePick.RATE), ThemeResolver.Companion.getRatingPickRate(context), RATE_ICON, false),
        new Choice(ChatState.Pick.RatePick.getPickValue(ChatState.Pick.RatePick.IGNORE), ThemeResolver.Companion.getRatingPickIgnore(context), null, false)
    );
    return new PickerMessageContent(text, choices, false);
  }

  /**
   * Built the same way as the rating picker; only the POSSIBLE choice gets an icon.
   */
  public static PickerMessageContent createGamePicker(Context context) {
    String text = ThemeResolver.Companion.getGameMain(context) + "\n" + ThemeResolver.Companion.getGameAsk(context);
    List<Choice> choices = Arrays.asList(
        new Choice(ChatState.Pick.GamePick.getPickValue(ChatState.Pick.GamePick.POSSIBLE), ThemeResolver.Companion.getGamePickPossible(context), GAME_ICON, false),
        new Choice(ChatState.Pick.GamePick.getPickValue(ChatState.Pick.GamePick.ALREADY_PLAYED_OR_DECLINED), ThemeResolver.Companion.getGamePickDecline(context), null, false)
    );
    return new PickerMessageContent(text, choices, false);
  }

  public static PickerMessageContent fromExternal(PickerContent content) {
    // The external id is kept as is; a null id is replaced by a generated one in the constructor.
    return new PickerMessageContent(content.getId(), content.getText(), Choice.fromExternalChoices(content.getChoices()), content.isRequired());
  }

  public String getExcerpt() {
    // A missing excerpt is returned as an empty string, never null.
    return excerpt != null ? excerpt : "";
  }

  public String getText() {
    return text;
  }

  private PickerMessageContent(String text, List<Choice> choices, boolean required) {
    this(null, text, choices, required);
  }

  public List<Choice> getChoices() {
    return choices;
  }

  /**
   * Each flag is set from equality with selectedChoice, so every choice with the same value
   * becomes selected and the rest are cleared; a value not in the list clears all of them.
   */
  public void selectChoice(PickerMessageContent.Choice selectedChoice) {
    for (Choice choice : choices) {
      Choice.setChoiceSelected(choice, choice.equals(selectedChoice));
    }
  }

  @Override
  public Content toContent() {
    return new PickerContent.Builder(id, text, Choice.toChoiceList(choices)).setRequired(required).build();
  }

  public boolean isChoiceSelected(Choice choice) {
    for (Choice c : choices) {
      // Needs both a value match and the stored flag, since the argument's own flag is not
      // consulted.
      if (c.equals(choice) && c.isSelected()) return true;
    }
    return false;
  }

  /**
   * Selects by attribute value: with a contact picker, a PHONE attribute selects the phone choice
   * and clears the email choice.
   */
  public void selectChoiceByValue(ChatAttribute attribute) {
    for (Choice choice : choices) {
      Choice.setChoiceSelected(choice, choice.getValue().equals(attribute.getValue()));
    }
  }

  public void setExcerpt(String text) {
    excerpt = text;
  }

  @Override
  public boolean needsInput() {
    // A non-required picker never needs input; a required one needs it until at least one choice
    // is selected.
    if (required) {
      for (Choice choice : choices) {
        if (choice.isSelected()) return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void mergeFrom(MessageContent other) {
    // Only the excerpt is taken over; content of any other type leaves this instance unchanged.
    if (other instanceof PickerMessageContent) {
      PickerMessageContent otherPicker = (PickerMessageContent) other;
      excerpt = otherPicker.excerpt;
    }
  }


  /**
   * One selectable option, identified by its value.
   */
  public static final class Choice {

    @SerializedName("value")
    private final String value;

    @SerializedName("label")
    private final String label;

    @SerializedName("icon")
    private final String icon;

    /**
     * Mutable only through setChoiceSelected; the other fields are final.
     */
    @SerializedName("selected")
    private boolean selected;

    @SerializedName("action")
    private final PickerMessageContent.Choice.Action action;

    private Choice(String value, String label, String icon, boolean selected) {
      this(value, label, icon, selected, null);
    }

    private Choice(String value, String label, String icon, boolean selected, PickerMessageContent.Choice.Action action) {
      this.label = label;
      this.selected = selected;
      this.value = value;
      this.icon = icon;
      this.action = action;
    }

    /**
     * Each action goes through Action.fromExternal, so a null action or an unmapped action type
     * becomes null.
     */
    public static List<Choice> fromExternalChoices(List<PickerContent.Choice> externalChoices) {
      List<Choice> choices = new ArrayList<>(externalChoices.size());
      for (PickerContent.Choice choice : externalChoices) {
        choices.add(new Choice(choice.getValue(), choice.getLabel(), choice.getIcon(), choice.isSelected(), PickerMessageContent.Choice.Action.fromExternal(choice.getAction())));
      }
      return choices;
    }

    private static List<PickerContent.Choice> toExternalChoices(List<Choice> choices) {
      List<PickerContent.Choice> externalChoices = new ArrayList<>(choices.size());
      for (PickerMessageContent.Choice choice : choices) {
        externalChoices.add(choice.toExternalChoice());
      }
      return externalChoices;
    }

    public String getValue() {
      return value;
    }

    public boolean isSelected() {
      return selected;
    }

    @Override
    public boolean equals(Object obj) {
      // Equality uses the value alone, ignoring label, icon, selection and action.
      return this == obj || obj instanceof Choice && value.equals(((Choice) obj).getValue());
    }

    /**
     * Static entry point to the private setter, used by the picker's selection methods.
     */
    public static void setChoiceSelected(Choice choice, boolean selected) {
      choice.setSelected(selected);
    }

    public String getLabel() {
      return label;
    }

    public String getIcon() {
      // An empty icon is reported as null; toExternalChoice reads the field directly and passes it
      // on unchanged.
      return (icon == null || icon.isEmpty()) ? null : icon;
    }

    public PickerMessageContent.Choice.Action getAction() {
      return action;
    }

    /**
     * Untyped delegate to toExternalChoices, used by toContent.
     */
    public static List toChoiceList(List list) {
      return toExternalChoices(list);
    }

    public PickerContent.Choice toExternalChoice() {
      // A missing action, or one whose type has no external mapping, is passed to the builder as
      // null.
      PickerContent.Choice.Action externalAction = (action != null) ? action.toExternal() : null;
      return new PickerContent.Choice
          .Builder(value, label)
          .setIcon(icon)
          .setAction(externalAction)
          .setSelected(selected)
          .build();
    }

    private void setSelected(boolean selected) {
      this.selected = selected;
    }


    /**
     * What a choice does when picked: a type and a target string.
     */
    public static final class Action {

      @SerializedName("type")
      private ActionType type;

      @SerializedName("target")
      private String target;

      public ActionType getType() {
        return type;
      }

      public String getTarget() {
        return target;
      }

      public PickerContent.Choice.Action toExternal() {
        PickerContent.Choice.Action.Type externalType = ActionType.toExternalType(type);
        // Returns null instead of an action with no type.
        return (externalType != null) ? new PickerContent.Choice.Action(externalType, target) : null;
      }

      /**
       * A null action gives null, and so does an unmapped type, so an Action built here always has
       * a type.
       */
      public static PickerMessageContent.Choice.Action fromExternal(PickerContent.Choice.Action action) {
        if (action == null) return null;
        Choice.Action ret = new Choice.Action();
        ret.type = ActionType.fromExternal(action.getType());
        ret.target = action.getTarget();
        return ret.type != null ? ret : null;
      }


      /**
       * Serialized as the lowercase names "frame" and "link".
       */
      public enum ActionType {
        @SerializedName("frame")
        FRAME,
        @SerializedName("link")
        LINK;

        public static PickerContent.Choice.Action.Type toExternalType(PickerMessageContent.Choice.Action.ActionType type) {
          return type.toExternal();
        }

        /**
         * Any constant without a case is logged as an error and mapped to null rather than thrown
         * to the caller.
         */
        private PickerContent.Choice.Action.Type toExternal() {
          try {
            switch (this) {
              case FRAME:
                return PickerContent.Choice.Action.Type.FRAME;
              case LINK:
                return PickerContent.Choice.Action.Type.LINK;
              default:
                throw new EnumConstantNotPresentException(ChatMessage.MessageSender.class, name());
            }
          } catch (EnumConstantNotPresentException e) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "Expected one of frame or link in Action. Received " + e.constantName() + " instead.");
          }
          return null;
        }

        /**
         * Mirrors toExternal: a type with no case is logged and returns null.
         */
        public static PickerMessageContent.Choice.Action.ActionType fromExternal(PickerContent.Choice.Action.Type type) {
          try {
            switch (type) {
              case FRAME:
                return FRAME;
              case LINK:
                return LINK;
              default:
                throw new EnumConstantNotPresentException(PickerContent.Choice.Action.Type.class, type.name());
            }
          } catch (EnumConstantNotPresentException e) {
            Crisp.log(Logger.Level.ERROR, "Crisp", "Expected one of frame or link in Action. Received " + e.constantName() + " instead.");
          }
          return null;
        }
      }
    }
  }
}
