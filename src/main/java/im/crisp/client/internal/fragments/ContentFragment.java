package im.crisp.client.internal.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.crisp.client.R;
import im.crisp.client.external.ChatActivity;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.dialogs.DebugDialog;
import im.crisp.client.internal.dialogs.GalleryDialog;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.helpdesk.channels.HelpdeskChannel;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.util.ClientInfo;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.FragmentUtils;
import im.crisp.client.internal.utils.PermissionManager;

import java.util.List;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The fragment that hosts the chat child fragments and takes care of swapping them.
 */
public final class ContentFragment extends Fragment {

    private static final String HEADER_TAG = "im.crisp.client.header";
    private static final String CHAT_TAG = "im.crisp.client.chat";
    private static final String HELPDESK_TAG = "im.crisp.client.helpdesk";
    private static final String GALLERY_TAG = "im.crisp.client.gallery";

    /**
     * This one instance is added in onResume and removed in onPause, so socket events reach the
     * fragment only while it is resumed. Replacing the instance would leave the old one
     * registered.
     */
    private final SocketManager.ChatEventListener eventListener = new ContentListener(this);
    private View closeButton;
    private ViewGroup loadingContainer;
    private ViewGroup loadedContainer;
    private ViewGroup failedContainer;
    private View retryButton;
    private View cancelButton;
    private FrameLayout channelsPlaceholder;
    private FrameLayout mediaPlaceholder;
    private FrameLayout feedbackPlaceholder;
    // 0 until the theme mode of the activity was first read
    private int themeState = 0;

    /**
     * Attach here is paired with detach in onDetach; keep both when moving either.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PermissionManager.getInstance().attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_content, container, false);

        loadingContainer = layout.findViewById(R.id.crisp_sdk_content_loading);
        closeButton = layout.findViewById(R.id.crisp_sdk_skeleton_close_button);
        loadedContainer = layout.findViewById(R.id.crisp_sdk_content_loaded);
        failedContainer = layout.findViewById(R.id.crisp_sdk_content_failed);
        retryButton = layout.findViewById(R.id.crisp_sdk_error_button_retry);
        cancelButton = layout.findViewById(R.id.crisp_sdk_error_button_cancel);
        channelsPlaceholder = layout.findViewById(R.id.crisp_sdk_fragment_channels_placeholder);
        mediaPlaceholder = layout.findViewById(R.id.crisp_sdk_fragment_media_placeholder);
        feedbackPlaceholder = layout.findViewById(R.id.crisp_sdk_fragment_feedback_placeholder);
        FloatingActionButton debugButton = layout.findViewById(R.id.crisp_sdk_fab_debug);
        // The button is always hidden here, yet its click handler is still bound, so making it
        // visible is enough to reach the debug dialog.
        debugButton.setVisibility(View.GONE);
        debugButton.setOnClickListener(this::showDebugDialog);

        // Initial children are added only on first creation. When the view is rebuilt with saved
        // state, nothing is added again, and the show methods find children only by tag; a
        // restored channels panel is shown again.
        if (savedInstanceState == null) {
            addInitialFragments();
        } else if (getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_channels_placeholder) != null) {
            showChannelsPlaceholder();
        }
        // Runs on every view creation. The first run records the theme mode; later runs recreate
        // the activity if the mode has changed.
        checkThemeChange();
        bindClickListeners();
        // Every new view starts in the loading state with no retry handler. A session-joined event
        // moves it to loaded, and an API error moves it to failed.
        showLoadingState();

        return layout;
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClicked);
        cancelButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onDetach() {
        PermissionManager.getInstance().detach(this);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added after super.onResume and removed before super.onPause.
        SocketManager.getInstance().addListener(eventListener);
    }

    @Override
    public void onPause() {
        SocketManager.getInstance().removeListener(eventListener);
        super.onPause();
    }

    private void showDebugDialog(View v) {
        if (FragmentUtils.isAlive(this)) {
            DebugDialog.newInstance().show(getParentFragmentManager(), null);
        }
    }

    /**
     * Called when the cancel button in the failed view was clicked.
     *
     * @param v The view that was clicked
     */
    private void onBackClicked(View v) {
        finishActivity();
    }

    /**
     * Called when the close button of the loading view was clicked.
     *
     * @param v The view that was clicked
     */
    private void onCloseClicked(View v) {
        finishActivity();
    }

