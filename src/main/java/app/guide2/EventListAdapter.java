package app.guide2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.cache.ApiCompat;

import com.velnenia.tvprogramme.R;

import model.Channel;
import model.EventInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the event list for one channel. getView inflates a fresh row for every position and shows
 * title, start time and description. When the adapter is enabled, the row at selectedPosition gets
 * a progress bar and highlight colors, and later rows get a reminder toggle. That toggle is stored
 * in the "notificationSettings" preferences under buildReminderKey. The first reminder row also
 * does one-time setup: it loads those preferences, creates a notification channel on Android O and
 * later, and parses the channel JSON from the bundle.
 */
public final class EventListAdapter extends ArrayAdapter {
    /**
     * Stays null until the first enabled row after selectedPosition is drawn; getView reads it
     * only on that path.
     */
    public SharedPreferences prefs;
    public final boolean enabled;
    public final int progress;
    public final int selectedPosition;
    public final Bundle args;
    public String channelJson;
    public Channel channel;
    /**
     * Makes the preferences, notification channel and channel parsing happen only once per
     * adapter, even though getView runs for every row.
     */
    public boolean loaded = false;
    public EventListAdapter(Context context, Bundle bundle, EventInfo[] eventInfoArr, int selectedPosition, int progress, boolean isSelectable) {
        super(context, R.layout.row_event, eventInfoArr);
        this.args = bundle;
        this.selectedPosition = selectedPosition;
        this.progress = progress;
        this.enabled = isSelectable;
    }
    /**
     * The key joins the channel name, start time, selectedPosition, today's date as yyyy-MM-dd and
     * the title. For example "A", "20:00", 3 and "Film" give "A20:003" plus today's date plus
     * "Film". A toggle saved today is therefore not found on a later day, nor when
     * selectedPosition differs.
     */
    public final String buildReminderKey(EventInfo eventInfo, String str) {
        Date time = Calendar.getInstance().getTime();
        return str + eventInfo.startTime + this.selectedPosition + new SimpleDateFormat("yyyy-MM-dd").format(time) + eventInfo.title;
    }

        @Override // android.widget.ArrayAdapter, android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
    
            // convertView is ignored, so rows are never recycled; each call pays for a full
            // inflate.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.row_event, parent, false);
            EventInfo eventInfo = (EventInfo) getItem(position);
            TextView txtTitle = null;
            ToggleButton btnRemind = null;
            ProgressBar progressBar = null;
    
            if (eventInfo != null) {
                txtTitle = (TextView) view.findViewById(R.id.textView);
                txtTitle.setText(eventInfo.title);
    
                TextView txtTime = (TextView) view.findViewById(R.id.textView2);
                txtTime.setText(eventInfo.startTime);
                // ViewClickListener with mode 0 handles taps on the start time.
                txtTime.setOnClickListener(new ViewClickListener(0));
    
                TextView txtDescription = (TextView) view.findViewById(R.id.textView3);
                txtDescription.setText(eventInfo.description);
            }
    
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // mutate stops the color changes below from reaching other rows that share the same
            // background drawable.
            GradientDrawable drawable = (GradientDrawable) view.findViewById(R.id.crowBackground).getBackground().mutate();
    
            int backgroundColor = R.color.whiteSilverGreen;
            int textColor = android.R.color.white;
    
            // In the selected row the view gets the green color and the drawable white; every
            // other row keeps a plain view with a green drawable.
            if (position == this.selectedPosition && this.enabled) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(this.progress);
                view.setBackgroundColor(view.getResources().getColor(backgroundColor));
                drawable.setColor(view.getResources().getColor(textColor));
            } else {
                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                drawable.setColor(view.getResources().getColor(backgroundColor));
            }
    
            // Only rows after the selected one get a reminder toggle; the selected row and earlier
            // rows never do.
            if (position > this.selectedPosition && this.enabled) {
                if (!loaded) {
                    prefs = getContext().getSharedPreferences("notificationSettings", Context.MODE_PRIVATE);
    
                    // NotificationChannel exists only from API level 26, so older devices skip
                    // channel creation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = ApiCompat.createEventChannel();
    
                        ApiCompat.setEventChannelDescription(notificationChannel);
                        NotificationManager manager = (NotificationManager) view.getContext().getSystemService(NotificationManager.class);
                        if (manager != null) {
                            manager.createNotificationChannel(notificationChannel);
                        }
                    }
                    channelJson = args.getString("channel");
                    Channel channel = new Channel();
                    // If the JSON is malformed, the fields not yet read keep their Channel
                    // defaults, and loaded is still set, so parsing is not retried.
                    try {
                        JSONObject json = new JSONObject(channelJson);
                        channel.id = json.getString("id");
                        channel.name = json.getString("name");
                        channel.category = json.getString("category");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.channel = channel;
                    loaded = true;
                }
    
                SharedPreferences.Editor edit = this.prefs.edit();
                // If parsing left channel.name null, string concatenation puts the text "null" at
                // the front of the key.
                String buildReminderKey = eventInfo != null ? buildReminderKey(eventInfo, this.channel.name) : null;
    
                btnRemind = (ToggleButton) view.findViewById(R.id.checkBox);
                btnRemind.setChecked(this.prefs.getBoolean(buildReminderKey, false));
                if (eventInfo != null) {
                    btnRemind.setVisibility(View.VISIBLE);
                    btnRemind.setOnClickListener(new NotificationClickListener(this, eventInfo, view, edit, 0));
                    // This writes back the value just read, or false when the key is missing, so
                    // each shown event gets an explicit entry in the preferences.
                    edit.putBoolean(buildReminderKey, btnRemind.isChecked());
                    edit.apply();
                }
            }
            return view;
        }
}
