/*
 * Receives the parsed events reply for one channel and day and drives the fragment update. Each
 * element of the events array becomes an EventInfo. The current event index and progress are then
 * computed from the list, showEvents displays them, and setupDayPicker resets the day picker to
 * the same day. The constructor captures the fragment, channel, day name and day number used for
 * the request, so each reply is tied to them.
 */
package app.guide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Channel;
import model.EventInfo;

import network.ResponseListener;

public final class EventsResponseListener implements ResponseListener {

    public final EventsFragment owner;

    public final Channel channel;

    public final int day;

    public final String dayName;

    public EventsResponseListener(EventsFragment owner, Channel channel, String dayName, int day) {
        this.owner = owner;
        this.channel = channel;
        this.dayName = dayName;
        this.day = day;
    }

    public final void onResponse(Object response) {
        final Channel channel = this.channel;
        String dayName = this.dayName;
        final int day = this.day;
        final JSONObject response1 = (JSONObject) response;
        int intValue = EventsFragment.INITIAL_VALUE;
        EventsFragment eventsFragment = this.owner;
        eventsFragment.getClass();
        // An empty JSON object means nothing is shown and the picker is not reset.
        if (response1.length() > 0) {
            try {
                // fetch events from json response
                JSONArray jSONArray = response1.getJSONArray("events");
                ArrayList<EventInfo> eventsList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    // A malformed element is skipped on its own, and the loop goes on with the
                    // next one.
                    try {
                        String channelId = jSONObject.getString("channel_id");
                        String startTime = jSONObject.getString("start_time");
                        String stopTime = jSONObject.getString("stop_time");
                        String name = jSONObject.getString("name");
                        String category = jSONObject.getString("category");
                        // The sixth EventInfo value is computed from the start and stop times by
                        // percentElapsed.
                        int duration = com.bumptech.glide.GuideUtils.percentElapsed(startTime, stopTime);
                        eventsList.add(new EventInfo(channelId, name, category, startTime, stopTime, duration));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // show the events of the channel
                int selectedIndex = com.bumptech.glide.GuideUtils.currentEventIndex(eventsList);
                int markerIndex = com.bumptech.glide.GuideUtils.currentEventProgress(eventsList);
                eventsFragment.showEvents(eventsList, selectedIndex, markerIndex, channel, dayName);
                // update the weekpicker
                eventsFragment.setupDayPicker(day, channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
