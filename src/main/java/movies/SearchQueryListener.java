/*
 * Search bar listener that filters an adapter on every text change; kind 0 casts the adapter to
 * MovieListAdapter and any other value to ChannelAdapter. Returning true from onQueryTextChange
 * marks the change as handled, while onQueryTextSubmit returns false so the SearchView keeps its
 * default submit behaviour.
 */
package movies;

import android.widget.BaseAdapter;
import android.widget.SearchView;

import app.guide2.ChannelAdapter;
import app.guide2.MovieListAdapter;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final BaseAdapter mAdp;

    public SearchQueryListener(BaseAdapter baseAdapter, int i) {
        this.kind = i;
        this.mAdp = baseAdapter;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        switch (this.kind) {
            case 0:
                ((MovieListAdapter) this.mAdp).filter.filter(text);
                return true;
            default:
                ((ChannelAdapter) this.mAdp).filter.filter(text);
                return true;
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        return false;
    }
}
