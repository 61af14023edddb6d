/*
 * Runs the main chat screen: it hosts a messages fragment and a compose fragment, and lays over
 * them a dead-service banner, an offline banner, one alert card and a web view for a page or a
 * game. Two listeners are registered from resume to pause. They receive socket, session and
 * network events, pass their work to DelayedRunner.post, and then call the fragment's update
 * methods. A visible banner or alert pushes its measured height into the child fragments, so the
 * message list leaves room for it and the compose area knows whether an alert shows. Banner and
 * alert choices are always read from ConfigManager's stored settings, session and required
 * message, not from the event that triggered them.
 */
package im.crisp.client.internal.fragments;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import im.crisp.client.R;
import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.connectivity.ForegroundTracker;
import im.crisp.client.internal.content.AnimationMessage;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.chat.ChatState;
import im.crisp.client.internal.data.chat.ChatAttribute;
import im.crisp.client.internal.event.AnimationListedEvent;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.event.UploadUrlEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.model.ServiceHealth;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.socket.ChatboxState;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.ui.TextFormatter;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

import java.util.AbstractCollection;
import java.util.Date;
import java.util.List;

/**
 * The private update methods use the view fields set in onCreateView without null checks, so they
 * assume a view exists when they run.
 */
public final class ChatMainFragment extends Fragment {

    /**
     * Three minutes in milliseconds (3 × 60 × 1000 = 180000). A DEAD health state must be strictly
     * older than this before the dead banner shows.
     */
    private static final int DEAD_SESSION_AGE_MS = 3 * 60 * 1000;

    private MaterialCardView deadBanner;
    private MaterialTextView deadStatusText;
    private MaterialTextView deadLinkText;
    private MaterialTextView deadUpdatesText;

    private MaterialCardView offlineBanner;
    private View offlineIcon;
    /**
     * Built for each new view in setupOfflineAnimation. It starts and ends with the offline banner
     * and is cancelled in onDestroyView.
     */
    private ObjectAnimator offlineAnimator;
    private MaterialTextView offlineTitle;
    private MaterialTextView offlineDescription;

    private MaterialCardView alertCard;
    private AppCompatImageView alertIcon;
    private MaterialTextView alertText;

    private WebView web;
    /**
     * Website and game share the one web view, and this flag tells them apart only while the view
     * is visible. Once the view is hidden, both isWebsiteShown and isGameShown read false.
     */
    private boolean gameShown;

    /**
     * A single instance per fragment, so the object added in onResume is the same one removed in
     * onPause. It holds the fragment and checks attachment before touching views.
     */
    private final ForegroundTracker.NetworkListener networkListener = new ConnectivityListener(this);

    private final SocketManager.ChatEventListener sessionListener = new SessionListener(this);

