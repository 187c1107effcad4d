/*
 * Fragment that shows the movie list, a channel button and a search bar. loadMovies queues a
 * MoviesRequest for the configured base URL plus "/movies", with a ResponseListener for results
 * and an ErrorListener for failures. It is called from onCreate, when the fragment becomes visible
 * to the user, and by RetryClickListener. onCreateView binds the views that FilterDialogListener
 * and the request's error handlers use, and connects pull-to-refresh to a JsonResponseHandler.
 */
package movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.activity.CommonHelpers;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnenia.tvprogramme.R;

import org.json.JSONObject;

import app.guide2.JsonResponseHandler;

import support.ErrorListener;

import input.commit.ResponseListener;

import network.RequestQueue;

import feedback.SnackbarHelper;

public class MoviesFragment extends Fragment {
    /**
     * Always 0, assigned in the static block; DialogDismissListener reads it to force class
     * initialization.
     */
    public static final int defaultChannel;
    public ListView moviesList;
    public Button channelButton;
    public SearchView searchBar;
    /**
     * The snackbar most recently shown by MoviesRequest or RetryClickListener; null until one is
     * shown.
     */
    public SnackbarHelper snackbar = null;
    /**
     * Index last chosen in the channel filter dialog; 0 means no channel filter.
     */
    public int selectedChannel = 0;

    static {
        defaultChannel = 0;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadMovies();
        }
    }

    public final void loadMovies() {
        // Nothing is queued while getContext() returns null. Repeated calls each add a new request.
        if (getContext() != null) {
            // The URL is built by plain concatenation, so a base value b gives "b/movies".
            String baseUrl = com.bumptech.glide.AppSettings.baseUrl(getContext());
            RequestQueue queue = com.bumptech.glide.GuideUtils.requestQueue(requireContext());
            // The request body is an empty JSON object.
            queue.add(new MoviesRequest(this, CommonHelpers.stringPlus(baseUrl, "/movies"), new JSONObject(), new ResponseListener(2, this), new ErrorListener(8)));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // onCreate() and setUserVisibleHint(true) both call loadMovies, so one fragment may queue more than one request.
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            loadMovies();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the fragment's container adds the returned view. moviesList,
        // channelButton and searchBar stay null until this runs.
        View root = inflater.inflate(R.layout.fragment_movies, container, false);
        this.moviesList = (ListView) root.findViewById(R.id.moviesList);
        this.channelButton = (Button) root.findViewById(R.id.movieChannel);
        this.searchBar = (SearchView) root.findViewById(R.id.movie_search_bar);
        SwipeRefreshLayout swipeView = (SwipeRefreshLayout) root.findViewById(R.id.swipeMovieRefresh);
        // Pulling down calls the JsonResponseHandler, which also receives the swipe layout.
        swipeView.setOnRefreshListener(new JsonResponseHandler(this, 4, swipeView));
        return root;
    }
}
