/*
 * Opens the events screen for a tapped channel. The tapped position picks a Channel from the
 * adapter's array. Its string form goes into the arguments of a new EventsFragment, and so does
 * its position in pendingChannels when it is found there. That fragment is then added to the
 * activity's constraint layout after a back-stack pop.
 */
package app.channels;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.PopBackStackState;

import com.velnenia.tvprogramme.R;

import java.util.Objects;

import app.guide.EventsFragment;
import model.Channel;

public final class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final ChannelsFragment fragment;

    public ChannelClickListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ChannelsFragment fragment = this.fragment;
        fragment.hideKeyboard();
        // position is used directly as an index into the adapter's channel array. view may be null
        // when the click comes from ChannelsFragment.showChannels, which the check below allows
        // for.
        Channel channelInfo = ((Channel[]) fragment.adapter.channels)[position];
        Objects.requireNonNull(channelInfo);
        final String section = channelInfo.name;

        Fragment fragment1 = new EventsFragment();

        if (view != null && view.getContext() != null) {
            new Intent(fragment.getContext(), EventsFragment.class).putExtra("name", section);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("channel", channelInfo.toString());
        fragment.putChannelListId(bundle, channelInfo);
        fragment1.setArguments(bundle);
        // The fragment's context must be a FragmentActivity for this cast.
        FragmentManager fragmentManager = ((FragmentActivity) fragment.requireContext()).getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // The pop is queued before the commit below, so it is executed before the add.
        fragmentManager.enqueueAction(new PopBackStackState(fragmentManager, -1, 0), false);
        transaction.doAddOp(R.id.constraintLayout, fragment1, null, 2);
        transaction.addToBackStack();
        // false means state loss is not allowed, as with a plain commit().
        transaction.commitInternal(false);
    }
}
