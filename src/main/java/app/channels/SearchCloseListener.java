/*
 * Clears the search filter when a SearchView closes, for one of three targets chosen by kind: the
 * channels fragment, a movie list adapter or a channel adapter.
 */
package app.channels;

import android.widget.SearchView;

import app.guide2.ChannelAdapter;
import app.guide2.MovieListAdapter;
import movies.MoviesFragment;
import app.shows.ShowsFragment;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final int kind;
    /**
     * Cast according to kind: 0 expects a ChannelsFragment, 1 a MovieListAdapter, and any other
     * value a ChannelAdapter.
     */
    public final Object target;

    public SearchCloseListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onClose() {
        // Each branch clears the filter with an empty query. Returning false lets SearchView
        // collapse the empty field as usual.
        switch (this.kind) {
            case 0:
                ((ChannelsFragment) this.target).adapter.filter.filter("");
                return false;
            case 1:
                MovieListAdapter reportord = (MovieListAdapter) this.target;
                int i = MoviesFragment.defaultChannel;
                reportord.filter.filter("");
                return false;
            default:
                ChannelAdapter reportord2 = (ChannelAdapter) this.target;
                int i2 = ShowsFragment.DEFAULT_STATE;
                reportord2.filter.filter("");
                return false;
        }
    }
}
