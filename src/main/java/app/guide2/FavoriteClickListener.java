/*
 * Toggles a channel's favourite star: it swaps the star drawable and stores the new checked state
 * in the shared editor under channel.toString(). When the box ends up unchecked, it also removes
 * that channel from the adapter's array, and in every case it then redraws the list. The
 * listener's own flag starts from the checkbox state at construction.
 */
package app.guide2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.LinkedList;

import model.Channel;
import compat.DrawableLoader;

public final class FavoriteClickListener implements View.OnClickListener {
   public final CheckBox checkBox;
   public boolean checked;
   public final Channel channel;
   public final SharedPreferences.Editor editor;
   public final ChannelAdapter adapter;

   @Override
   public void onClick(View view) {
      boolean checked = this.checked;
      CompoundButton checkBox = this.checkBox;
      Context context = view.getContext();
      int drawableId;
      // The star drawable follows this listener's own flag, which starts as the checkbox state
      // before the click.
      if (checked) {
         drawableId = android.R.drawable.btn_star_big_off;
      } else {
         drawableId = android.R.drawable.btn_star_big_on;
      }

      checkBox.setButtonDrawable(DrawableLoader.getDrawable(context, drawableId));
      this.checked ^= true;
      // CompoundButton toggles its checked state before it calls the click listener, so isChecked
      // here already gives the state after the click.
      boolean isChecked = checkBox.isChecked();
      this.channel.favorite = checkBox.isChecked();
      this.editor.putBoolean(this.channel.toString(), isChecked);
      this.editor.apply();
      if (!checkBox.isChecked()) {
         // Drop the channel that is no longer a favourite from the adapter's list
         LinkedList<Channel> channels = new LinkedList<>();
         // Every entry whose toString equals the cleared channel's is left out. The array must be
         // a Channel array, which holds only while the adapter is in channel mode.
         for (Channel item : (Channel[]) this.adapter.channels) {
            if (!item.toString().equals(this.channel.toString())) {
               channels.add(item);
            }
         }

         this.adapter.channels = channels.toArray(new Channel[0]);
      }

      this.adapter.notifyDataSetChanged();
   }

   public FavoriteClickListener(ChannelAdapter adapter, CheckBox checkBox, Channel channel, SharedPreferences.Editor editor) {
      this.adapter = adapter;
      this.checkBox = checkBox;
      this.channel = channel;
      this.editor = editor;
      this.checked = checkBox.isChecked();
   }
}
