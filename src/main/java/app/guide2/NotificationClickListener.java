/*
 * Serves four click actions chosen by kind, each reading its generic fields through casts: kind 0
 * toggles a reminder for a channel event, kind 1 a reminder for a movie, kind 2 opens a channel
 * picker for the movies screen, and any other kind opens a channel picker for the shows screen.
 * The reminder cases build a notification with a title, text, large icon and tap intent, schedule
 * or cancel it by key, and save the toggle state. The picker cases list the all-categories entry
 * followed by sorted channel names and pass the choice to FilterDialogListener.
 */
package app.guide2;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import model.Channel;
import model.EventInfo;
import model.Movie;
import movies.DialogDismissListener;
import movies.FilterDialogListener;
import movies.MoviesFragment;
import app.reminders.ReminderScheduler;
import app.shows.ShowsFragment;

import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import notification.NotificationBuilder;

public final class NotificationClickListener implements View.OnClickListener {
   /**
    * Selects the branch of onClick; the meaning of adapter, item, channel and extra depends on it,
    * e.g. in kind 0 channel is the row view and extra a preferences editor.
    */
   public final int kind;
   public final Object adapter;
   public final Object item;
   public final Object channel;
   public final Object extra;

   @Override
   public void onClick(View view) {
      int kind = this.kind;
      Object extra = this.extra;
      Object channel = this.channel;
      Object item = this.item;
      Object adapter = this.adapter;
      switch(kind) {
         case 0: {
            EventListAdapter eventAdapter = (EventListAdapter) adapter;
            EventInfo event = (EventInfo) item;
            View row = (View) channel;
            SharedPreferences.Editor editor = (SharedPreferences.Editor) extra;
            CompoundButton button = (ToggleButton) view;
            Context context = view.getContext();
            Bundle args = eventAdapter.args;
            // Bundle.getInt gives 0 when channelListId is absent; the value serves both as an
            // intent extra and as the pending intent's request code.
            int channelListId = args.getInt("channelListId");
            String title = context.getString(R.string.now) + " " + event.startTime + " " + event.title;
            CharSequence contentTitle = title;
            // The logo is looked up two parents above the row, in the LinearLayout that holds
            // logoButton; this requires that nesting and a BitmapDrawable.
            Drawable drawable = ((ImageButton) ((LinearLayout) row.getParent().getParent())
                    .findViewById(R.id.logoButton)).getDrawable();
            Bitmap bitmap;
            if (drawable != null) {
               bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
               bitmap = null;
            }

            NotificationBuilder builder = new NotificationBuilder(context);
            builder.channelId = "channelEventNotification";
            // Title and text are cut to their first 5120 characters; shorter values and a null
            // description pass through unchanged.
            if (contentTitle != null && title.length() > 5120) {
               contentTitle = title.subSequence(0, 5120);
            }

            builder.contentTitle = contentTitle;
            builder.groupKey = "tv-guide-group";
            String description = event.description;
            CharSequence contentText = description;
            builder.contentText = contentText != null && description.length() > 5120
                    ? description.subSequence(0, 5120) : contentText;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("notification_channelId", channelListId);
            intent.setFlags(268468224);
            // The request code is the channel position, so taps for channels at different
            // positions get separate pending intents, while the movie case uses -1 for all movies.
            builder.contentIntent = PendingIntent.getActivity(context, channelListId, intent, 201326592);
            Notification notification = builder.notification;
            notification.flags |= 0x10;
            if (bitmap != null) {
               // Bitmaps wider than 100 pixels are scaled to 70 by 70 without keeping the aspect
               // ratio, e.g. 200 by 150 becomes 70 by 70; narrower ones are used as they are.
               builder.setLargeIcon(bitmap.getWidth() > 100 ? Bitmap.createScaledBitmap(bitmap, 70, 70, false) : bitmap);
            }

            notification.icon = R.drawable.ic_launcher_round;
            builder.color = row.getResources().getColor(R.color.colorPrimary);
            String key = eventAdapter.buildReminderKey(event, eventAdapter.channel.name);
            // A checked toggle schedules the reminder at the time todayMillis derives from
            // startTime, and unchecking cancels the reminder under the same key, so both calls
            // must build the key identically.
            if (button.isChecked()) {
               ReminderScheduler.schedule(context, args, builder, key, com.bumptech.glide.GuideUtils.todayMillis(event.startTime));
            } else {
               ReminderScheduler.cancel(context, args, builder, key);
            }

            editor.putBoolean(key, button.isChecked());
            // The string set is replaced by a one-element set that holds just this key; the key is
            // not added to any existing set.
            editor.putStringSet("tvEvent", Collections.singleton(key));
            editor.apply();
            return;
         }
         case 1: {
            MovieListAdapter movieAdapter = (MovieListAdapter) adapter;
            Movie movie = (Movie) item;
            View row = (View) channel;
            SharedPreferences.Editor editor = (SharedPreferences.Editor) extra;
            CompoundButton button = (ToggleButton) view;
            Context context = view.getContext();
            String title = context.getString(R.string.now) + " " + movie.title;
            CharSequence contentTitle = title;
            String airTime = movie.startTime;
            CharSequence contentText = airTime;
            ImageView imageView = (ImageView) row.findViewById(R.id.movieImage);
            NotificationBuilder builder = new NotificationBuilder(context);
            builder.channelId = "channelEventNotification";
            builder.contentTitle = contentTitle != null && title.length() > 5120 ? title.subSequence(0, 5120) : contentTitle;
            builder.groupKey = "tv-guide-group";
            builder.contentText = contentText != null && airTime.length() > 5120 ? airTime.subSequence(0, 5120) : contentText;
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("notification_channelId", -1);
            intent.setFlags(268468224);
            builder.contentIntent = PendingIntent.getActivity(context, -1, intent, 201326592);
            Notification notification = builder.notification;
            notification.flags |= 0x10;
            Drawable drawable = imageView.getDrawable();
            // Unlike kind 0, the movie image goes in at full size, and a null drawable passes
            // null.
            builder.setLargeIcon(drawable != null ? ((BitmapDrawable) drawable).getBitmap() : null);
            notification.icon = R.drawable.ic_launcher_round;
            builder.color = row.getResources().getColor(R.color.colorPrimary);
            // Movie keys come from the static buildMovieKey, so scheduling and cancelling here use
            // the same key for the same movie.
            String key = MovieListAdapter.buildMovieKey(movie);
            boolean checked = button.isChecked();
            Bundle args = movieAdapter.args;
            if (checked) {
               ReminderScheduler.schedule(context, args, builder, key, com.bumptech.glide.GuideUtils.todayMillis(movie.startTime));
            } else {
               ReminderScheduler.cancel(context, args, builder, key);
            }

            editor.putBoolean(key, button.isChecked());
            editor.putStringSet("movieEvent", Collections.singleton(key));
            editor.apply();
            return;
         }
         case 2: {
            MoviesFragment fragment = (MoviesFragment) adapter;
            Set channelIds = (Set) item;
            List channels = (List) channel;
            MovieListAdapter movieAdapter = (MovieListAdapter) extra;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle(R.string.channels);
            // One extra slot holds the all-categories entry at index 0, and each channel id that
            // matches a channel's id string fills the next slot. Example: ids {2, 5} with channels
            // "5" Alpha and "2" Zed give [all, Zed, Alpha] or the reverse, and sorting from index
            // 1 yields [all, Alpha, Zed].
            int count = channelIds.size() + 1;
            String[] names = new String[count];
            names[0] = fragment.getString(R.string.all_categories);
            int next = 1;
            for (Integer channelId : (Set<Integer>) channelIds) {
               for (int index = 0; index < channels.size(); index++) {
                  if (String.valueOf(channelId).equals(((Channel) channels.get(index)).id)) {
                     names[next] = ((Channel) channels.get(index)).name;
                     next++;
                  }
               }
            }

            // Keep "all categories" first and sort the channel names after it
            if (count > 2) {
               Arrays.sort(names, 1, count);
            }

            // The list opens with fragment.selectedChannel marked. FilterDialogListener gets the
            // adapter, the names and the clicked view with mode 0, and the dismiss listener gets
            // the same view.
            builder.setSingleChoiceItems(names, fragment.selectedChannel, new FilterDialogListener(fragment, movieAdapter, names, view, 0));
            builder.setOnDismissListener(new DialogDismissListener(view, 0));
            builder.create().show();
            return;
         }
         default: {
            ShowsFragment fragment = (ShowsFragment) adapter;
            Set channelIds = (Set) item;
            List channels = (List) channel;
            // Works the same way as the kind 2 picker, but for the shows screen: the extra is the
            // show-mode ChannelAdapter, and the preselected row is fragment.selectedIndex.
            ChannelAdapter channelAdapter = (ChannelAdapter) extra;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setTitle(R.string.channels);
            int count = channelIds.size() + 1;
            String[] names = new String[count];
            names[0] = fragment.getString(R.string.all_categories);
            int next = 1;
            for (Integer channelId : (Set<Integer>) channelIds) {
               for (int index = 0; index < channels.size(); index++) {
                  if (String.valueOf(channelId).equals(((Channel) channels.get(index)).id)) {
                     names[next] = ((Channel) channels.get(index)).name;
                     next++;
                  }
               }
            }

            if (count > 1) {
               Arrays.sort(names, 1, count);
            }

            builder.setSingleChoiceItems(names, fragment.selectedIndex, new FilterDialogListener(fragment, channelAdapter, names, view, 1));
            builder.setOnDismissListener(new DialogDismissListener(view, 1));
            builder.create().show();
            return;
         }
      }
   }

   public NotificationClickListener(Object adapter, Object item, Object channel, Object extra, int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.item = item;
      this.channel = channel;
      this.extra = extra;
   }
}