    /**
     * Finishes the parent activity if possible.
     */
    private void finishActivity() {
        // When no activity is returned, the click does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shows the error state.
     */
    private void showErrorState(final Runnable retryRunnable) {
        // Each error replaces the retry handler, so only the latest retry action runs. The loading
        // and loaded states clear it again so a stale action cannot fire.
        retryButton.setOnClickListener(v -> onRetryClicked(retryRunnable, v));
        failedContainer.setVisibility(View.VISIBLE);
        loadedContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the loading state.
     */
    private void showLoadingState() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadedContainer.setVisibility(View.GONE);
        failedContainer.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
    }

    /**
     * Shows the loaded state.
     */
    private void showLoadedState() {
        loadedContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        failedContainer.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
    }

    /**
     * Called when the retry button in the failed view was clicked.
     *
     * @param retryRunnable An item of code that will be executed on each retry click
     * @param v             The view that was clicked
     */
    private void onRetryClicked(final Runnable retryRunnable, View v) {
        // The retry action runs before the loading state is shown. If it throws, the view stays in
        // the failed state.
        retryRunnable.run();
        showLoadingState();
    }

    /**
     * Requests to show the chat fragment.
     *
     * @param animated Whether the display of that chat fragment should be animated
     */
    public void showContent(boolean animated) {
        showChatFragment(animated, null, null);
    }

    /**
     * Requests to show the helpdesk fragment.
     *
     * @param animated Whether the display of that helpdesk fragment should be animated
     */
    public void showHelpdesk(boolean animated) {
        showHelpdeskFragment(animated, null);
    }

    /**
     * Requests to open the game in the chat.
     */
    public void openGame() {
        showChatFragment(false, null, "https://game.crisp.chat/");
    }

    /**
     * Requests to open a chat with a given website.
     *
     * @param websiteId A website to open the chat with
     * @param encodedUrl A URL to open in the chat
     */
    public void openChatWith(String websiteId, String encodedUrl) {
        showChatFragment(false, websiteId, encodedUrl);
    }

    /**
     * Requests to open an article topic in helpdesk.
     *
     * @param article Opened article
     */
    public void openHelpdeskTopic(ArticleSearchedEvent.Article article) {
        showHelpdeskFragment(false, article);
    }

    /**
     * Shows the chat fragment.
     *
     * @param animated Whether the display of that chat fragment should be animated
     * @param websiteId    A website to open the chat with
     * @param encodedUrl A URL to open in the chat
     */
    private void showChatFragment(boolean animated, String websiteId, String encodedUrl) {
        // When the fragment is not alive, or isStateSaved() is true, the request is dropped with no signal to
        // the caller.
        if (!FragmentUtils.isAlive(this)) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment;

        // Remove other owned fragments if necessary
        fragment = fragmentManager.findFragmentByTag(HELPDESK_TAG);
        // Only a visible helpdesk fragment is passed to hide(...). A hidden or missing one is left
        // alone.
        if (fragment != null && fragment.isVisible()) {
            fragmentTransaction.hide(fragment);
        }

        // Handle chat fragment
        fragment = fragmentManager.findFragmentByTag(CHAT_TAG);
        // If CHAT_TAG holds no ChatMainFragment, commit() still runs on this transaction, so the
        // helpdesk step queued above is kept even though no chat is shown.
        if (!(fragment instanceof ChatMainFragment)) {
            fragmentTransaction.commit();
            return;
        }
        if (!fragment.isVisible()) {
            fragmentTransaction.show(fragment);
        }
        final ChatMainFragment chatFragment = (ChatMainFragment) fragment;
        //... with header
        fragment = fragmentManager.findFragmentByTag(HEADER_TAG);
        // Without a HeaderFragment, the chat step still passes through commit(), but the runOnCommit(...)
        // callback is never added. Neither the chat refresh nor the header update then happens.
        if (!(fragment instanceof HeaderFragment)) {
            fragmentTransaction.commit();
            return;
        }
        final HeaderFragment headerFragment = (HeaderFragment) fragment;
        // The header update goes through runOnCommit(...) rather than running here. The lambda captures
        // animated, websiteId and encodedUrl from this call.
        fragmentTransaction.runOnCommit(() -> ContentFragment.updateChatHeader(animated, chatFragment, headerFragment, websiteId, encodedUrl));
        fragmentTransaction.commit();
    }

    /**
     * Updates the chat header based on params.
     *
     * @param animated Whether the display of that chat fragment should be animated
     * @param chatFragment An instance of chat fragment
     * @param headerFragment An instance of header fragment
     * @param websiteId    A website to open the chat with
     * @param encodedUrl A URL to open in the chat
     */
    private static void updateChatHeader(boolean animated, Fragment chatFragment,
                                         Fragment headerFragment,
                                         String websiteId, String encodedUrl) {
        // Branch order decides the result: animated wins over any id or URL, a website needs both
        // id and URL, and a URL without an id takes the game branch.
        // Example: openChatWith(null, url) ends in the game branch.
        if (animated) {
            ((ChatMainFragment) chatFragment).refresh();
            ((HeaderFragment) headerFragment).showSection(HeaderFragment.Section.CHAT);
        } else if (websiteId != null && encodedUrl != null) {
            ((ChatMainFragment) chatFragment).openWebsite(encodedUrl);
            ((HeaderFragment) headerFragment).showWebsite(websiteId);
        } else if (encodedUrl != null) {
            ((ChatMainFragment) chatFragment).openGame(encodedUrl);
            ((HeaderFragment) headerFragment).showGameHeader();
        } else {
            // Website is checked before game, so if both report shown, the website header wins.
            if (((ChatMainFragment) chatFragment).isWebsiteShown()) {
                ((HeaderFragment) headerFragment).showWebsiteHeader();
            } else if (((ChatMainFragment) chatFragment).isGameShown()) {
                ((HeaderFragment) headerFragment).showGameHeader();
            } else {
                ((HeaderFragment) headerFragment).showSection(HeaderFragment.Section.CHAT);
            }
        }
    }

    /**
     * Shows the helpdesk fragment.
     *
     * @param animated Whether the display of that helpdesk fragment should be animated
     * @param article  An article to open, or null
     */
    private void showHelpdeskFragment(boolean animated, ArticleSearchedEvent.Article article) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment;

        // Remove other owned fragments if necessary
        fragment = fragmentManager.findFragmentByTag(CHAT_TAG);
        if (fragment != null && fragment.isVisible()) {
            fragmentTransaction.hide(fragment);
        }

        // Handle helpdesk fragment
        fragment = fragmentManager.findFragmentByTag(HELPDESK_TAG);
        // If HELPDESK_TAG holds no HelpdeskFragment, commit() still runs with the chat step queued
        // above.
        if (!(fragment instanceof HelpdeskFragment)) {
            fragmentTransaction.commit();
            return;
        }
        if (!fragment.isVisible()) {
            fragmentTransaction.show(fragment);
        }
        //... with header
        final Fragment headerFragment = fragmentManager.findFragmentByTag(HEADER_TAG);
        // A missing header does not stop the helpdesk step. updateHelpdeskHeader only skips the
        // section switch when headerFragment is not a HeaderFragment.
        final HelpdeskFragment helpdeskFragment = (HelpdeskFragment) fragment;
        fragmentTransaction.runOnCommit(() -> updateHelpdeskHeader(animated, helpdeskFragment, article, headerFragment));
        fragmentTransaction.commit();
    }

