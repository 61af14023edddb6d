/*
 * Receives article search and suggestion results from SocketManager and posts each one as an
 * EventRunnable through DelayedRunner. The static invoke methods then pass the results to
 * HelpdeskFragment, but only if FragmentUtils.isActive accepts it. invokeRefresh returns the
 * helpdesk to its lists and runs a new search.
 */
package im.crisp.client.internal.fragments;

import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.event.ArticleSuggestedEvent;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.utils.DelayedRunner;
import im.crisp.client.internal.utils.FragmentUtils;

/**
 * The helpdesk's listener: articles searched and suggested.
 */
class HelpdeskListener implements SocketManager.ChatEventListener {
    private final HelpdeskFragment fragment;

    HelpdeskListener(HelpdeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArticlesSearched(ArticleSearchedEvent event) {
        DelayedRunner.post(new EventRunnable(this, event, (byte) 10));
    }

    @Override
    public void onArticlesSuggested(ArticleSuggestedEvent event) {
        DelayedRunner.post(new EventRunnable(this, event, (byte) 11));
    }

    public static void invokeArticlesSearched(HelpdeskListener listener, ArticleSearchedEvent event) {
        if (FragmentUtils.isActive(listener.fragment)) {
            // The results replace the list entirely, because showResults clears it before adding
            // rows.
            listener.fragment.showResults(event.getResults());
        }
    }

    public static void invokeArticlesSuggested(HelpdeskListener listener, ArticleSuggestedEvent event) {
        if (FragmentUtils.isActive(listener.fragment)) {
            // Suggestions are plain strings, and each is shown as a row that searches that string
            // when tapped.
            listener.fragment.showSuggestions(event.getResults());
        }
    }

    public static void invokeRefresh(HelpdeskListener listener) {
        if (FragmentUtils.isActive(listener.fragment)) {
            listener.fragment.refresh();
        }
    }
}
