/*
 * Handles a click on a channel row or on its name. When the adapter has now/next events, it asks
 * ChannelAdapter.openChannel to open that channel's events; otherwise it shows the adapter's
 * connection error toast.
 */
package app.guide2;

import android.view.View;
import android.widget.ImageView;

import app.data.NowNextEvents;
import model.Channel;

public final class ChannelRowClickListener implements View.OnClickListener {
   /**
    * ChannelAdapter sets 0 for the name text and 1 for the whole row; the behaviour does not
    * depend on it.
    */
   public final int kind;
   public final ChannelAdapter adapter;
   public final Channel channel;
   public final View row;
   public final ImageView logo;

   @Override
   public void onClick(View view) {
      int kind = this.kind;
      ChannelAdapter channelAdapter = this.adapter;
      // Both kinds open the channel when programme data is present, otherwise report the connection problem
      switch(kind) {
         case 0:
            if ((NowNextEvents) channelAdapter.extras != null) {
               channelAdapter.openChannel(this.row, this.channel, this.logo);
            } else {
               channelAdapter.showConnectionError();
            }
            return;
         default:
            if ((NowNextEvents) channelAdapter.extras != null) {
               channelAdapter.openChannel(this.row, this.channel, this.logo);
            } else {
               channelAdapter.showConnectionError();
            }
      }
   }

   public ChannelRowClickListener(ChannelAdapter channelAdapter, View row, Channel channel, ImageView logo, int kind) {
      this.kind = kind;
      this.adapter = channelAdapter;
      this.row = row;
      this.channel = channel;
      this.logo = logo;
   }
}
