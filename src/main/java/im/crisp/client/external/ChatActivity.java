/*
 * Hosts the chat UI in a bottom sheet. onCreate checks that a website is configured, applies theme
 * and window insets, and then calls resumeOrOpenSession. That method checks whether an incoming
 * notification intent points at a session other than the current one. If so, the SDK is
 * reconfigured for that website and a fresh ContentFragment replaces the old one; if that session
 * is unknown, the activity finishes. Pause and resume are reported to Crisp and ForegroundTracker,
 * and setupBottomSheet ties hiding the sheet to closing the activity.
 */
package im.crisp.client.external;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import im.crisp.client.R;
import im.crisp.client.external.notification.CrispNotificationClient;
import im.crisp.client.internal.socket.ChatboxState;
import im.crisp.client.internal.config.ConfigManager;
import im.crisp.client.internal.errors.ConfigurationError;
import im.crisp.client.internal.fragments.ContentFragment;
import im.crisp.client.internal.connectivity.ForegroundTracker;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.ui.SystemBarsController;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;

import unnamed.CompatContextListener;
import unnamed.CompatStateProvider;
import unnamed.LogOutlines;

/**
 * The activity that contains the UI of the Crisp ChatBox SDK.
 * Hosts {@link ContentFragment} inside a bottom sheet.
 */
public final class ChatActivity extends FragmentActivity {
    /**
     * Stays null until setupBottomSheet runs, so expandSheet or expandBottomSheet must not be
     * reached before setup.
     */
    private BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    /**
     * Both hooks are registered in the constructor so they are in place before super.onCreate
     * restores saved state and dispatches context availability.
     */
    public ChatActivity() {
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new CompatStateProvider(this));
        addOnContextAvailableListener(new CompatContextListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Ensure SDK has been configured before proceeding
        ensureConfigured();

        // This runs before the finishing check, so Crisp is told about creation even when
        // ensureConfigured has just finished the activity.
        Crisp.onActivityCreated(this);

        // The framework requires super.onCreate on every path, including the finishing one, so the
        // early return comes only after it.
        super.onCreate(savedInstanceState);
        // Not configured: ensureConfigured has finished the activity, so nothing is set up.
        if (isFinishing()) {
            return;
        }

        // Apply resolved theme before inflating layout
        setTheme(ThemeResolver.resolveTheme(this));

        setContentView(R.layout.crisp_sdk_activity_chat);

        // Apply window insets to the overlay container
        Window window = getWindow();
        View container = findViewById(R.id.crisp_sdk_overlay);
        final SystemBarsController systemBarsController = new SystemBarsController(window);

        ViewCompat.setOnApplyWindowInsetsListener(container, systemBarsController);
        // setWindowInsetsAnimationCallback exists only from API 30, so older devices get inset
        // dispatch without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            container.setWindowInsetsAnimationCallback(systemBarsController.animationCallback());
        }

