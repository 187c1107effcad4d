/*
 * Applies each change of the search text as a filter on the channels adapter.
 */
package app.channels;

import android.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ChannelsFragment fragment;

    public SearchQueryListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        if (fragment.adapter != null) {
            fragment.adapter.filter.filter(query);
            return true;
        }
        // Before showChannels has created an adapter, the change is left to SearchView.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        // false lets SearchView carry out its default submit action.
        return false;
    }
}
