/*
 * One class serves two roles, chosen by type and target. As a content-commit handler, it turns
 * content committed by an input method into a ClipData payload and hands it to the target view's
 * receive-content path. As a network listener, it parses a JSON response for one of three
 * fragments. Type 1 fills the channels fragment's pending list, stores it in the fragment
 * arguments and queues an on-air request. Type 2 builds movie rows and wires a movie list adapter.
 * Any other type builds program rows for the shows fragment and wires a channel adapter.
 */
package input.commit;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.CommonHelpers;

import movies.DpadSelectKeyListener;
import movies.MoviesFragment;
import movies.SearchQueryListener;

import app.shows.ShowsFragment;

import app.ui.handlers.TaggedValue;

import model.Channel;
import model.Movie;
import model.ProgramDetails;

import f0.CompatContentBuilder;
import f0.ContentBuilder;
import f0.PlatformContentBuilder;
import f0.ViewSupport;

import g0.ContentCommitListener;

import app.net.Connectivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.ErrorListener;

import app.guide2.ChannelAdapter;
import app.guide2.NotificationClickListener;
import app.guide2.MovieListAdapter;

import network.RequestQueue;

import app.channels.ChannelsFragment;
import app.channels.OnAirRequest;
import app.channels.ProgramListListener;
import app.channels.SearchCloseListener;

public final class ResponseListener implements network.ResponseListener, ContentCommitListener {

    /**
     * Must agree with the runtime class of target, because each branch of onResponse casts target
     * to the fragment class it expects; a mismatch throws ClassCastException.
     */
    public final int type;

    /**
     * A View when used from onCommitContent, or the fragment matching type when used from
     * onResponse.
     */
    public final Object target;

    public ResponseListener(int type, Object $handler) {
        super();
        this.type = type;
        this.target = $handler;
    }

