/*
 * Filters one of three adapters off the UI thread according to kind, then writes the kept items
 * back into that adapter. performFiltering reads from the adapter's unfiltered array and builds a
 * typed result array. publishResults, which Android's Filter runs on the UI thread, stores that
 * array in the adapter's displayed field and notifies it. The source array is never overwritten,
 * so each new text filters the full list again.
 */
package app.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.guide2.ChannelAdapter;
import app.guide2.MovieListAdapter;
import model.Channel;
import model.Movie;
import model.ProgramDetails;

/**
 * Search and dialog filter of the three lists. kind 1: channels of a ChannelAdapter (kind 0), from
 * its unfiltered `shows` array into `channels`; 3: shows of a ChannelAdapter (kind 1), from
 * `channels` into `shows`; 2: movies of a MovieListAdapter, from originalMovies into movies.
 * Empty text keeps everything. Otherwise an item is kept when its name/title contains the text
 * (ignoring case), or when its category (channels: the category dialog passes one) or its
 * channel's name (shows, movies: the channel dialogs pass one) equals the text (ignoring case).
 */
public final class ListFilter extends Filter {
    public final Object adapter;
    public final int kind;

    public ListFilter(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The text is trimmed and lowercased once here, so contains and same only need to
        // lowercase the item's value.
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        Object[] result;
        switch (kind) {
            case 1: {
                // Channel mode reads the unfiltered list from shows and writes its result to
                // channels in publishResults, the reverse of show mode.
                Channel[] all = channelArray(((ChannelAdapter) adapter).shows);
                List<Channel> kept = new ArrayList<>();
                for (Channel channel : all) {
                    // Null items are always dropped, even for empty text.
                    if (channel != null && (text.isEmpty() || contains(channel.name, text) || same(channel.category, text))) {
                        kept.add(channel);
                    }
                }
                result = kept.toArray(new Channel[0]);
                break;
            }
            case 2: {
                MovieListAdapter movieAdapter = (MovieListAdapter) adapter;
                // A movie adapter without originalMovies filters an empty array and shows nothing.
                Movie[] all = movieAdapter.originalMovies != null ? movieAdapter.originalMovies : new Movie[0];
                List<Movie> kept = new ArrayList<>();
                for (Movie movie : all) {
                    if (movie != null && (text.isEmpty() || contains(movie.title, text)
                            || same(channelName(movieAdapter.channels, movie.channelId), text))) {
                        kept.add(movie);
                    }
                }
                result = kept.toArray(new Movie[0]);
                break;
            }
            default: {
                ChannelAdapter showAdapter = (ChannelAdapter) adapter;
                ProgramDetails[] all = showArray(showAdapter.channels);
                // Show mode looks up channel names from the adapter's extras only when it is a
                // List. Otherwise no channel name matches.
                List channels = showAdapter.extras instanceof List ? (List) showAdapter.extras : null;
                List<ProgramDetails> kept = new ArrayList<>();
                for (ProgramDetails show : all) {
                    if (show != null && (text.isEmpty() || contains(show.title, text)
                            || same(channelName(channels, show.channelId), text))) {
                        kept.add(show);
                    }
                }
                result = kept.toArray(new ProgramDetails[0]);
                break;
            }
        }
        FilterResults results = new FilterResults();
        results.values = result;
        results.count = result.length;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        switch (kind) {
            case 1: {
                ChannelAdapter channelAdapter = (ChannelAdapter) adapter;
                channelAdapter.channels = (Channel[]) results.values;
                channelAdapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                MovieListAdapter movieAdapter = (MovieListAdapter) adapter;
                movieAdapter.movies = (Movie[]) results.values;
                movieAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                ChannelAdapter showAdapter = (ChannelAdapter) adapter;
                showAdapter.shows = (ProgramDetails[]) results.values;
                showAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private static Channel[] channelArray(Object[] array) {
        // An array that is not typed Channel[] gives an empty result rather than a
        // ClassCastException.
        return array instanceof Channel[] ? (Channel[]) array : new Channel[0];
    }

    private static ProgramDetails[] showArray(Object[] array) {
        return array instanceof ProgramDetails[] ? (ProgramDetails[]) array : new ProgramDetails[0];
    }

    /** Name of the channel whose id is String.valueOf(channelId), or null. */
    private static String channelName(List channels, int channelId) {
        if (channels == null) {
            return null;
        }
        String id = String.valueOf(channelId);
        for (Object item : channels) {
            if (item instanceof Channel && id.equals(((Channel) item).id)) {
                return ((Channel) item).name;
            }
        }
        return null;
    }

    private static boolean contains(String value, String lowerText) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private static boolean same(String value, String lowerText) {
        // The item's value is trimmed before comparing, so a category of " News " equals the text
        // "news".
        return value != null && value.trim().toLowerCase(Locale.ROOT).equals(lowerText);
    }
}
