/*
 * Shows the channel list screen: a searchable list of channels that can be filtered by category,
 * where a tap or D-pad press opens a channel's events. loadChannels queues a ChannelsRequest. When
 * results arrive, showChannels builds a new ChannelAdapter, hides the progress bar and wires the
 * click and key listeners. The views are found in onCreateView. adapter stays null until the first
 * showChannels, and SearchQueryListener checks for that.
 */
package app.channels;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnenia.tvprogramme.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.data.NowNextEvents;
import compat.DrawableLoader;
import feedback.SnackbarHelper;
import app.ui.handlers.ClickDispatcher;
import app.listeners.LocaleToggleListener;
import app.guide2.ChannelAdapter;
import app.guide2.JsonResponseHandler;
import app.guide2.ViewClickListener;
import model.Channel;
import network.RequestQueue;
import input.commit.ResponseListener;
import support.ErrorListener;

public class ChannelsFragment extends Fragment {
    /**
     * Index 0 means no category filter, matching the reset of selectedCategory in
     * setUserVisibleHint.
     */
    public static final int DEFAULT_CATEGORY;

    static {
        DEFAULT_CATEGORY = 0;
    }

    /**
     * listView, progressBar and searchView are assigned in onCreateView and are null before it.
     */
    public ListView listView;

    public ProgressBar progressBar;

    public SearchView searchView;

    /**
     * Replaced on every showChannels call; null until the first one.
     */
    public ChannelAdapter adapter;
    /**
     * Index of the chosen category, written by CategoryDialogClickListener and reset to 0 whenever
     * the fragment becomes visible.
     */
    public int selectedCategory = 0;
    /**
     * Searched by putChannelListId, where a channel's index in this list becomes its
     * channelListId.
     */
    public ArrayList pendingChannels = new ArrayList();
    /**
     * Latest snackbar from ChannelsRequest or RetryClickListener; RetryClickListener dismisses it
     * after a reload.
     */
    public SnackbarHelper snackbar = null;

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Each time the fragment becomes visible, the category resets and the list is fetched
        // again; becoming hidden does nothing.
        if (z) {
            selectedCategory = 0;
            loadChannels();
        }
    }

    /**
     * Does nothing until getActivity() and listView are available. A new adapter is built on every call, so
     * any filter on the previous adapter is dropped and the search text is not reapplied.
     * eventLists may be null.
     */
    public final void showChannels(List list, NowNextEvents eventLists) {
        if (getActivity() != null) {
            ListView listView = this.listView;
            if (listView != null) {
                // Every element of list must be a Channel, or toArray throws ArrayStoreException.
                this.adapter = new ChannelAdapter(getActivity(), (Channel[]) list.toArray(new Channel[0]), eventLists);
                this.progressBar.setVisibility(View.GONE);
                this.listView.setAdapter(this.adapter);
                // The listeners are set before the argument check below, because performItemClick
                // there goes through this click listener.
                this.listView.setOnItemClickListener(new ChannelClickListener(this));
                this.listView.setOnKeyListener(new ChannelKeyListener(this));
                // open the channel passed in the arguments, if any
                BaseBundle baseBundle = this.mArguments;
                if (baseBundle != null) {
                    // The argument must be an int list position. Negative values are ignored. A
                    // position past the item count throws in getItem. It is removed once read, so
                    // later showChannels calls do not open that channel again.
                    if (baseBundle.get("notification_channelId") != null) {
                        int intExtra = this.mArguments.getInt("notification_channelId");
                        this.mArguments.remove("notification_channelId");
                        if (intExtra > -1) {
                            this.listView.setSelection(intExtra);
                            ListView listView2 = this.listView;
                            // findViewWithTag returns null when that row has no view yet;
                            // ChannelClickListener accepts a null view. performItemClick calls the
                            // listener set above, so this opens the channel's events.
                            listView2.performItemClick(listView2.findViewWithTag(listView2.getAdapter().getItem(intExtra)), intExtra, this.listView.getAdapter().getItemId(intExtra));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public final void loadChannels() {
        // Nothing is requested while the fragment has no context.
        if (getContext() != null) {

            String apiDomain = com.bumptech.glide.AppSettings.baseUrl(getContext());
            RequestQueue queue = com.bumptech.glide.GuideUtils.requestQueue(requireContext());
            JSONObject body = new JSONObject();
            // Posts an empty JSON body to the base URL plus /channels. The fragment is passed so
            // the request can read its settings and attach snackbars to its view.
            ChannelsRequest channelsRequest = new ChannelsRequest(this, androidx.activity.CommonHelpers.stringPlus(apiDomain, "/channels"), body, new ResponseListener(1, this), new ErrorListener(4));
            queue.add(channelsRequest);

        }
    }

    /**
     * Puts the channel's position in pendingChannels under "channelListId", as ChannelAdapter does
     * for the reminder notification; nothing when the channel is not there.
     */
    public final void putChannelListId(Bundle bundle, Channel channel) {
        // Ids are compared with equals, and the loop stops at the first match, so with duplicate
        // ids the lowest index is stored.
        for (int index = 0; index < pendingChannels.size(); index++) {
            if (((Channel) pendingChannels.get(index)).id.equals(channel.id)) {
                bundle.putInt("channelListId", index);
                return;
            }
        }
    }

    public final void hideKeyboard() {
        // The keyboard is hidden through the focused view's window; with no focused view nothing
        // happens.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Only sets the lifecycle flag; no other work is done on a configuration change.
        mCalled = true;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getContext() != null) {
            // This first load can finish before onCreateView; showChannels then returns early
            // because listView is still null.
            loadChannels();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {

        View inflate = layoutInflater.inflate(R.layout.fragment_channels, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBarChannels);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swiperefresh);
        // Pull-to-refresh is handled by JsonResponseHandler, which gets this fragment and the
        // refresh layout.
        swipeRefreshLayout.setOnRefreshListener(new JsonResponseHandler(this, 1, swipeRefreshLayout));
        ((Button) inflate.findViewById(R.id.categories)).setOnClickListener(new ClickDispatcher(3, this));
        this.searchView = (SearchView) inflate.findViewById(R.id.search_bar);
        this.searchView.setOnClickListener(new ViewClickListener(1));
        // Kind 0 makes SearchCloseListener treat its target as this fragment.
        this.searchView.setOnCloseListener(new SearchCloseListener(0, this));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.favoriteChooser);
        Context context = requireContext();
        checkBox.setButtonDrawable(DrawableLoader.getDrawable(context, R.drawable.favorite_default_button));
        checkBox.setOnClickListener(new LocaleToggleListener(this, 2, checkBox));

        return inflate;
    }


}
