/*
 * Shows one channel's schedule for a day. The channel arrives as a JSON string in the fragment
 * arguments, is parsed in onCreate, and today's events are requested at once. The request is a
 * CachedJsonRequest whose EventsResponseListener turns the reply into EventInfo objects and calls
 * back showEvents and setupDayPicker. showEvents fills the list, logo and favourite star that
 * onCreateView looked up, so it expects the view to have been created. setupDayPicker sets a
 * JsonResponseHandler as the day picker's change listener.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.activity.CommonHelpers;
import androidx.fragment.app.Fragment;

import com.velnenia.tvprogramme.R;
import com.velnenia.tvprogramme.adapter.WeekDayPicker;

import compat.DrawableLoader;

import model.Channel;
import model.EventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import support.ErrorListener;
import app.data.ImageRequests;

import app.guide2.EventListAdapter;
import app.guide2.JsonResponseHandler;

import network.RequestQueue;

public class EventsFragment extends Fragment {
    public static final int INITIAL_VALUE;
    /**
     * The server root, read from settings in onCreate; requestEvents appends /events/<id>/<day>/
     * to it.
     */
    public String baseUrl;
    public ListView eventList;
    public WeekDayPicker dayPicker;
    public CheckBox favoriteCheckBox;
    public ImageButton logoButton;

    /**
     * eventsList and both indexes come from EventsResponseListener; currentDay is the day name the
     * request was made with, and channel supplies the logo URL and the favourites key.
     */
    public final void showEvents(ArrayList<EventInfo> eventsList, int selectedIndex, int markerIndex, Channel channel, String currentDay) {
        // Nothing is shown when getContext() returns null.
        if (getContext() != null) {
            boolean eventDay;
            Context applicationContext = getContext();
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why Monday
            // through Saturday are paired with 2 to 7 and Sunday with 1.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // eventDay is true as soon as one isDay check holds for currentDay and today's number;
            // it later decides whether the list scrolls to selectedIndex.
            eventDay = CommonHelpers.isDay(currentDay, day, applicationContext, R.string.monday, 2) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.tuesday, 3) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.wednesday, 4) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.thursday, 5) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.friday, 6) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.saturday, 7) || CommonHelpers.isDay(currentDay, day, applicationContext, R.string.sunday, 1);
            EventListAdapter eventListAdapter = new EventListAdapter(requireContext(), this.mArguments, (EventInfo[]) eventsList.toArray(new EventInfo[0]), selectedIndex, markerIndex, eventDay);
            if (this.mArguments != null) {
                // A bitmap passed in the arguments takes priority over channel.imageUrl; the
                // network load runs only if the logo view exists, has a context, and that
                // context's activity is not destroyed.
                Bitmap bitmap = (Bitmap) this.mArguments.getParcelable("channelImage");
                if (bitmap != null) {
                    this.logoButton.setImageBitmap(bitmap);
                } else if (channel.imageUrl != null && this.logoButton != null && this.logoButton.getContext() != null && !((Activity) this.logoButton.getContext()).isDestroyed()) {
                    ImageRequests.forView(this.logoButton).load(channel.imageUrl).into(this.logoButton);
                }
                // The scale depends only on a passed bitmap: wider than 100 pixels shrinks it to
                // 0.5, otherwise to 0.9. A 120-pixel-wide bitmap is shown at half size, and a
                // loaded image keeps the default scale.
                if (bitmap != null) {
                    if (bitmap.getWidth() > 100) {
                        this.logoButton.setScaleX(0.5f);
                        this.logoButton.setScaleY(0.5f);
                    } else {
                        this.logoButton.setScaleX(0.9f);
                        this.logoButton.setScaleY(0.9f);
                    }
                }
                if (this.logoButton != null) {
                    this.logoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            if (this.favoriteCheckBox != null) {
                this.favoriteCheckBox.setButtonDrawable(DrawableLoader.getDrawable(requireContext(), android.R.drawable.btn_star));
                // The star shows the 'favoriteSettings' preference keyed by channel.toString(),
                // false when unset, and is disabled so it only displays the state.
                this.favoriteCheckBox.setChecked(this.favoriteCheckBox.getContext().getSharedPreferences("favoriteSettings", 0).getBoolean(channel.toString(), false));
                this.favoriteCheckBox.setEnabled(false);
            }
            this.eventList.setAdapter(eventListAdapter);
            // The list scrolls to the current event only when the shown day matches today.
            if (eventDay) {
                this.eventList.setSelection(selectedIndex);
            }
        }
    }

    /**
     * For channel id 42 and day 3, the URL is baseUrl + /events/42/3/. The body is an empty JSON
     * object, and the reply reaches an EventsResponseListener holding this channel, day name and
     * day.
     */
    public final void requestEvents(Channel channel, String dayName, int day) {
        RequestQueue requestQueue = com.bumptech.glide.GuideUtils.requestQueue(requireContext());
        JSONObject jSONObject = new JSONObject();
        requestQueue.add(new CachedJsonRequest(this, this.baseUrl + "/events/" + channel.id + "/" + day + "/", jSONObject, new EventsResponseListener(this, channel, dayName, day), new ErrorListener(7)));
    }

    /**
     * Loads names for day indexes 0 to 6, then sets the picker to the given day and installs a
     * JsonResponseHandler bound to this fragment and channel as its change listener.
     */
    public final void setupDayPicker(int day, Channel channel) {
        int[] iArr = new int[]{0, 1, 2, 3, 4, 5, 6};
        Map hashMap = new HashMap();
        for (int i = 0; i < 7; i++) {
            int i2 = iArr[i];
            hashMap.put(Integer.valueOf(i2), com.bumptech.glide.GuideUtils.dayName(i2, getContext(), false));
        }
        ArrayList arrayList = new ArrayList(hashMap.values());
        // Without a context, nothing on the picker is changed.
        if (getContext() != null) {
            new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, android.R.id.text1, (String[]) arrayList.toArray(new String[0])).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (this.dayPicker != null) {
                this.dayPicker.setCurrentDay(day);
                this.dayPicker.dayChangeListener = new JsonResponseHandler(this, 3, channel);
            }
        }
    }

    public final void onConfigurationChanged(Configuration configuration) {
        // Only sets mCalled, which the Fragment superclass requires of overrides; nothing else is
        // done on a configuration change.
        this.mCalled = true;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // baseUrl is loaded only when a context is present.
        if (getContext() != null) {
            this.baseUrl = com.bumptech.glide.AppSettings.baseUrl(getContext());
        }
        Bundle bundle2 = this.mArguments;
        // Arguments are required because the channel JSON is read from them below.
        if (bundle2 == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }

        String string = bundle2.getString("channel");
        // The fragment starts on today's index and its full day name.
        int day = com.bumptech.glide.GuideUtils.todayIndex();
        String dayName = com.bumptech.glide.GuideUtils.dayName(day, requireContext(), true);
        Channel channel = new Channel();
        // A missing field stops the parse at that point and leaves the later Channel fields unset;
        // the request below is still sent.
        try {
            JSONObject jSONObject = new JSONObject(string);
            channel.id = jSONObject.getString("id");
            channel.name = jSONObject.getString("name");
            channel.category = jSONObject.getString("category");
            channel.imageUrl = jSONObject.getString("imageUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The events request is sent from onCreate, before onCreateView has run.
        this.requestEvents(channel, dayName, day);
    }

    /**
     * Looks up the views that showEvents and setupDayPicker use, and wires the back button to
     * ClickDispatcher type 0.
     */
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_event, viewGroup, false);
        eventList = (ListView) inflate.findViewById(R.id.listTimeView);
        dayPicker = (WeekDayPicker) inflate.findViewById(R.id.days_spinner);
        ImageButton imageButton = inflate.findViewById(R.id.backButton);
        this.favoriteCheckBox = (CheckBox) inflate.findViewById(R.id.eventFavoriteChannel);
        this.logoButton = (ImageButton) inflate.findViewById(R.id.logoButton);
        imageButton.setOnClickListener(new ClickDispatcher(0, this));
        return inflate;
    }

    static {
        INITIAL_VALUE = 0;
    }
}
