/*
 * Click handler for a single-choice filter dialog on the movies or shows screen. Kind 0 casts the
 * fragment and adapter to MoviesFragment and MovieListAdapter, and any other value to
 * ShowsFragment and ChannelAdapter, so a mismatched pair throws ClassCastException. On a click it
 * stores the chosen index on the fragment, clears the search bar, filters the adapter by the
 * chosen option, dismisses the dialog and enables the button view again.
 */
package movies;

import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import app.guide2.ChannelAdapter;
import app.guide2.MovieListAdapter;
import app.shows.ShowsFragment;

public final class FilterDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseAdapter mAdp;
    public final Fragment mFragment;
    public final String[] options;
    public final View view;

    public FilterDialogListener(Fragment moviesFragment, BaseAdapter movieAdp, String[] items, View buttonView, int i) {
        this.kind = i;
        this.mFragment = moviesFragment;
        this.mAdp = movieAdp;
        this.options = items;
        this.view = buttonView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String selection;
        String selection2;
        switch (this.kind) {
            case 0:
                MoviesFragment moviesFragment = (MoviesFragment) this.mFragment;
                MovieListAdapter adp = (MovieListAdapter) this.mAdp;
                moviesFragment.selectedChannel = which;
                // The search text is cleared before the channel filter is issued, so the channel
                // filter call is the last one made on the adapter.
                moviesFragment.searchBar.setQuery((CharSequence) null, true);
                moviesFragment.searchBar.clearFocus();
                // Any index below 1 filters with an empty string, so options[0] is never used as a
                // filter. For example, which 2 filters by options[2].
                if (which > 0) {
                    selection = this.options[which];
                } else {
                    selection = "";
                }
                adp.filter.filter(selection);
                dialog.dismiss();
                // The button is enabled again only after the dialog is dismissed.
                this.view.setEnabled(true);
                return;
            default:
                ShowsFragment showsFragment = (ShowsFragment) this.mFragment;
                ChannelAdapter adp2 = (ChannelAdapter) this.mAdp;
                // Same steps as the movies branch, using ShowsFragment.selectedIndex and the
                // ChannelAdapter filter.
                showsFragment.selectedIndex = which;
                showsFragment.searchBar.setQuery((CharSequence) null, true);
                showsFragment.searchBar.clearFocus();
                if (which > 0) {
                    selection2 = this.options[which];
                } else {
                    selection2 = "";
                }
                adp2.filter.filter(selection2);
                dialog.dismiss();
                this.view.setEnabled(true);
                return;
        }
    }
}
