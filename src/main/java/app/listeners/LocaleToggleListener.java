/*
 * Routes one view click to one of three actions by kind, casting owner and arg to the types that
 * kind expects. The language action persists the choice before recreating the activity, so the new
 * instance can read it. The schedule action sends a JSON request whose response goes to
 * JsonResponseHandler bound to the adapter and show. The favourites action rebuilds the displayed
 * channel list from the fragment's pending channels and the events already held by its adapter.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.channels.ChannelsFragment;
import app.data.NowNextEvents;
import app.guide2.ChannelAdapter;
import app.guide2.JsonResponseHandler;
import app.request.JsonBodyRequest;
import model.Channel;
import model.ProgramDetails;
import support.ErrorListener;

/**
 * Three click handlers chosen by kind. 0: the language flag (owner the Activity, arg its
 * Configuration) switches en <-> mk, saves it and recreates the activity. 1: a show's schedule
 * button (owner the ChannelAdapter, arg the ProgramDetails) asks the server for the show's
 * airings. 2: the favourites-only box of the channel list (owner the ChannelsFragment, arg the
 * CheckBox).
 */
public final class LocaleToggleListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public LocaleToggleListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The casts assume the constructor paired this kind with an Activity and a
                // Configuration. A mismatched pair throws ClassCastException here.
                toggleLanguage((Activity) owner, (Configuration) arg);
                return;
            case 1:
                requestSchedule((ChannelAdapter) owner, (ProgramDetails) arg);
                return;
            default:
                toggleFavorites((ChannelsFragment) owner, (CheckBox) arg);
        }
    }

    private static void toggleLanguage(Activity activity, Configuration configuration) {
        SharedPreferences prefs = activity.getSharedPreferences("languagePrefs", Context.MODE_PRIVATE);
        String current = prefs.getString("currentLanguage", null);
        // With no saved choice, the current configuration locale decides, and "en" is used when
        // that locale is also missing.
        if (current == null) {
            current = configuration.locale != null ? configuration.locale.getLanguage() : "en";
        }
        // Only "mk" switches to "en". Any other language, for example "de", switches to "mk".
        String next = "mk".equals(current) ? "en" : "mk";
        // commit writes synchronously, so the saved value is in place before recreate starts the
        // new activity.
        prefs.edit().putString("currentLanguage", next).commit();
        Locale locale = Locale.forLanguageTag(next);
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // The resources are updated in place before recreate, so views built by the recreated
        // activity use the new locale.
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        activity.recreate();
    }

    private static void requestSchedule(ChannelAdapter adapter, ProgramDetails show) {
        Context context = adapter.getContext();
        // For a show with id 42, the path ends in "/shows/42/schedule" after the configured base
        // URL.
        String url = com.bumptech.glide.AppSettings.baseUrl(context) + "/shows/" + show.id + "/schedule";
        com.bumptech.glide.GuideUtils.requestQueue(context).add(new JsonBodyRequest(url, new JSONObject(),
                new JsonResponseHandler(adapter, 0, show), new ErrorListener(3)));
    }

    private static void toggleFavorites(ChannelsFragment fragment, CheckBox checkBox) {
        // A fragment with no pending channels shows an empty list rather than failing.
        List<Channel> all = fragment.pendingChannels != null ? fragment.pendingChannels : new ArrayList<>();
        List<Channel> shown;
        if (checkBox.isChecked()) {
            SharedPreferences favorites = checkBox.getContext().getSharedPreferences("favoriteSettings", Context.MODE_PRIVATE);
            shown = new ArrayList<>();
            for (Channel channel : all) {
                // Favourites are stored as booleans keyed by the channel's toString(), so that
                // string must stay stable for saved favourites to match.
                if (channel != null && favorites.getBoolean(channel.toString(), false)) {
                    shown.add(channel);
                }
            }
        } else {
            shown = all;
        }
        ChannelAdapter adapter = fragment.adapter;
        // The existing events are passed along unchanged, so toggling favourites needs no new
        // request.
        NowNextEvents events = adapter != null && adapter.extras instanceof NowNextEvents
                ? (NowNextEvents) adapter.extras : null;
        fragment.showChannels(shown, events);
    }
}