    /**
     * Updates the helpdesk header based on params.
     *
     * @param animated Whether the display of that chat fragment should be animated
     * @param helpdeskFragment An instance of helpdesk fragment
     * @param article  An article to open, or null
     * @param headerFragment An instance of header fragment
     */
    private static void updateHelpdeskHeader(boolean animated, Fragment helpdeskFragment,
                                             ArticleSearchedEvent.Article article, Fragment headerFragment) {
        // With animated set, the helpdesk refreshes and the article is ignored. An article opens
        // only when not animated. Both paths end on the HELPDESK section.
        if (animated) {
            ((HelpdeskFragment) helpdeskFragment).refresh();
        } else if (article != null) {
            ((HelpdeskFragment) helpdeskFragment).openArticle(article);
        }
        if (headerFragment instanceof HeaderFragment) {
            ((HeaderFragment) headerFragment).showSection(HeaderFragment.Section.HELPDESK);
        }
    }

    /**
     * Removes the media fragment if it was present on screen.
     */
    private void removeMediaFragment() {
        // Presence is decided by what findFragmentById(...) returns for the placeholder id. With a fragment
        // present, the placeholder is hidden only later through the runOnCommit(...) callback. With none, it
        // is hidden at once so an empty container does not stay visible.
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        Fragment mediaFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_media_placeholder);
        if (mediaFragment != null) {
            // Proceed with removal
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mediaFragment);
            ft.runOnCommit(this::hideMediaAnimated);
            ft.commit();
        } else {
            mediaPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the feedback fragment if it was present on screen.
     */
    private void removeFeedbackFragment() {
        // Same pattern as removeMediaFragment, keyed on the feedback placeholder.
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        Fragment feedbackFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder);
        if (feedbackFragment != null) {
            // Proceed with removal
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(feedbackFragment);
            ft.runOnCommit(this::hideFeedbackAnimated);
            ft.commit();
        } else {
            feedbackPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the channels fragment if it was present on screen.
     */
    private void removeChannelsFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        Fragment channelsFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_channels_placeholder);
        if (channelsFragment != null) {
            // Proceed with removal
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(channelsFragment);
            ft.runOnCommit(this::hideChannelsAnimated);
            ft.commit();
        } else {
            channelsPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the media fragment if it wasn't present on screen.
     */
    private void showMediaFragment() {
        // A new fragment is added only when the placeholder holds none, so repeated calls never
        // stack a second one. Otherwise only the container is made visible again.
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        // Check if the media fragment is not yet added
        Fragment mediaFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_media_placeholder);
        if (mediaFragment == null) {
            // Proceed with instantiation
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.crisp_sdk_fragment_media_placeholder, new MediaFragment(), null);
            ft.runOnCommit(this::showMediaPlaceholder);
            ft.commit();
        } else {
            mediaPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the feedback fragment if it wasn't present on screen.
     */
    private void showFeedbackFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        // Check if the feedback fragment is not yet added
        Fragment feedbackFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder);
        if (feedbackFragment == null) {
            // Proceed with instantiation
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.crisp_sdk_fragment_feedback_placeholder, new FeedbackFragment(), null);
            ft.runOnCommit(this::showFeedbackPlaceholder);
            ft.commit();
        } else {
            feedbackPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the channels fragment if it wasn't present on screen.
     *
     * @param channels A list of channels to show
     */
    private void showChannels(List<HelpdeskChannel> channels) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        // Check if the channels fragment is not yet added
        Fragment channelsFragment =
                fm.findFragmentById(R.id.crisp_sdk_fragment_channels_placeholder);
        if (channelsFragment == null) {
            // Proceed with instantiation
            FragmentTransaction ft = fm.beginTransaction();
            // The list reaches only a newly created ChannelsFragment. When one is already placed,
            // a newer list passed here is not used.
            ft.add(R.id.crisp_sdk_fragment_channels_placeholder, new ChannelsFragment(channels), null);
            ft.runOnCommit(this::showChannelsPlaceholder);
            ft.commit();
        } else {
            channelsPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds initial child fragments.
     */
    private void addInitialFragments() {
        if (!FragmentUtils.isAlive(this)) {
            return;
        }
        // The header gets its own placeholder, while helpdesk and chat share the content
        // placeholder, with chat added last. These tags are the ones findFragmentByTag(...) searches in
        // showChatFragment and showHelpdeskFragment. Renaming one makes those methods return
        // early.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Attach the header
        ft.add(R.id.crisp_sdk_fragment_header_placeholder, new HeaderFragment(), HEADER_TAG);
        // Attach and hide the helpdesk fragment
        HelpdeskFragment helpdeskFragment = new HelpdeskFragment();
        ft.add(R.id.crisp_sdk_fragment_content_placeholder, helpdeskFragment, HELPDESK_TAG);
        ft.hide(helpdeskFragment);
        // Attach the chat fragment
        ChatMainFragment chatFragment = new ChatMainFragment();
        ft.add(R.id.crisp_sdk_fragment_content_placeholder, chatFragment, CHAT_TAG);
        ft.commit();
    }

    /**
     * Checks if the source activity theme mode changed. If so, refresh.
     */
    private void checkThemeChange() {
        Activity activity = requireActivity();
        // Only a ChatActivity host is handled. Other hosts get neither the bottom sheet setup nor
        // recreation.
        if (activity instanceof ChatActivity) {
            // 0 marks the mode as not read yet. If getThemeMode itself returns 0, the next call
            // takes this branch again instead of comparing. The activity sets up its bottom sheet
            // once, so a later fragment's call leaves it as it is.
            if (themeState == 0) {
                themeState = ThemeResolver.getThemeMode(activity);
                ((ChatActivity) activity).setupBottomSheet();
            } else if (ThemeResolver.getThemeMode(activity) != themeState) {
                // A differing mode recreates the activity, and themeState is not updated first.
                activity.recreate();
            }
        }
    }

    /**
     * Registers a token for push notifications.
     */
    private void registerPushToken() {
        // Without a notification client, nothing is configured or registered, not even a stored
        // token.
        if (!CrispNotificationClient.isAvailable()) {
            return;
        }
        Context context = requireContext();
        ConfigManager configManager = ConfigManager.getInstance(context);
        SettingsEvent settings = configManager.getSettings();
        // Notification settings are applied only once settings exist. The token steps below run
        // either way.
        if (settings != null) {
            CrispNotificationClient.configure(context, settings.getNotificationSettings(), settings.getNotificationOptions());
        }
        // A token stored from an earlier request is re-registered through the socket. A new one is
        // requested only when none is stored.
        String lastRequestedToken = configManager.getPushToken();
        if (lastRequestedToken != null) {
            SocketManager.getInstance()
                    .registerPushToken(context, lastRequestedToken);
        } else {
            CrispNotificationClient.requestToken(token -> sendPushToken(context, token));
        }
    }

    /**
     * Check if the feedback fragment is placed on screen.
     *
     * @return Whether the feedback fragment is on screen
     */
    private boolean hasFeedbackFragment() {
        return getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_feedback_placeholder) != null;
    }

    /**
     * Check if the media fragment is placed on screen.
     *
     * @return Whether the media fragment is on screen
     */
    private boolean hasMediaFragment() {
        return getChildFragmentManager().findFragmentById(R.id.crisp_sdk_fragment_media_placeholder) != null;
    }

    /**
     * Shows the channels fragment's placeholder.
     */
    private void showChannelsPlaceholder() {
        channelsPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the feedback fragment's placeholder.
     */
    private void showFeedbackPlaceholder() {
        feedbackPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the media fragment's placeholder.
     */
    private void showMediaPlaceholder() {
        mediaPlaceholder.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the channels fragment's placeholder.
     */
    private void hideChannels() {
        channelsPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Hides the channels fragment's placeholder, animated.
     */
    private void hideChannelsAnimated() {
        // The placeholder stays visible for the theme's motionDurationShort3 before being set
        // GONE. When the theme does not define it, 150 ms is used.
        int[] attrs = new int[]{com.leflycloud.app.R.attr.motionDurationShort3};
        TypedArray ta = channelsPlaceholder.getContext().getTheme().obtainStyledAttributes(attrs);
        int animationDuration = ta.getInt(0, 150);
        // The TypedArray must not be read after recycle.
        ta.recycle();
        // Nothing cancels this posted hide. If the channels placeholder is shown again within the
        // delay, it is still set GONE when this fires.
        channelsPlaceholder.postDelayed(this::hideChannels, animationDuration);
    }

    /**
     * Hides the media fragment's placeholder.
     */
    private void hideMediaPlaceholder() {
        mediaPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Hides the media fragment's placeholder, animated.
     */
    private void hideMediaAnimated() {
        // Media and feedback wait for motionDurationShort4, or 200 ms when it is unset, compared
        // with 150 ms for channels. The same uncancelled delayed hide applies.
        int[] attrs = new int[]{com.leflycloud.app.R.attr.motionDurationShort4};
        TypedArray ta = mediaPlaceholder.getContext().getTheme().obtainStyledAttributes(attrs);
        int animationDuration = ta.getInt(0, 200);
        ta.recycle();
        mediaPlaceholder.postDelayed(this::hideMediaPlaceholder, animationDuration);
    }

    /**
     * Hides the feedback fragment's placeholder.
     */
    private void hideFeedbackPlaceholder() {
        feedbackPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Hides the feedback fragment's placeholder, animated.
     */
    private void hideFeedbackAnimated() {
        int[] attrs = new int[]{com.leflycloud.app.R.attr.motionDurationShort4};
        TypedArray ta = feedbackPlaceholder.getContext().getTheme().obtainStyledAttributes(attrs);
        int animationDuration = ta.getInt(0, 200);
        ta.recycle();
        feedbackPlaceholder.postDelayed(this::hideFeedbackPlaceholder, animationDuration);
    }

    /**
     * Toggles the media fragment on screen.
     */
    private void toggleMedia() {
        // The toggle depends only on whether findFragmentById(...) returns a fragment, not on the placeholder's
        // visibility.
        if (hasMediaFragment()) {
            removeMediaFragment();
        } else {
            showMediaFragment();
        }
    }

    /**
     * Toggles the feedback fragment on screen.
     */
    private void toggleFeedback() {
        if (hasFeedbackFragment()) {
            removeFeedbackFragment();
        } else {
            showFeedbackFragment();
        }
    }

    /**
     * Shows a gallery allowing to preview a single image or download a file.
     *
     * @param fileMessage An item of the gallery to preview
     */
    private void showGallery(FileMessage fileMessage) {
        if (!FragmentUtils.isAlive(this)) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // Only one gallery exists at a time. A request while a GALLERY_TAG fragment exists is
        // dropped, not queued, and the new file is not shown.
        if (fragmentManager.isStateSaved() ||
                fragmentManager.findFragmentByTag(GALLERY_TAG) != null) {
            return;
        }
        GalleryDialog dialog = GalleryDialog.newInstance(fileMessage);
        dialog.show(fragmentManager, GALLERY_TAG);
    }

    /**
     * Dismisses the currently displayed gallery if exists.
     */
    private void dismissGallery() {
        if (!FragmentUtils.isAlive(this)) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Fragment gallery =
                fragmentManager.findFragmentByTag(GALLERY_TAG);
        // The instanceof check also covers nothing being registered under GALLERY_TAG.
        if (gallery instanceof GalleryDialog) {
            ((GalleryDialog) gallery).dismiss();
        }
    }

    /**
     * Request for a POST_NOTIFICATIONS permission.
     */
    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on. Older versions return
        // here, so this path never triggers token registration; the session-joined path still
        // does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        Context context = requireContext();
        PermissionManager permissionManager = PermissionManager.getInstance();
        permissionManager.request(
                this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                context.getString(R.string.crisp_sdk_permission_notification_title, ClientInfo.getAppName(context)),
                context.getString(R.string.crisp_sdk_permission_notification_why),
                ThemeResolver.currentTheme.getThemeColor().getRegular(context),
                context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_ok),
                context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_pick_nothanks),
                PermissionManager.PermissionRequestType.LAUNCH_PERMISSION,
                this::refreshNotifications);
    }

    /**
     * Resolves the notifications and triggers revalidation of the token if relevant.
     *
     * @param grantResults The result (granted, denied) of each permission
     */
    private void refreshNotifications(Map<String, Boolean> grantResults) {
        // The session is revalidated even when the fragment is gone, and the grant map is never
        // read, so denial and approval lead to the same steps.
        SocketManager.getInstance().revalidateSession();
        if (FragmentUtils.isAlive(this)) {
            registerPushToken();
        }
    }

    private static void sendPushToken(final Context context, final String token) {
        // A null token is dropped without another request.
        if (token != null) {
            CrispNotificationClient.sendTokenToCrisp(context, token);
        }
    }

    // Accessors used by ContentListener

    public static void invokeShowErrorState(ContentFragment fragment, Runnable retryRunnable) {
        // These bridges add no liveness check. Each caller checks FragmentUtils.isAlive, or the
        // target method checks it itself.
        fragment.showErrorState(retryRunnable);
    }

    public static void invokeShowLoadedState(ContentFragment fragment) {
        fragment.showLoadedState();
    }

    public static void invokeRemoveFeedbackFragment(ContentFragment fragment) {
        fragment.removeFeedbackFragment();
    }

    public static void invokeRegisterPushToken(ContentFragment fragment) {
        fragment.registerPushToken();
    }

    public static void invokeShowChannels(ContentFragment fragment, List<HelpdeskChannel> channels) {
        fragment.showChannels(channels);
    }

    public static void invokeRequestNotificationPermission(ContentFragment fragment) {
        fragment.requestNotificationPermission();
    }

    public static void invokeRemoveChannelsFragment(ContentFragment fragment) {
        fragment.removeChannelsFragment();
    }

    public static void invokeRemoveMediaFragment(ContentFragment fragment) {
        fragment.removeMediaFragment();
    }

    public static void invokeThemeChanged(ContentFragment fragment) {
        fragment.checkThemeChange();
    }

    public static void invokeToggleFeedback(ContentFragment fragment) {
        fragment.toggleFeedback();
    }

    public static void invokeToggleMedia(ContentFragment fragment) {
        fragment.toggleMedia();
    }

    public static void invokeShowGallery(ContentFragment fragment, FileMessage fileMessage) {
        fragment.showGallery(fileMessage);
    }

    public static void invokeDismissGallery(ContentFragment fragment) {
        fragment.dismissGallery();
    }
}
