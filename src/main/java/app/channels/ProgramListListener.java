/*
 * Turns an on-air response into now and next events and passes them, with the channel list, to
 * ChannelsFragment.showChannels. Entries under events become current programmes, each with a
 * percentage elapsed worked out from its start and stop times, and are appended to programs.
 * Entries under upcoming become the next programmes. An entry that lacks one of its fields is
 * logged and skipped. A missing events or upcoming array, or an element that is not an object,
 * stops parsing, and then nothing is shown.
 */
package app.channels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.NowNextEvents;
import model.EventInfo;
import network.ResponseListener;

public final class ProgramListListener implements ResponseListener {

    public final ChannelsFragment fragment;
    /**
     * Appended to by each response and never cleared here.
     */
    public final List programs;
    public final List channels;

    public ProgramListListener(ChannelsFragment fragment, ArrayList programs, List channels) {
        this.fragment = fragment;
        this.programs = programs;
        this.channels = channels;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject response = (JSONObject) object;
        int i;
        try {
            JSONArray onAirEvents = response.getJSONArray("events");
            i = 0;
            while (i < onAirEvents.length()) {
                // getJSONObject sits outside the inner try, so an element that is not an object
                // ends the whole parse.
                JSONObject jsonObject = onAirEvents.getJSONObject(i);
                try {
                    programs.add(new EventInfo(jsonObject.getString("channel_id"), jsonObject.getString("name"), jsonObject.getString("category"), jsonObject.getString("start_time"), jsonObject.getString("stop_time"), com.bumptech.glide.GuideUtils.percentElapsed(jsonObject.getString("start_time"), jsonObject.getString("stop_time"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                i++;
            }

            JSONArray upcomingTimes = response.getJSONArray("upcoming");
            ArrayList timesList = new ArrayList();
            for (i = 0; i < upcomingTimes.length(); i++) {
                JSONObject jsonObject = upcomingTimes.getJSONObject(i);
                try {
                    timesList.add(new EventInfo(jsonObject.getString("channel_id"), jsonObject.getString("name"), jsonObject.getString("category"), jsonObject.getString("start_time"), jsonObject.getString("stop_time")));
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            // Reached only when both arrays parse; programs then holds whatever it held before,
            // plus this response's current events.
            fragment.showChannels(channels, new NowNextEvents(programs, 11, timesList));

        } catch (JSONException e3) {
            e3.printStackTrace();
            return;
        }

    }
}
