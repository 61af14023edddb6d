/*
 * Each attach builds a new adapter from the current smiley list. onCreateView then inflates the
 * layout, makes its layout manager centre the items and attaches that adapter, so it depends on
 * onAttach having run first.
 */
package im.crisp.client.internal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import im.crisp.client.R;
import im.crisp.client.internal.connection.ConnectionEvent;
import im.crisp.client.internal.smileys.SmileysAdapter;

/**
 * Shows the smiley list in a flexbox layout. The adapter is built on attach from
 * ConnectionEvent.getSmileys().
 */
public final class SmileysFragment extends Fragment {

    private SmileysAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        adapter = new SmileysAdapter(ConnectionEvent.getSmileys());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.crisp_sdk_fragment_smileys, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.crisp_sdk_smileys_recycler);

        // The layout file must declare a FlexboxLayoutManager on this RecyclerView; any other
        // manager fails the cast.
        FlexboxLayoutManager layout = (FlexboxLayoutManager) recyclerView.getLayoutManager();
        // Changes the setting and requests a layout only when centring is not already set, which
        // avoids a needless layout pass.
        if (layout.getJustifyContent() != JustifyContent.CENTER) {
            layout.setJustifyContent(JustifyContent.CENTER);
            layout.requestLayout();
        }
        recyclerView.setAdapter(adapter);
        return root;
    }
}
