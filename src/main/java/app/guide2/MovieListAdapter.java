/*
 * Shows movie rows for a list with filtering. getView inflates a new row per position, fills in
 * title, weekday, time and the channel name found in channels, and loads the poster with Glide,
 * falling back to a bundled image. Movies set for today also get a progress bar and, if they start
 * later today, a reminder toggle saved in the "notificationMovieSettings" preferences under
 * buildMovieKey. movies is the array shown; it is not final, so it can be replaced while
 * originalMovies keeps the array from the constructor.
 */
package app.guide2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.RequestBuilder;
import com.velnenia.tvprogramme.R;

import model.Channel;
import model.Movie;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.filter.ListFilter;

import com.bumptech.glide.load.resource.bitmap.ResizeOption;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class MovieListAdapter extends BaseAdapter implements Filterable {
    public static final int defaultValue = 0;
    public final Context context;
    public final Bundle args;
    public Movie[] movies;
    public final Movie[] originalMovies;
    public final List channels;
    public final ListFilter filter = new ListFilter(this, 2);
    public MovieListAdapter(Context context, Bundle bundle, Movie[] movieArr, ArrayList arrayList) {
        this.context = context;
        this.args = bundle;
        this.movies = movieArr;
        // Both fields begin as the same array, so until movies is replaced the full and shown
        // lists are identical.
        this.originalMovies = movieArr;
        this.channels = arrayList;
    }

    /**
     * For example channel 7, title "News" and start "20:00" give "7News" plus today's date plus
     * "20:00". The date in the key means a reminder saved today is not read back on another day.
     */
    public static String buildMovieKey(Movie movie) {
        return movie.channelId + movie.title + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + movie.startTime;
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    @Override
    public final int getCount() {
        // The count follows the current movies array, so replacing it changes what the list shows.
        return movies.length;
    }

    @Override
    public final Object getItem(int i) {
        return movies[i];
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so it changes whenever movies is replaced.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context = this.context;
        View inflateView = LayoutInflater.from(context).inflate(R.layout.row_movie, viewGroup, false);
        Movie movie = movies[i];
        ((TextView) inflateView.findViewById(R.id.movieTitle)).setText(movie.title);
        ((TextView) inflateView.findViewById(R.id.movieDay)).setText(androidx.activity.CommonHelpers.dayStringId(movie.weekday));
        ((TextView) inflateView.findViewById(R.id.movieTime)).setText(String.format("%s - %s", movie.startTime, movie.endTime));
        TextView textView = (TextView) inflateView.findViewById(R.id.movieChannel);
        List list = channels;
        if (list != null && list.size() > 0) {
            // The loop does not stop at a match, so the last matching channel sets the name; with
            // no match the text keeps its layout default.
            for (Channel channel : (List<Channel>) list) {
                if (channel.id.equals(String.valueOf(movie.channelId))) {
                    textView.setText(channel.name);
                }
            }
        }
        ImageView imageView = (ImageView) inflateView.findViewById(R.id.movieImage);
        if (context != null) {
            String str = movie.imageUrl;
            RequestBuilder requestBuilder;
            // The text "null" is treated like a missing URL and goes to the placeholder branch.
            if (str != null && !str.equals("") && !movie.imageUrl.equals("null")) {
                requestBuilder = (RequestBuilder) com.bumptech.glide.Glide.with(context).load(movie.imageUrl).centerCrop();
            } else {
                BaseRequestOptions requestOptions = new RequestOptions();
                RequestOptions requestOptions2 = (RequestOptions) requestOptions.transform(new ResizeOption()).fitCenter().centerCrop();
                // The placeholder image goes through the resize transform and the fit and crop
                // options before being applied to the builder.
                requestBuilder = ((RequestBuilder) com.bumptech.glide.Glide.with(context).load(R.drawable.no_image).centerCrop()).applyOptions(requestOptions2);
            }
            // into starts the load and binds the result to this row's image view.
            requestBuilder.into(imageView);
        }
        // The progress bar and reminder are set only when movie.weekday equals GuideUtils.todayIndex().
        if (movie.weekday == com.bumptech.glide.GuideUtils.todayIndex()) {
            ProgressBar progressBar = (ProgressBar) inflateView.findViewById(R.id.movieProgress);
            progressBar.setProgress(com.bumptech.glide.GuideUtils.percentElapsed(movie.startTime, movie.endTime));
            
            ToggleButton checkBoxMovie = (ToggleButton) inflateView.findViewById(R.id.checkBoxMovie);
            boolean hasReminder = false;
            try {
                // Both times are reduced to HH:mm, so only the time of day is compared: a 21:00
                // start against 20:15 now is later and enables the toggle, while a 19:00 start
                // does not.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date convertedDate = sdf.parse(movie.startTime);
                Date date = sdf.parse(sdf.format(new Date()));
                if (convertedDate != null) {
                    hasReminder = convertedDate.compareTo(date) > 0;
                } else {
                    hasReminder = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                hasReminder = false;
            }
            // A film still to come today shows its toggle; one that has started shows its progress
            // bar instead.
            if (hasReminder) {
                SharedPreferences prefs = null;
                if (context != null) {
                    prefs = context.getSharedPreferences("notificationMovieSettings", Context.MODE_PRIVATE);
                    checkBoxMovie.setChecked(prefs.getBoolean(buildMovieKey(movie), false));
                    // Mode 1 marks a movie reminder, where EventListAdapter passes 0 for events.
                    checkBoxMovie.setOnClickListener(
                            new NotificationClickListener(this, movie, inflateView, prefs.edit(), 1));
                }
                checkBoxMovie.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        return inflateView;
    }
}