        // Resume the session, showing the chat fragment on first creation
        resumeOrOpenSession(getIntent(), savedInstanceState == null);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        // Passing false means a plain new intent never adds a second fragment; only a switch to
        // another session replaces the fragment, through showChatbox.
        resumeOrOpenSession(intent, false);
    }

    @Override
    public void onPause() {
        Crisp.onActivityPaused(this);
        ForegroundTracker.leaveForeground(getApplicationContext());
        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // The activity is marked foreground only after super.onPostResume, and onPause undoes this
        // in the reverse order before super.onPause.
        ForegroundTracker.enterForeground(getApplicationContext());
        Crisp.onActivityResumed(this);
    }

    /**
     * For example, a notification for session B while A is current goes to showChatbox if B is
     * stored, or finishes the activity if it is not. Non-Crisp intents and intents for the current
     * session fall through to resume the configured website's stored session.
     */
    private void resumeOrOpenSession(@NonNull Intent intent, boolean shouldShowChatFragment) {
        boolean isDebugLogLevel = Crisp.getLogLevel().isAtLeast(Logger.Level.DEBUG);

        if (
            CrispNotificationClient.isCrispIntent(intent)
            && !CrispNotificationClient.isCurrentSession(this, intent)
        )
        {
            String websiteId = CrispNotificationClient.getWebsite(intent);
            String sessionId = CrispNotificationClient.getSessionId(intent);
            String tag = null;
            if(websiteId != null && sessionId != null) {
                tag = sessionId + " (website: " + websiteId + ") ";
            }

            if(CrispNotificationClient.isSessionExist(this, intent)) {
                // Session and website ids appear only when the level passes isAtLeast(DEBUG);
                // otherwise an empty string takes the tag's place.
                LogOutlines.appendAndLog(new StringBuilder("Session "), isDebugLogLevel ? tag : "",
                        "exists, switching website and opening chatbox...", Logger.Level.INFO, "Crisp");
                showChatbox(intent);
            } else {
                LogOutlines.appendAndLog(new StringBuilder("Session "), isDebugLogLevel ? tag : "",
                        "not found, abort chatbox opening...", Logger.Level.WARN, "Crisp");
                finish();
            }
            return;
        }

        ConfigManager configManager = ConfigManager.getInstance(this);
        String currentWebsite = configManager.getWebsiteId();
        SessionJoinedEvent pushSession = null;
        if(currentWebsite != null) {
            pushSession = configManager.getSession(currentWebsite);
        }

        String tag = null;
        if(currentWebsite != null && pushSession != null) {
            tag = pushSession.getSessionId() + " (website: " + currentWebsite + ")";
        }

        LogOutlines.appendAndLog(new StringBuilder("Resuming session "), isDebugLogLevel ? tag : "", "...",
                Logger.Level.INFO, "Crisp");
        // The chatbox is marked active on every path reaching here, whether or not a fragment is
        // added.
        ChatboxState.setActive(true);

        if (shouldShowChatFragment) {
            showChatFragment();
        }
    }

    private void handleNewIntent(@NonNull Intent intent) {
        configureAndHandle(intent);
    }

    /**
     * Reconfigures Crisp for the intent's website, then reruns resumeOrOpenSession with true so a
     * new ContentFragment is added for that session. redirectNewIntent takes this route directly,
     * without the current-session check.
     */
    private void configureAndHandle(Intent intent) {
        Crisp.configure(this, CrispNotificationClient.getWebsite(intent));
        resumeOrOpenSession(intent, true);
    }

    /**
     * Adds rather than replaces, so the placeholder must already be empty. onCreate calls this
     * only when there is no saved state, since the FragmentManager recreates restored fragments
     * itself, and showChatbox removes the old fragment first.
     */
    private void showChatFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ContentFragment contentFragment = new ContentFragment();
        fragmentTransaction.add(R.id.crisp_sdk_fragment_content_placeholder, contentFragment, null);

        fragmentTransaction.commit();
    }

    private void ensureConfigured() {
        // The application context is used here, while resumeOrOpenSession passes the activity to
        // ConfigManager.getInstance.
        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
        String resolvedWebsiteId = configManager.getWebsiteId();

        if (resolvedWebsiteId == null) {
            String message = "Crisp ChatBox SDK has not been configured yet. Please make sure to call Crisp.configure(Context ctx, String websiteID) first!";
            Crisp.reportError("Crisp", new ConfigurationError(message));
            finish();
        }
    }

    private void showChatbox(Intent intent) {
        Runnable action = () -> {
            configureAndHandle(intent);
        };

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.crisp_sdk_fragment_content_placeholder);
        // runOnCommit delays reconfiguring until the removal has committed, so the new fragment is
        // not added beside the old one.
        if(fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.runOnCommit(action);
            transaction.commit();
        } else {
            // With no fragment in the placeholder there is nothing to remove, so the switch runs
            // at once.
            action.run();
        }
    }

    public static void redirectNewIntent(ChatActivity instance, @NonNull Intent intent) {
        instance.handleNewIntent(intent);
    }

    public static void expandSheet(ChatActivity instance) {
        instance.expandBottomSheet();
    }

    public void setupBottomSheet() {
        // Once per activity: a replaced ContentFragment calls this again, and a second hide would
        // reach the callback below and finish the activity.
        if (bottomSheetBehavior != null) {
            return;
        }
        FrameLayout bottomSheet = findViewById(R.id.crisp_sdk_bottomsheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a
        // CoordinatorLayout child with a BottomSheetBehavior, so the layout must keep that
        // structure.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Skipping the collapsed state means a downward drag from expanded goes straight to
        // hidden, which the callback turns into closing the activity.
        bottomSheetBehavior.setSkipCollapsed(true);

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Finishing on HIDDEN is safe only because this callback is added after the
                    // initial hide, the only one setup makes, so that hide never closes the
                    // activity. The zero transition arguments close it with no exit animation.
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        Runnable action = () -> {
            expandBottomSheet();
        };
        // Expansion is handed to DelayedRunner with zero delay instead of running inline, after
        // the initial hidden state has been set.
        DelayedRunner.postDelayed(action, 0L);
    }

    private void expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