    /**
     * Returns true only when the view consumes all of the offered content, which tells
     * CommitConnection not to pass the commit on to the wrapped connection. The payload's value is
     * read as a ContentInfoSource at each step.
     */
    public final boolean onCommitContent(TaggedValue payload, int $flags, Bundle bundle) {
        View view = (View) this.target;
        int sdk = Build.VERSION.SDK_INT;
        // Bit 1 of the flags asks for read permission on the content URI. Permission is requested
        // before anything is handed on, and a failure rejects the commit by returning false.
        if (sdk >= 25 && ($flags & 1) != 0) {
            try {
                ((ContentInfoSource) payload.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) ((ContentInfoSource) payload.value).unwrap();
            // The caller's Bundle is copied rather than written to, so adding the content-info
            // extra leaves the options the input method passed unchanged. A null bundle gets a
            // fresh one.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        // The content becomes a single-item ClipData built from the source's description and
        // content URI.
        ClipData data = new ClipData(((ContentInfoSource) payload.value).getDescription(),
                new ClipData.Item(((ContentInfoSource) payload.value).getContentUri()));
        ContentBuilder builder;
        // API 31 and later use the platform builder and older versions use the compat builder;
        // both receive the same data and the argument 2.
        if (sdk >= 31) {
            builder = new PlatformContentBuilder(data, 2);
        } else {
            builder = new CompatContentBuilder(data, 2);
        }
        builder.setLinkUri(((ContentInfoSource) payload.value).getLinkUri());
        builder.setExtras(bundle);
        // receiveContent returns the part of the payload the view did not consume, so null means
        // everything was taken.
        return ViewSupport.receiveContent(view, builder.build()) == null;
    }

    @Override
    public final void onResponse(Object response) {
        // 1: channel list, 2: movie schedule, otherwise: show list
        switch (this.type) {
            case 1: {
                ChannelsFragment fragment = (ChannelsFragment) this.target;
                JSONObject json = (JSONObject) response;
                // An empty JSON object skips all work: the fragment is left unchanged and no
                // on-air request is sent.
                if (json.length() > 0) {
                    try {
                        JSONArray channelArray = json.getJSONArray("channels");
                        // The list is replaced only after the channels array is found. If the
                        // array is missing, the outer catch leaves the previous pendingChannels in
                        // place, and the code below still uses it.
                        fragment.pendingChannels = new ArrayList();
                        for (int i = 0; i < channelArray.length(); i++) {
                            // Each entry is parsed on its own, so a malformed entry is logged and
                            // skipped while the rest are kept. For example, if entry 2 of 5 lacks
                            // "category", the list ends up with 4 channels.
                            try {
                                JSONObject item = channelArray.getJSONObject(i);
                                Channel channel = new Channel();
                                channel.id = item.getString("id");
                                channel.name = item.getString("name");
                                channel.category = item.getString("category");
                                channel.imageUrl = item.getString("image");
                                // The favorite flag is read from the "favoriteSettings"
                                // preferences, keyed by the channel's toString(). Without a
                                // context the flag keeps its default.
                                if (fragment.getContext() != null) {
                                    channel.favorite = fragment.getContext().getSharedPreferences("favoriteSettings", 0)
                                            .getBoolean(channel.toString(), false);
                                }
                                fragment.pendingChannels.add(channel);
                            } catch (JSONException e) {
                                Log.e("Volley", "Invalid JSON Object.");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The movies and shows branches read their channel lists from fragment
                    // arguments under this same "channels" key.
                    Bundle arguments = fragment.mArguments;
                    if (arguments != null) {
                        arguments.putParcelableArrayList("channels", fragment.pendingChannels);
                    }
                    ArrayList channels = fragment.pendingChannels;
                    RequestQueue queue = com.bumptech.glide.GuideUtils.requestQueue(fragment.requireContext());
                    JSONObject body = new JSONObject();
                    ArrayList onAir = new ArrayList();
                    String baseUrl = com.bumptech.glide.AppSettings.baseUrl(fragment.getContext());
                    // When offline, the channels are shown at once with a null second argument;
                    // the on-air request below is still queued.
                    if (!Connectivity.isOnline(fragment.getContext())) {
                        fragment.showChannels(channels, null);
                    }
                    // Posts an empty JSON body to baseUrl + "/on_air". ProgramListListener
                    // receives the still-empty onAir list and the channel list to fill in, and
                    // failures go to ErrorListener(5).
                    queue.add(new OnAirRequest(fragment, CommonHelpers.stringPlus(baseUrl, "/on_air"), body,
                            new ProgramListListener(fragment, onAir, channels), new ErrorListener(5), channels));
                }
                return;
            }
            case 2: {
                MoviesFragment fragment = (MoviesFragment) this.target;
                JSONObject json = (JSONObject) response;
                int defaultState = MoviesFragment.defaultChannel;
                if (json.length() > 0) {
                    ArrayList movies = new ArrayList();
                    // Distinct channel ids are collected in first-seen order, so events on
                    // channels 3, 5, 3 give {3, 5}. The channel button's listener receives this
                    // set.
                    Set channelIds = new LinkedHashSet();
                    try {
                        JSONArray events = json.getJSONArray("events");
                        for (int i = 0; i < events.length(); i++) {
                            try {
                                JSONObject event = events.getJSONObject(i);
                                Movie movie = new Movie();
                                // The value is discarded, but reading it still rejects an event
                                // without "id": the read throws and the event is skipped.
                                event.getInt("id");
                                movie.title = event.getString("name");
                                movie.startTime = event.getString("start_time");
                                movie.endTime = event.getString("stop_time");
                                movie.channelId = event.getInt("channel_id");
                                channelIds.add(movie.channelId);
                                // "image" is optional. Every other field read here is required,
                                // and a missing one drops the event.
                                if (event.has("image")) {
                                    movie.imageUrl = event.getString("image");
                                }
                                movie.weekday = event.getInt("weekday");
                                movies.add(movie);
                            } catch (JSONException e) {
                                Log.e("Volley", "Invalid JSON Object.");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList channels = new ArrayList();
                    // Without a context nothing is wired, and the parsed movies are dropped.
                    if (fragment.getContext() != null) {
                        Bundle arguments = fragment.mArguments;
                        if (arguments != null) {
                            // Uses the channel list saved under "channels" in the arguments,
                            // falling back to an empty list when there are no arguments or no
                            // saved list.
                            ArrayList saved = arguments.getParcelableArrayList("channels");
                            if (saved != null) {
                                channels = saved;
                            }
                        }
                        MovieListAdapter adapter = new MovieListAdapter(fragment.getContext(), fragment.mArguments,
                                (Movie[]) movies.toArray(new Movie[0]), channels);
                        // The key, click and search listeners are rebound on every response, so
                        // they act on this new adapter and its data.
                        fragment.moviesList.setOnKeyListener(new DpadSelectKeyListener(0));
                        fragment.moviesList.setAdapter(adapter);
                        fragment.channelButton.setOnClickListener(
                                new NotificationClickListener(fragment, channelIds, channels, adapter, 2));
                        fragment.searchBar.setOnCloseListener(new SearchCloseListener(1, adapter));
                        fragment.searchBar.setOnQueryTextListener(new SearchQueryListener(adapter, 0));
                    }
                }
                return;
            }
            default: {
                ShowsFragment fragment = (ShowsFragment) this.target;
                JSONObject json = (JSONObject) response;
                int defaultState = ShowsFragment.DEFAULT_STATE;
                if (json.length() > 0) {
                    ArrayList shows = new ArrayList();
                    Set channelIds = new LinkedHashSet();
                    try {
                        JSONArray events = json.getJSONArray("events");
                        for (int i = 0; i < events.length(); i++) {
                            try {
                                JSONObject event = events.getJSONObject(i);
                                ProgramDetails programDetails = new ProgramDetails();
                                programDetails.id = event.getInt("id");
                                // Both a spaced hyphen and a spaced en dash become line breaks, so
                                // "News - Late Edition" is shown as "News" over "Late Edition".
                                programDetails.title = event.getString("name").replace(" - ", "\n")
                                        .replace(" \u2013 ", "\n");
                                programDetails.channelId = event.getInt("channel_id");
                                channelIds.add(programDetails.channelId);
                                if (event.has("image")) {
                                    programDetails.imageUrl = event.getString("image");
                                }
                                // "nextEvent" is optional. When present, time becomes "start -
                                // end" (for example "20:00 - 21:00") and dayResId becomes the
                                // string id that dayStringId maps the weekday to. Note that this
                                // object reads "end_time", while the movie events read
                                // "stop_time". Without it, both fields keep their defaults.
                                if (event.has("nextEvent")) {
                                    JSONObject nextEvent = (JSONObject) event.get("nextEvent");
                                    String startTime = nextEvent.getString("start_time");
                                    String endTime = nextEvent.getString("end_time");
                                    int weekday = CommonHelpers.dayStringId(nextEvent.getInt("weekday"));
                                    programDetails.time = String.format("%s - %s", startTime, endTime);
                                    programDetails.dayResId = weekday;
                                }
                                shows.add(programDetails);
                            } catch (JSONException e) {
                                Log.e("Volley", "Invalid JSON Object.");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same channel-list lookup as the movie branch: the saved "channels" list, or
                    // an empty list.
                    ArrayList channels = new ArrayList();
                    if (fragment.getContext() != null) {
                        Bundle arguments = fragment.mArguments;
                        if (arguments != null) {
                            ArrayList saved = arguments.getParcelableArrayList("channels");
                            if (saved != null) {
                                channels = saved;
                            }
                        }
                        ChannelAdapter adapter = new ChannelAdapter(fragment.getContext(),
                                (ProgramDetails[]) shows.toArray(new ProgramDetails[0]), channels);
                        // The show list and search bar are wired to this new adapter, as in the
                        // movie branch, but with the shows-specific arguments 1, 3 and 2.
                        fragment.showsList.setOnKeyListener(new DpadSelectKeyListener(1));
                        fragment.showsList.setAdapter(adapter);
                        fragment.channelsButton.setOnClickListener(
                                new NotificationClickListener(fragment, channelIds, channels, adapter, 3));
                        fragment.searchBar.setOnCloseListener(new SearchCloseListener(2, adapter));
                        fragment.searchBar.setOnQueryTextListener(new SearchQueryListener(adapter, 1));
                    }
                }
                return;
            }
        }
    }
}
