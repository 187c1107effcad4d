/*
 * Builds the main pager's pages on demand and names them. The requested page count is clamped to
 * the three known titles. Each position's fragment is made once, cached in an array and given the
 * one shared extras Bundle as its arguments, so every page reads and writes the same Bundle
 * object. Titles are looked up in the context's string resources each time they are asked for.
 */
package views;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.channels.ChannelsFragment;
import app.shows.ShowsFragment;
import movies.MoviesFragment;

import com.velnenia.tvprogramme.R;

/**
 * The main pager: channels, series and (with three pages) movies. Each page is created once and
 * gets the same extras Bundle as its arguments (ChannelsFragment stores "channels" there for the
 * others). Titles are the context's strings, read after MainActivity has applied the saved language.
 */
public class LanguagePagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.channels, R.string.series, R.string.movies};

    public final Context context;
    public final Bundle extras;
    public final int count;
    /**
     * One slot per title, filled lazily by getItem. Because count never exceeds TITLES.length,
     * every position that passes the bounds checks has a slot.
     */
    private final Fragment[] pages = new Fragment[TITLES.length];

    public LanguagePagerAdapter(Context context, FragmentManager fragmentManager, Bundle extras, int count) {
        super(fragmentManager);
        this.context = context;
        this.extras = extras;
        // Keeps count between 0 and 3. For example, 5 becomes 3 and -1 becomes 0, so the lookups
        // below never index past TITLES or pages.
        this.count = Math.max(0, Math.min(count, TITLES.length));
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= count) {
            throw new IndexOutOfBoundsException("page " + position + " of " + count);
        }
        // The first call for a position creates the page and sets its arguments; later calls
        // return that same instance.
        if (pages[position] == null) {
            Fragment page;
            if (position == 0) {
                page = new ChannelsFragment();
            } else if (position == 1) {
                page = new ShowsFragment();
            } else {
                // The bounds check and the clamp leave 2 as the only other position here.
                page = new MoviesFragment();
            }
            page.setArguments(extras);
            pages[position] = page;
        }
        return pages[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= count) {
            // Unlike getItem, an out-of-range position gives a null title instead of throwing.
            return null;
        }
        return context.getString(TITLES[position]);
    }
}
