/*
 * Backs a filterable list in one of two modes: channel rows (kind 0) show a logo, the current and
 * next programme and a favourite star, and show rows (kind 1) show title, day, time, channel name
 * and picture. The constructor fixes the mode, and getCount, getItem and getView switch on kind to
 * read either the channel or the show array, while extras holds the now/next events or the channel
 * list. Row clicks go through ChannelRowClickListener to openChannel. openChannel puts the
 * channel, its list position and its logo bitmap into a bundle, then swaps in an events fragment
 * when online or shows a toast when offline.
 */
package app.guide2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.PopBackStackState;

import app.channels.ChannelsFragment;
import app.data.ImageRequests;
import app.data.NowNextEvents;
import app.filter.ListFilter;
import app.guide.EventsFragment;
import app.listeners.LocaleToggleListener;
import model.Channel;
import model.EventInfo;
import model.ProgramDetails;
import app.net.Connectivity;

import com.bumptech.glide.RequestBuilder;
import com.velnenia.tvprogramme.R;

import compat.DrawableLoader;

import com.bumptech.glide.load.resource.bitmap.ResizeOption;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ChannelAdapter extends BaseAdapter implements Filterable {
   public static final int VIEW_TYPE_CHANNEL;

   static {
      VIEW_TYPE_CHANNEL = 0;
   }

   /**
    * Channel rows read this array, and FavoriteClickListener replaces it with a shorter copy when
    * a favourite is cleared.
    */
   public Object[] channels;
   public final Context context;
   public final ListFilter filter;
   /**
    * Now/next events in channel mode and a list of channels in show mode; getView and
    * ChannelRowClickListener cast it to the type their mode expects, and a null value makes row
    * clicks show the connection error instead of opening the channel.
    */
   public final Object extras;
   /**
    * 0 selects channel rows and 1 show rows; every switch treats any value other than 0 as show
    * mode.
    */
   public final int kind;
   public Object[] shows;

   public Context getContext() {
      return this.context;
   }

   /**
    * Opens the programme list of the clicked channel: it hides the keyboard, builds the argument
    * bundle and, only when online, commits a transaction with a new events fragment. The context
    * must be a FragmentActivity, because the fragment manager is taken from it by a cast.
    */
   public void openChannel(View row, Channel channel, ImageView logo) {
      Activity activity = (Activity) row.getContext();
      if (activity != null) {
         // Hiding the soft keyboard needs a focused view's window token, so nothing is done when
         // no view has focus.
         InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
         if (inputMethodManager != null && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
         }
      }

      String name = channel.name;
      Context context = this.context;
      new Intent(context, EventsFragment.class).putExtra("name", name);
      Bundle bundle = new Bundle();
      bundle.putString("channel", channel.toString());
      String channelId = channel.id;
      Integer position;
      // Position of the channel in the channels fragment's list, if that fragment is shown
      search: {
         // Walks every attached fragment and, in each ChannelsFragment, compares the ids in
         // pendingChannels; the labelled break leaves the block on the first match, so the
         // earliest index wins. Example: ids ["7","3","9"] and channelId "3" give position 1.
         if (context != null) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
               if (fragment instanceof ChannelsFragment) {
                  ArrayList channelList = ((ChannelsFragment) fragment).pendingChannels;
                  if (channelList != null) {
                     for (int index = 0; index < channelList.size(); index++) {
                        if (((Channel) channelList.get(index)).id.equals(channelId)) {
                           position = index;
                           break search;
                        }
                     }
                  }
               }
            }
         }
         // Reached only when no match broke out, so a missing fragment, a null list or an unknown
         // id all leave position null and the bundle without channelListId.
         position = null;
      }

      if (position != null) {
         bundle.putInt("channelListId", position);
      }

      // Only the logo's bitmap goes into the bundle, under channelImage; the cast needs the
      // drawable to be a BitmapDrawable, and an empty ImageView leaves the key out.
      Drawable drawable = logo.getDrawable();
      if (drawable != null) {
         bundle.putParcelable("channelImage", ((BitmapDrawable) drawable).getBitmap());
      }

      if (Connectivity.isOnline(context)) {
         Fragment eventsFragment = new EventsFragment();
         eventsFragment.setArguments(bundle);
         FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
         BackStackRecord transaction = new BackStackRecord(fragmentManager);
         // Queued on the manager before the transaction is committed, so this back stack pop runs
         // ahead of the add that follows.
         fragmentManager.enqueueAction(new PopBackStackState(fragmentManager, -1, 0), false);
         // The events fragment goes into the constraintLayout container and the transaction is
         // recorded on the back stack, so Back leaves the events screen again.
         transaction.doAddOp(R.id.constraintLayout, eventsFragment, null, 2);
         transaction.addToBackStack();
         transaction.commitInternal(false);
      } else {
         Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Chooses the toast text by connectivity: when the device is online the failure is reported as
    * an unreachable server, otherwise as a missing connection. The toast sits at the bottom
    * centre, lifted 130 pixels.
    */
   public void showConnectionError() {
      Context context;
      int messageId;
      if (Connectivity.isOnline(this.getContext())) {
         context = this.getContext();
         messageId = R.string.server_unreachable;
      } else {
         context = this.getContext();
         messageId = R.string.no_internet_connection;
      }

      String message = context.getString(messageId);
      Toast toast = Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 130);
      toast.show();
   }

   @Override
   public int getCount() {
      // Only kind 0 reads the channel array; any other kind counts shows.
      switch(this.kind) {
         case 0:
            return ((Channel[])this.channels).length;
         default:
            return ((ProgramDetails[])this.shows).length;
      }
   }

   @Override
   public Filter getFilter() {
      return this.filter;
   }

   @Override
   public Object getItem(int position) {
      switch(this.kind) {
         case 0:
            return ((Channel[])this.channels)[position];
         default:
            return ((ProgramDetails[])this.shows)[position];
      }
   }

   @Override
   public long getItemId(int position) {
      // Both modes use the row position itself as the id.
      switch(this.kind) {
         case 0:
            return position;
         default:
            return position;
      }
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      Context context = this.context;
      int kind = this.kind;
      Object extras = this.extras;
      switch(kind) {
         case 0: {
            View row = LayoutInflater.from(context).inflate(R.layout.row_channel, parent, false);
            Channel channel = ((Channel[])this.channels)[position];
            TextView textView = (TextView)row.findViewById(R.id.textView);
            ImageView logo = (ImageView)row.findViewById(R.id.imageView);
            // The logo load is skipped when the activity behind the row is destroyed, since Glide
            // refuses to start a load for a destroyed activity; a null channel, logo or imageUrl
            // also skips it.
            if (channel != null && row.getContext() != null && logo != null && channel.imageUrl != null
                    && !((Activity)row.getContext()).isDestroyed()) {
               ImageRequests.forView(row).load(channel.imageUrl).into(logo);
            }

            textView.setText(channel.name);
            // The name text and the whole row get separate listeners with kinds 0 and 1, and both
            // open the channel in the same way.
            textView.setOnClickListener(new ChannelRowClickListener(this, row, channel, logo, 0));
            row.setOnClickListener(new ChannelRowClickListener(this, row, channel, logo, 1));
            TextView upcomingEventView = (TextView)row.findViewById(R.id.upcomingEvent);
            TextView currentEventView = (TextView)row.findViewById(R.id.currentEvent);
            TextView currentEventEndTime = (TextView)row.findViewById(R.id.currentEventEndTime);
            TextView currentEventStartTime = (TextView)row.findViewById(R.id.currentEventStartTime);
            ProgressBar progressBar = (ProgressBar)row.findViewById(R.id.progressBar);
            NowNextEvents events = (NowNextEvents) extras;
            List currentEvents;
            // Each current event whose channelId equals the channel id fills the current-event
            // views, so with several matches the last one in the list wins. When events is null or
            // has no current events, the current views and progress bar are hidden instead. When
            // there are current events but none for this channel, those views keep their layout
            // defaults.
            if (events != null && (currentEvents = (List) events.currentEvents).size() > 0) {
               for (EventInfo eventInfo : (List<EventInfo>) currentEvents) {
                  if (channel.id.equals(eventInfo.channelId)) {
                     currentEventView.setVisibility(0);
                     currentEventView.setText(Html.fromHtml(
                             "<b>" + context.getString(R.string.inair) + ":</b> " + eventInfo.title));
                     currentEventView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                     currentEventStartTime.setText(eventInfo.startTime);
                     currentEventStartTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                     currentEventEndTime.setText(eventInfo.endTime);
                     currentEventEndTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                     progressBar.setProgress(eventInfo.progress);
                  }
               }
               // The upcoming list is read only when the current list is non-empty, and again the
               // last matching entry sets the line, e.g. "Next: 20:00 - 21:00  News" with the
               // label in bold.
               for (EventInfo eventInfo : (List<EventInfo>) events.upcomingEvents) {
                  if (channel.id.equals(eventInfo.channelId)) {
                     upcomingEventView.setText(Html.fromHtml("<b>" + context.getString(R.string.next) + ":</b> "
                             + eventInfo.startTime + " - " + eventInfo.endTime + "  " + eventInfo.title));
                     upcomingEventView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                  }
               }
            } else {
               currentEventView.setVisibility(8);
               currentEventStartTime.setVisibility(8);
               currentEventEndTime.setVisibility(8);
               progressBar.setVisibility(8);
            }

            CheckBox favorite = (CheckBox)row.findViewById(R.id.favorite);
            favorite.setButtonDrawable(DrawableLoader.getDrawable(row.getContext(), android.R.drawable.btn_star));
            // Favourite flags live in the favoriteSettings preferences under channel.toString()
            // and default to false. The editor is shared with FavoriteClickListener, and the value
            // just read is written straight back, so once a row is drawn its key is present.
            SharedPreferences preferences = favorite.getContext().getSharedPreferences("favoriteSettings", 0);
            SharedPreferences.Editor editor = preferences.edit();
            favorite.setChecked(preferences.getBoolean(channel.toString(), false));
            favorite.setOnClickListener(new FavoriteClickListener(this, favorite, channel, editor));
            boolean checked = favorite.isChecked();
            editor.putBoolean(channel.toString(), checked);
            editor.apply();
            return row;
         }
         default: {
            View row = LayoutInflater.from(context).inflate(R.layout.row_show, parent, false);
            ProgramDetails show = ((ProgramDetails[])this.shows)[position];
            ((ImageButton)row.findViewById(R.id.scheduler)).setOnClickListener(new LocaleToggleListener(this, 1, show));
            ((TextView)row.findViewById(R.id.showTitle)).setText(show.title);
            // A dayResId of 0 means no day; the time is set only together with the day, so both
            // views then keep their layout text.
            if (show.dayResId != 0) {
               ((TextView)row.findViewById(R.id.showDay)).setText(show.dayResId);
               ((TextView)row.findViewById(R.id.showTime)).setText(show.time);
            }

            TextView channelView = (TextView)row.findViewById(R.id.showChannel);
            List channelList = (List)extras;
            // The channel name is found by comparing each channel's id string with the show's
            // channelId as text, e.g. channelId 42 matches id "42"; the last match wins, and no
            // match leaves the view unchanged.
            if (channelList != null && channelList.size() > 0) {
               for (Channel channel : (List<Channel>) channelList) {
                  if (channel.id.equals(String.valueOf(show.channelId))) {
                     channelView.setText(channel.name);
                  }
               }
            }

            ImageView showImage = (ImageView)row.findViewById(R.id.showImage);
            if (context != null) {
               String imageUrl = show.imageUrl;
               RequestBuilder request;
               // An image URL counts as missing when it is null, empty or the literal text "null";
               // in that case the bundled no_image drawable is loaded instead, with a resize
               // transform and a center crop.
               if (imageUrl != null && !imageUrl.equals("") && !show.imageUrl.equals("null")) {
                  request = (RequestBuilder) com.bumptech.glide.Glide.with(context).load(show.imageUrl).centerCrop();
               } else {
                  // Placeholder image when the show has no picture
                  BaseRequestOptions baseOptions = new RequestOptions();
                  RequestOptions options = (RequestOptions) baseOptions
                          .transform(new ResizeOption()).fitCenter().centerCrop();
                  request = ((RequestBuilder) com.bumptech.glide.Glide.with(context).load(R.drawable.no_image).centerCrop()).applyOptions(options);
               }

               // Loads start only when the adapter has a context, so a null context leaves
               // showImage as inflated.
               request.into(showImage);
            }

            return row;
         }
      }
   }

   /**
    * Show mode: kind 1 with a ListFilter built with 3. Both array fields point at the same shows
    * array, and extras is expected to be the channel list that names each show's channel.
    */
   public ChannelAdapter(Context context, ProgramDetails[] shows, ArrayList extras) {
      this.kind = 1;
      this.filter = new ListFilter(this, 3);
      this.shows = shows;
      this.channels = shows;
      this.context = context;
      this.extras = extras;
   }

   /**
    * Channel mode: kind 0 with a ListFilter built with 1. extras holds the now/next events and may
    * be null, in which case row clicks show connection error toasts.
    */
   public ChannelAdapter(FragmentActivity context, Channel[] channels, NowNextEvents extras) {
      this.kind = 0;
      this.filter = new ListFilter(this, 1);
      this.context = context;
      this.channels = channels;
      this.shows = channels;
      this.extras = extras;
   }
}
