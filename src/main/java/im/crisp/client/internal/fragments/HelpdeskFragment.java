/*
 * Shows the helpdesk from layout: a search field, a suggestions list, a results list and an
 * article view. Each edit cancels and re-posts one shared search runnable 300 ms ahead, so only a
 * pause in typing reaches HelpdeskCallback and sends an ArticleSuggest and an ArticleSearch over
 * SocketManager. HelpdeskListener, registered only while the fragment is resumed, brings the
 * answers back into showResults and showSuggestions. openArticle and refresh switch between the
 * article view and the two lists.
 */
package im.crisp.client.internal.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.client.R;
import im.crisp.client.internal.event.ArticleSearchedEvent;
import im.crisp.client.internal.request.ArticleSearch;
import im.crisp.client.internal.request.ArticleSuggest;
import im.crisp.client.internal.socket.SocketManager;
import im.crisp.client.internal.ui.ThemeResolver;
import im.crisp.client.internal.utils.DelayedRunner;

import java.util.List;

/**
 * The helpdesk: a search field whose text is suggested and searched as it is typed, the articles
 * found (opened on a tap) or the suggestions, and the article opened.
 */
public final class HelpdeskFragment extends Fragment {

    /**
     * The debounce window: if "abc" is typed with less than 300 ms between keys, the first two
     * posts are cancelled and one search for "abc" runs 300 ms after the last key.
     */
    private static final long SEARCH_DELAY_MS = 300;

    private final HelpdeskListener listener = new HelpdeskListener(this);
    /**
     * Kept as one field so that each cancel targets the runnable posted earlier.
     */
    private final Runnable search = new ListenerRunnable(new HelpdeskCallback(this), (byte) 3);
    private EditText searchField;
    private LinearLayout suggestions;
    private LinearLayout results;
    private TextView article;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_fragment_helpdesk, container, false);
        searchField = layout.findViewById(R.id.crisp_sdk_helpdesk_search);
        suggestions = layout.findViewById(R.id.crisp_sdk_helpdesk_suggestions);
        results = layout.findViewById(R.id.crisp_sdk_helpdesk_results);
        article = layout.findViewById(R.id.crisp_sdk_helpdesk_article);
        searchField.setHint(ThemeResolver.Strings.getHelpdeskSearch(requireContext()));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                DelayedRunner.cancel(search);
                DelayedRunner.postDelayed(search, SEARCH_DELAY_MS);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        SocketManager.getInstance().addListener(listener);
    }

    @Override
    public void onPause() {
        SocketManager.getInstance().removeListener(listener);
        // Also cancels a pending search, so no search is sent after the fragment is paused.
        DelayedRunner.cancel(search);
        super.onPause();
    }

    /**
     * Sends the field's text as a suggestion request and a search.
     */
    void search() {
        // A blank field still sends both requests, with an empty query.
        final String query = searchField.getText().toString().trim();
        SocketManager.getInstance().send(new ArticleSuggest(query));
        SocketManager.getInstance().send(new ArticleSearch(query));
    }

    /**
     * Back to the results, searched anew.
     */
    public void refresh() {
        article.setVisibility(View.GONE);
        suggestions.setVisibility(View.VISIBLE);
        results.setVisibility(View.VISIBLE);
        search();
    }

    public void openArticle(ArticleSearchedEvent.Article opened) {
        // Title, category and excerpt go on separate lines, with a blank line before the excerpt.
        article.setText(opened.getTitle() + "\n" + opened.getCategory() + "\n\n" + opened.getExcerpt());
        article.setVisibility(View.VISIBLE);
        suggestions.setVisibility(View.GONE);
        results.setVisibility(View.GONE);
    }

    void showResults(List<ArticleSearchedEvent.Article> found) {
        results.removeAllViews();
        // An empty list still gets one row, the helpdesk's empty text, with no click action.
        if (found.isEmpty()) {
            addRow(results, ThemeResolver.Strings.getHelpdeskEmpty(requireContext()), null);
        }
        for (ArticleSearchedEvent.Article item : found) {
            // The tap does not open the article here; it dispatches onArticleOpened with the
            // tapped article to SocketManager's listeners.
            addRow(results, item.getTitle(), v -> SocketManager.getInstance().dispatch(l -> l.onArticleOpened(item)));
        }
    }

    void showSuggestions(List<String> suggested) {
        // Above the results: a tap on a suggestion searches it.
        suggestions.removeAllViews();
        for (String suggestion : suggested) {
            // Setting the text fires the TextWatcher, which schedules the debounced search for the
            // suggestion.
            addRow(suggestions, suggestion, v -> searchField.setText(suggestion));
        }
    }

    /**
     * Builds one text row with 16 px padding above and below; a null onClick leaves the row with
     * no click action.
     */
    private void addRow(LinearLayout list, String text, View.OnClickListener onClick) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(onClick);
        list.addView(row);
    }
}
