/*
 * Lets a D-pad centre press on the channel list open the selected channel's events, as a tap does
 * through ChannelClickListener. Other keys go back unhandled, so the list keeps its normal
 * navigation. A press builds the same EventsFragment arguments and back-stack transaction as a
 * tap. The row comes from the list's selected position rather than a clicked one.
 */
package app.channels;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.PopBackStackState;

import com.velnenia.tvprogramme.R;

import java.util.Objects;

import app.guide.EventsFragment;
import app.guide2.ChannelAdapter;
import model.Channel;

public final class ChannelKeyListener implements View.OnKeyListener {
    public final ChannelsFragment fragment;

    public ChannelKeyListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        ChannelsFragment fragment = this.fragment;
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER) {
            // Returning false leaves every other key, such as the arrows that move the selection,
            // to the ListView.
            return false;
        }
        // One press opens once: its up event and key repeats are consumed without acting.
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
            return true;
        }
        fragment.hideKeyboard();
        ChannelAdapter channelAdapter = fragment.adapter;
        // With no selected row (-1) the list handles the key itself, which selects a row.
        // view must be the ListView itself.
        int position = ((ListView) view).getSelectedItemPosition();
        if (position < 0) {
            return false;
        }
        // The selected position from the ListView indexes the adapter's channel array directly.
        Channel channelInfo = ((Channel[]) channelAdapter.channels)[position];
        Objects.requireNonNull(channelInfo);
        final String section = channelInfo.name;
        Fragment fragment2 = new EventsFragment();
        if (view.getContext() != null) {
            new Intent(fragment.getContext(), EventsFragment.class).putExtra("name", section);
        }
        final Bundle bundle = new Bundle();
        bundle.putString("channel", channelInfo.toString());
        // channelListId is added only when the channel is found in pendingChannels.
        fragment.putChannelListId(bundle, channelInfo);
        fragment2.setArguments(bundle);
        FragmentManager fragmentManager = ((FragmentActivity) fragment.requireContext()).getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // Queued before commitInternal, so the pop is executed before the add.
        fragmentManager.enqueueAction(new PopBackStackState(fragmentManager, -1, 0), false);
        transaction.doAddOp(R.id.constraintLayout, fragment2, null, 2);
        transaction.addToBackStack();
        transaction.commitInternal(false);
        // The key press is consumed once the events screen has been queued.
        return true;
    }
}