    /* Overrides */

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crisp_sdk_fragment_chat_main, container, false);

        deadBanner = view.findViewById(R.id.crisp_sdk_banner_dead);
        deadStatusText = view.findViewById(R.id.crisp_sdk_banner_dead_status);
        deadLinkText = view.findViewById(R.id.crisp_sdk_banner_dead_link);
        deadUpdatesText = view.findViewById(R.id.crisp_sdk_banner_dead_updates);

        offlineBanner = view.findViewById(R.id.crisp_sdk_banner_offline);
        offlineIcon = view.findViewById(R.id.crisp_sdk_offline_icon);
        offlineTitle = view.findViewById(R.id.crisp_sdk_offline_title);
        offlineDescription = view.findViewById(R.id.crisp_sdk_offline_description);

        alertCard = view.findViewById(R.id.crisp_sdk_alert_card);
        alertIcon = view.findViewById(R.id.crisp_sdk_alert_icon);
        alertText = view.findViewById(R.id.crisp_sdk_alert_text);
        web = view.findViewById(R.id.crisp_sdk_chat_web);

        // Child fragments are added only on first creation. After recreation the child
        // FragmentManager restores them, and adding them again would stack duplicates in the
        // placeholders. On that path no refresh is queued here, so banners and alerts wait for the
        // next handled event or a call to refresh().
        if (savedInstanceState == null) {
            setupFragments();
        }

        // Texts are applied on every view creation. handleSettingsUpdated reapplies them when
        // settings change.
        updateBannerTexts(requireContext());
        // Runs on every view creation, because the animator targets this view's offline icon.
        setupOfflineAnimation();

        return view;
    }

    @Override
    public void onResume() {
        // Listeners are registered only while resumed, and each add here is matched by a remove of
        // the same instance in onPause.
        super.onResume();

        // See listener methods (SessionListener implementation)
        SocketManager.getInstance().addListener(sessionListener);

        // See listener methods (ConnectivityListener implementation)
        ForegroundTracker.addListener(networkListener);
    }

    @Override
    public void onPause() {
        // See listener methods (SessionListener implementation)
        SocketManager.getInstance().removeListener(sessionListener);

        // See listener methods (ConnectivityListener implementation)
        ForegroundTracker.removeListener(networkListener);

        // Both listeners are removed before super.onPause, so none stays registered past this
        // point.
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The offline animation repeats forever and holds the icon, so it ends with the view.
        offlineAnimator.cancel();
        super.onDestroyView();
    }

    /* Private methods */

    private void refreshState(final Context context) {
        // Re-evaluates both overlays from ConfigManager. It runs after the child commit and from
        // refresh(), while session events call the two steps separately.
        updateDeadBanner();
        updateAlerts(context);
    }

    private void setOfflineVisible(final boolean visible) {
        // Acts only on a real change, so repeated offline or online events neither restart the
        // animation nor re-measure. Example: a show request while the dead banner is visible
        // leaves the offline banner GONE. Because visibility still differs, a later show request
        // is evaluated again.
        if (visible != (offlineBanner.getVisibility() == View.VISIBLE)) {
            if (visible) {
                // The dead banner takes precedence over the offline banner
                if (!isDeadBannerVisible()) {
                    offlineBanner.setVisibility(View.VISIBLE);
                    startOfflineAnimation();
                    // Reserves the banner's top margin plus its measured height in the message
                    // list.
                    attachMessagesPlaceholderHeight(offlineBanner);
                }
            } else {
                offlineBanner.setVisibility(View.GONE);
                stopOfflineAnimation();
                resetMessagesPlaceholder();
            }
        }
    }

    private void setupFragments() {
        final Context context = requireContext();
        final FragmentManager childFragmentManager = getChildFragmentManager();

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

        MessagesFragment messagesFragment = new MessagesFragment();
        fragmentTransaction.add(R.id.crisp_sdk_fragment_messages_placeholder, messagesFragment, null);

        ComposeFragment composeFragment = new ComposeFragment();
        fragmentTransaction.add(R.id.crisp_sdk_fragment_compose_placeholder, composeFragment, null);

        // Banners and alerts need the child fragments in place
        fragmentTransaction.runOnCommit(() -> refreshState(context));

        // commit is asynchronous: the child fragments, and the refresh queued above, arrive on a
        // later main-thread pass.
        fragmentTransaction.commit();
    }

    /**
     * Gives the messages fragment the alert card's measured height and tells the compose fragment
     * an alert is shown. resetFragmentLayout undoes both effects.
     */
    private void updatePlaceholderHeight(View baseView) {
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final Fragment messagesPlaceholder = childFragmentManager.findFragmentById(R.id.crisp_sdk_fragment_messages_placeholder);
        final Fragment composePlaceholder = childFragmentManager.findFragmentById(R.id.crisp_sdk_fragment_compose_placeholder);

        if (messagesPlaceholder instanceof MessagesFragment) {
            final int height = baseView.getMeasuredHeight();

            // The measured height is used as is, with no margin, unlike the banner path, which
            // adds topMargin.
            if (height > 0) {
                ((MessagesFragment) messagesPlaceholder).setAlertHeight(height);
            } else {
                // Not measured yet, retry once laid out
                baseView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Calls back in after layout. If the height is still 0, this adds another
                        // one-shot listener, so retries go on at each layout until the card is
                        // measured.
                        updatePlaceholderHeight(baseView);

                        // Removed after the retry, so each listener fires at most once.
                        baseView.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }

        // Runs even while the height waits for layout, and even when no messages fragment is
        // found.
        if (composePlaceholder instanceof ComposeFragment) {
            ((ComposeFragment) composePlaceholder).setAlertHidden(false);
        }
    }

    /**
     * Clears both alert effects: the alert height in the message list goes to zero, and the
     * compose fragment is told the alert is hidden.
     */
    private void resetFragmentLayout() {
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final Fragment messagesPlaceholder = childFragmentManager.findFragmentById(R.id.crisp_sdk_fragment_messages_placeholder);
        final Fragment composePlaceholder = childFragmentManager.findFragmentById(R.id.crisp_sdk_fragment_compose_placeholder);

        // Before the child commit executes, the lookups by container id find nothing and these
        // instanceof checks skip silently.
        if (messagesPlaceholder instanceof MessagesFragment) {
            ((MessagesFragment) messagesPlaceholder).setAlertHeight(0);
        }

        if (composePlaceholder instanceof ComposeFragment) {
            ((ComposeFragment) composePlaceholder).setAlertHidden(true);
        }
    }

    /**
     * Only texts change; visibility and heights are untouched, so this can run at any time the
     * views exist.
     */
    private void updateBannerTexts(final Context context) {
        deadStatusText.setText(ThemeResolver.Strings.getDeadBannerStatus(context));
        deadLinkText.setText(TextFormatter.formatLink(ThemeResolver.Strings.getDeadBannerLink(context)));
        deadUpdatesText.setText(ThemeResolver.Strings.getDeadBannerUpdates(context));

        offlineTitle.setText(ThemeResolver.Strings.getOfflineTitle(context));
        offlineDescription.setText(ThemeResolver.Strings.getOfflineDescription(context));
    }

    /**
     * Shows the dead banner when settings enable status and the session's health is DEAD for
     * longer than DEAD_SESSION_AGE_MS. Missing settings, session or health all count as not dead.
     */
    private void updateDeadBanner() {
        final ConfigManager configManager = ConfigManager.getInstance();
        final SettingsEvent settingsEvent = configManager.getSettings();
        final SessionJoinedEvent sessionEvent = configManager.getSession();
        final ServiceHealth health = sessionEvent != null ? sessionEvent.getServiceHealth() : null;

        boolean show = false;

        // Only shown once the service has been dead for a while
        if (settingsEvent != null && settingsEvent.options.statusEnabled && health != null) {
            // Example: an updatedAt 200000 ms ago gives 200000 > 180000, so the banner shows; at
            // exactly 180000 ms it does not. This runs only from refreshState and on session join,
            // so crossing the threshold later shows nothing until one of those runs.
            if (health.getState() == ServiceHealth.State.DEAD && (new Date().getTime() - health.getUpdatedAt().getTime()) > DEAD_SESSION_AGE_MS) {
                show = true;

                // The listener captures this settings snapshot and is rebound on each evaluation
                // that shows the banner.
                deadBanner.setOnClickListener(view -> openSettingsLink(settingsEvent, view));
            }
        }

        if (show) {
            deadBanner.setVisibility(View.VISIBLE);
            // Unlike the offline path, there is no visibility-change check: every call
            // re-measures. An offline banner that is already visible stays visible, but the
            // reserved height becomes the dead banner's.
            attachMessagesPlaceholderHeight(deadBanner);
        } else if (isDeadBannerVisible()) {
            // The service recovered or the status option is off: the banner goes, and the offline
            // banner, if showing, takes back the reserved height.
            deadBanner.setVisibility(View.GONE);
            if (offlineBanner.getVisibility() == View.VISIBLE) {
                attachMessagesPlaceholderHeight(offlineBanner);
            } else {
                resetMessagesPlaceholder();
            }
        }
    }

    private boolean isDeadBannerVisible() {
        return deadBanner.getVisibility() == View.VISIBLE;
    }

    private void setupOfflineAnimation() {
        // Alpha keyframes over 3000 ms: full opacity until 750 ms, down to 0.1 at 1500 ms, back to
        // 1 at 2250 ms, then held to the end.
        final PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(
                "alpha",
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 1f),
                Keyframe.ofFloat(0.5f, 0.1f),
                Keyframe.ofFloat(0.75f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );

        // Targets the icon of the current view, so a recreated view needs a new animator; the old
        // one is cancelled in onDestroyView.
        offlineAnimator = ObjectAnimator.ofPropertyValuesHolder(offlineIcon, holder);
        offlineAnimator.setDuration(3000);
        offlineAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Makes the card fully inert by clearing its listener, clickability and focusability. Each
     * alert show method sets all three again for itself.
     */
    private void hideAlert() {
        alertCard.setOnClickListener(null);
        alertCard.setClickable(false);
        alertCard.setFocusable(false);
        alertCard.setVisibility(View.GONE);

        resetFragmentLayout();
    }

    /**
     * Reserves space for a banner equal to its top margin plus its measured height. Example: a
     * topMargin of 16 px and a height of 48 px give setBannerHeight(64). The cast requires the
     * banner's layout params to be FrameLayout.LayoutParams.
     */
    private void attachMessagesPlaceholderHeight(View view) {
        final Fragment messages = getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_messages_placeholder);

        if (messages instanceof MessagesFragment) {
            final int height = view.getMeasuredHeight();
            if (height > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                ((MessagesFragment) messages).setBannerHeight(params.topMargin + height);
            } else {
                // Not measured yet, retry once laid out
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The same one-shot, retry-until-measured pattern as
                        // updatePlaceholderHeight.
                        attachMessagesPlaceholderHeight(view);

                        view.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }
    }

    private void resetMessagesPlaceholder() {
        final Fragment messages = getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_messages_placeholder);

        if (messages instanceof MessagesFragment) {
            ((MessagesFragment) messages).setBannerHeight(0);
        }
    }

    /**
     * Used while ConfigManager holds a required message; tapping asks SocketManager to resend that
     * message.
     */
    private void showFormAlert(final ChatMessage message, final Context context) {
        Resources res = context.getResources();

        alertIcon.setImageResource(R.drawable.crisp_sdk_alert_form_icon);
        alertIcon.setVisibility(View.VISIBLE);
        alertText.setText(res.getText(R.string.crisp_sdk_chat_chat_alerts_warn_prompt));

        alertCard.setOnClickListener(view -> onResendMessage(message));
        alertCard.setClickable(true);
        alertCard.setFocusable(true);
        alertCard.setCardBackgroundColor(res.getColor(R.color.crisp_sdk_chat_alert_yellow_background));
        alertCard.setVisibility(View.VISIBLE);

        // Called after VISIBLE is set so the card can be measured. On its first show, the height
        // comes from the layout retry.
        updatePlaceholderHeight(alertCard);
    }

    private void showNewMessagesAlert(final Context context) {
        Resources res = context.getResources();

        alertIcon.setImageResource(R.drawable.crisp_sdk_alert_new_messages_icon);
        alertIcon.setVisibility(View.VISIBLE);

        alertText.setText(ThemeResolver.Strings.getNewMessagesAlert(context));

        alertCard.setOnClickListener(view -> onOpenNewConversation());
        alertCard.setClickable(true);
        alertCard.setFocusable(true);
        alertCard.setCardBackgroundColor(res.getColor(R.color.crisp_sdk_chat_alert_blue_background));
        alertCard.setVisibility(View.VISIBLE);

        updatePlaceholderHeight(alertCard);
    }

    private static void onResendMessage(final ChatMessage message) {
        SocketManager.getInstance().resendMessage(message);
    }

    private void showErrorAlert(final Context context) {
        // Error alerts have no icon; tapping asks SocketManager to retry.
        alertIcon.setVisibility(View.GONE);
        alertText.setText(ThemeResolver.Strings.getErrorAlert(context));

        alertCard.setOnClickListener(view -> onRetryAction());
        alertCard.setClickable(true);
        alertCard.setFocusable(true);
        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.crisp_sdk_chat_alert_red_background));
        alertCard.setVisibility(View.VISIBLE);

        updatePlaceholderHeight(alertCard);
    }

    private static void onOpenNewConversation() {
        SocketManager.getInstance().openNewConversation();
    }

    private static void onRetryAction() {
        SocketManager.getInstance().retry();
    }

    /**
     * Informational only: the card takes no taps, and its text depends on the session's
     * availability.
     */
    private void showSessionAlert(final SessionJoinedEvent sessionEvent, final Context context) {
        alertIcon.setVisibility(View.GONE);
        alertText.setText(ThemeResolver.Strings.getSessionAlert(context, sessionEvent.getAvailability()));

        alertCard.setOnClickListener(null);
        alertCard.setClickable(false);
        alertCard.setFocusable(false);
        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.crisp_sdk_chat_alert_blue_background));
        alertCard.setVisibility(View.VISIBLE);

        updatePlaceholderHeight(alertCard);
    }

    private static void onRequestPhone() {
        SocketManager.getInstance().requestAttribute(ChatAttribute.PHONE);
    }

    private static void onRequestEmail() {
        SocketManager.getInstance().requestAttribute(ChatAttribute.EMAIL);
    }

    private void openSettingsLink(final SettingsEvent settingsEvent, final View view) {
        settingsEvent.status.getLink().open(requireContext());
    }

    /**
     * Phone-only means the contact fields hold exactly PHONE. Any other set, including an empty
     * one or PHONE with EMAIL, falls back to the email prompt. isBlocked selects the string
     * variant for a required contact.
     */
    private void showSettingsAlert(final SettingsEvent settingsEvent, final boolean isBlocked, final Context context) {
        final AbstractCollection<ChatAttribute> contactFields = settingsEvent.options.getContactFields();
        final boolean isPhoneOnly = contactFields.contains(ChatAttribute.PHONE) && contactFields.size() == 1;

        alertIcon.setImageResource(R.drawable.crisp_sdk_alert_notification_icon);
        alertIcon.setVisibility(View.VISIBLE);

        if (isPhoneOnly) {
            alertText.setText(ThemeResolver.Strings.getPhoneAlert(context, isBlocked));
            alertCard.setOnClickListener(view -> onRequestPhone());
        } else {
            alertText.setText(ThemeResolver.Strings.getEmailAlert(context, isBlocked));
            alertCard.setOnClickListener(view -> onRequestEmail());
        }

        alertCard.setClickable(true);
        alertCard.setFocusable(true);
        alertCard.setCardBackgroundColor(context.getResources().getColor(R.color.crisp_sdk_chat_alert_yellow_background));
        alertCard.setVisibility(View.VISIBLE);

        updatePlaceholderHeight(alertCard);
    }

    /**
     * There is only one alert card, so the first matching case wins: session error, required
     * contact, pending required message, optional contact, active chat, closed chat, else hidden.
     * Example: askContact true, contactRequired false and a required message set show the form
     * alert, not the contact prompt.
     */
    private void updateAlerts(final Context context) {
        final ConfigManager configManager = ConfigManager.getInstance();
        final SettingsEvent settingsEvent = configManager.getSettings();
        final SessionJoinedEvent sessionEvent = configManager.getSession();
        final ChatMessage requiredMessage = configManager.getRequiredMessage();

        // Without both settings and a session nothing can be judged, so the card is hidden.
        if (settingsEvent == null || sessionEvent == null) {
            hideAlert();
            return;
        }

        final boolean askContact = sessionEvent.shouldAskContact();
        final boolean contactRequired = settingsEvent.options.isContactRequired();
        final ChatState chatState = sessionEvent.getChatState();
        // Active is tested before closed, so a state reporting both shows the session alert.
        final boolean chatIsActive = chatState.isActive();
        final boolean chatIsClosed = chatState.isClosed();

        if (sessionEvent.hasError()) {
            showErrorAlert(context);
        } else if (askContact && contactRequired) {
            showSettingsAlert(settingsEvent, true, context);
        } else if (requiredMessage != null) {
            showFormAlert(requiredMessage, context);
        } else if (askContact) {
            showSettingsAlert(settingsEvent, false, context);
        } else if (chatIsActive) {
            showSessionAlert(sessionEvent, context);
        } else if (chatIsClosed) {
            showNewMessagesAlert(context);
        } else {
            hideAlert();
        }
    }

    private void startOfflineAnimation() {
        offlineAnimator.start();
    }

    private void stopOfflineAnimation() {
        // end() rather than cancel() jumps to the last keyframe, alpha 1, so a hidden icon is not
        // left half faded.
        offlineAnimator.end();
    }

    /* Website and game */

    /**
     * Back to the conversation: the page shown over it goes, the banners and alerts are checked.
     */
    public void refresh() {
        web.setVisibility(View.GONE);
        // Loading about:blank drops the previous page instead of leaving it loaded behind the
        // hidden view.
        web.loadUrl("about:blank");
        gameShown = false;
        refreshState(requireContext());
    }

    /**
     * Shows a page of the website over the conversation.
     */
    public void openWebsite(String url) {
        // Clearing the flag makes isWebsiteShown true once the view is visible, even if a game was
        // open before.
        gameShown = false;
        web.loadUrl(url);
        web.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the waiting game over the conversation.
     */
    public void openGame(String url) {
        web.loadUrl(url);
        web.setVisibility(View.VISIBLE);
        gameShown = true;
    }

    /**
     * The two checks exclude each other, and both read false after refresh().
     */
    public boolean isWebsiteShown() {
        return web.getVisibility() == View.VISIBLE && !gameShown;
    }

    public boolean isGameShown() {
        return web.getVisibility() == View.VISIBLE && gameShown;
    }

    /* Event Listeners */

    private static class ConnectivityListener implements ForegroundTracker.NetworkListener {

        /**
         * Holds the fragment strongly; the listener is created with it and removed in onPause.
         */
        final ChatMainFragment fragment;

        /* Constructor */

        public ConnectivityListener(final ChatMainFragment client) {
            fragment = client;
        }

        /* Helper methods */

        private void handleOnline() {
            // Returns early when FragmentUtils reports the fragment is not attached, so posted
            // work arriving late does not touch views.
            if (!FragmentUtils.isAttached(fragment)) return;

            // Network return alone is not enough: the banner hides only if the socket is also
            // connected. handleSocketConnected checks the reverse, so whichever of the two arrives
            // second hides it.
            if (ChatboxState.isSocketConnected()) {
                fragment.setOfflineVisible(false);
            }
        }

        private void handleOffline() {
            if (!FragmentUtils.isAttached(fragment)) return;

            // Network loss and socket disconnect both request the banner, subject to the
            // dead-banner rule in setOfflineVisible.
            fragment.setOfflineVisible(true);
        }

        /* Overrides */
        @Override
        public void onNetworkLost() {
            // Work is handed to DelayedRunner.post instead of running inside the callback.
            DelayedRunner.post(this::handleOffline);
        }

        @Override
        public void onNetworkAvailable() {
            DelayedRunner.post(this::handleOnline);
        }

    }

    /**
     * Package-visible, unlike ConnectivityListener, and exposes static invoke methods that run its
     * handlers directly.
     */
    static class SessionListener implements SocketManager.ChatEventListener {

        final ChatMainFragment fragment;

        /* Constructor */

        public SessionListener(final ChatMainFragment client) {
            fragment = client;
        }

        /* Helper methods */

        private void handleSocketConnected() {
            if (!FragmentUtils.isAttached(fragment)) return;

            // The network check uses the application context.
            final boolean networkOn = ForegroundTracker.isNetworkAvailable(fragment.requireContext().getApplicationContext());

            if (networkOn) {
                fragment.setOfflineVisible(false);
            }
        }

        private void handleSocketDisconnected() {
            if (!FragmentUtils.isAttached(fragment)) return;

            fragment.setOfflineVisible(true);
        }

        private void handleMessageReceived() {
            if (!FragmentUtils.isAttached(fragment)) return;
            // Message changes re-run only the alert choice, not the dead banner.
            fragment.updateAlerts(fragment.requireContext());
        }

        private void handleMessageUpdated() {
            if (!FragmentUtils.isAttached(fragment)) return;
            fragment.updateAlerts(fragment.requireContext());
        }

        private void handleMessageRemoved() {
            if (!FragmentUtils.isAttached(fragment)) return;
            fragment.updateAlerts(fragment.requireContext());
        }

        private void handleSessionJoined() {
            if (!FragmentUtils.isAttached(fragment)) return;

            // A new session carries new health and chat state, so the dead banner and the alerts
            // are both re-evaluated.
            fragment.updateDeadBanner();
            fragment.updateAlerts(fragment.requireContext());
        }

        private void handleSettingsUpdated() {
            if (!FragmentUtils.isAttached(fragment)) return;

            // Only texts are reapplied; banner visibility and alerts keep their state until a
            // session or message event.
            fragment.updateBannerTexts(fragment.requireContext());
        }

        /* Overrides */

        @Override
        public void onSocketConnected() {
            DelayedRunner.post(this::handleSocketConnected);
        }

        @Override
        public void onSocketDisconnected() {
            DelayedRunner.post(this::handleSocketDisconnected);
        }

        @Override
        public void onSettingsUpdated(SettingsEvent settingsEvent) {
            // The event argument is not used; handlers read current state from ConfigManager.
            DelayedRunner.post(this::handleSettingsUpdated);
        }

        @Override
        public void onSessionJoined(SessionJoinedEvent sessionEvent) {
            DelayedRunner.post(this::handleSessionJoined);
        }

        @Override
        public void onMessageReceived(ChatMessage message) {
            DelayedRunner.post(this::handleMessageReceived);
        }

        @Override
        public void onMessageUpdated(ChatMessage chatMessage) {
            DelayedRunner.post(this::handleMessageUpdated);
        }

        @Override
        public void onMessageRemoved(ChatMessage chatMessage) {
            DelayedRunner.post(this::handleMessageRemoved);
        }

        /* Empty overrides */

        @Override
        public void onOperatorAssigned(String operatorId, String userId) {
        }

        /**
         * This and the other empty handlers change nothing on this screen. Only connection,
         * settings, session and message events have effects.
         */
        @Override
        public void onAvailabilityChanged(boolean available) {
        }

        @Override
        public void onAttributeRequested(final ChatAttribute attribute) {
        }

        @Override
        public void onTypingChanged(boolean typing) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onSessionExpired() {
        }

        @Override
        public void onMessageSendFailed(final ChatMessage message) {
        }

        @Override
        public void onMessageRead(final ChatMessage message) {
        }

        @Override
        public void onMessageDelivered(final ChatMessage chatMessage) {
        }

        @Override
        public void onMessageSent(final ChatMessage message) {
        }

        @Override
        public void onHistoryLoaded() {
        }

        @Override
        public void onMessagesRead(List<Long> messageFingerprints) {
        }

        @Override
        public void onConnectionEvent(final ConnectionEvent connectionEvent) {
        }

        @Override
        public void onFileReceived(final FileMessage fileMessage) {
        }

        @Override
        public void onArticlesSuggested(final ArticleSuggestedEvent event) {
        }

        @Override
        public void onArticlesSearched(final ArticleSearchedEvent event) {
        }

        @Override
        public void onAnimationsListed(final AnimationListedEvent event) {
        }

        @Override
        public void onArticleOpened(final ArticleSearchedEvent.Article article) {
        }

        @Override
        public void onError(final Throwable error) {
        }

        @Override
        public void onHelpdeskChannelsLoaded(final List<HelpdeskChannel> channels) {
        }

        @Override
        public void onSessionReset() {
        }

        @Override
        public void onUploadStarted() {
        }

        @Override
        public void onUploadFinished() {
        }

        @Override
        public void onAnimationReceived(final AnimationMessage message) {
        }

        @Override
        public void onHistoryEnded() {
        }

        @Override
        public void onTypingStarted() {
        }

        @Override
        public void onChatboxOpened() {
        }

        @Override
        public void onChatboxClosed() {
        }

        @Override
        public void onTypingStopped() {
        }

        @Override
        public void onUploadUrlReceived(final UploadUrlEvent event) {
        }

        /* The forms ChatRunnable calls */

        public static void invokeConnected(SessionListener listener) {
            // These run a handler at once, skipping DelayedRunner.post but keeping the attachment
            // check.
            listener.handleSocketConnected();
        }

        public static void invokeDisconnected(SessionListener listener) {
            listener.handleSocketDisconnected();
        }

        public static void invokeChatOpened(SessionListener listener) {
            // Chat opened maps to the message-received handler, which re-runs the alert choice.
            listener.handleMessageReceived();
        }

        public static void invokeSessionLoaded(SessionListener listener) {
            listener.handleSessionJoined();
        }

        public static void invokeChatClosed(SessionListener listener) {
            // Chat closed and session expired both end in updateAlerts, through the removed and
            // updated handlers.
            listener.handleMessageRemoved();
        }

        public static void invokeSessionExpired(SessionListener listener) {
            listener.handleMessageUpdated();
        }

        public static void invokeReset(SessionListener listener) {
            // Reset reapplies only the banner texts.
            listener.handleSettingsUpdated();
        }

    }

}
