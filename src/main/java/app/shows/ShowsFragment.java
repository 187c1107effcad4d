/*
 * Fragment that lists TV shows and starts loading them as soon as it is created. onCreateView
 * binds the list, search bar, channels button and swipe-to-refresh. loadShows sends an empty JSON
 * body to the base URL plus "/shows" through the shared request queue. Results go to a
 * ResponseListener, and errors go to an ErrorListener and ShowsRequest. The snackbar field is
 * shared with ShowsRequest and RetryClickListener, which replace it with each new message and
 * dismiss it after a reload.
 */
package app.shows;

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

import support.ErrorListener;

import com.bumptech.glide.AppSettings;
import com.bumptech.glide.GuideUtils;
import com.velnenia.tvprogramme.R;

import app.guide2.JsonResponseHandler;

import input.commit.ResponseListener;

import network.RequestQueue;

import org.json.JSONObject;

import feedback.SnackbarHelper;

public class ShowsFragment extends Fragment {
    public static final int DEFAULT_STATE = 0;

    public ListView showsList;
    public SearchView searchBar;
    public Button channelsButton;

    public int selectedIndex = DEFAULT_STATE;
    /**
     * Stays null until a request error or a failed retry creates a snackbar; each new snackbar
     * overwrites the previous reference.
     */
    public SnackbarHelper snackbar;

    public ShowsFragment() {
        this.snackbar = null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loading is skipped when getContext() returns null.
        if (getContext() != null) {
            loadShows();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_shows, parent, false);
        this.showsList = (ListView) view.findViewById(R.id.showsList);
        this.searchBar = (SearchView) view.findViewById(R.id.show_search_bar);
        this.channelsButton = (Button) view.findViewById(R.id.showChannels);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeShowRefresh);
        // The swipe gesture is handled by a JsonResponseHandler that is given both this fragment
        // and the layout it listens on.
        refreshLayout.setOnRefreshListener(new JsonResponseHandler(this, 5, refreshLayout));
        return view;
    }

    public final void loadShows() {
        // This guard is needed because requireContext below throws IllegalStateException when the
        // fragment has no context.
        if (getContext() == null) {
            return;
        }

        String baseUrl = AppSettings.baseUrl(getContext());
        RequestQueue requestQueue = GuideUtils.requestQueue(requireContext());
        JSONObject object = new JSONObject();
        // Each call queues a separate request, and nothing here checks for one already in flight.
        requestQueue.add(new ShowsRequest(this, CommonHelpers.stringPlus(baseUrl, "/shows"), object, new ResponseListener(3, this), new ErrorListener(9)));
    }
}
