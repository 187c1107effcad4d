/*
 * Handles a pick in the category dialog. It records the chosen index on the channels fragment,
 * empties the search box, filters the channel adapter by the chosen category name, then closes the
 * dialog and re-enables the anchor view.
 */
package app.channels;

import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.handlers.ClickDispatcher;
import app.guide2.ChannelAdapter;

public final class CategoryDialogClickListener implements DialogInterface.OnClickListener {
    public final ClickDispatcher picker;
    /**
     * Indexed by the dialog's which value, so its order must match the order of the dialog items.
     */
    public final List categoryNames;
    public final View anchor;

    public CategoryDialogClickListener(ClickDispatcher picker, ArrayList categories, View anchor) {
        this.picker = picker;
        this.categoryNames = categories;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChannelsFragment fragment = (ChannelsFragment) picker.target;
        // The picker's target must be a ChannelsFragment for this cast.
        fragment.selectedCategory = which;
        fragment.searchView.setQuery(null, true);
        fragment.searchView.clearFocus();
        ChannelAdapter adapter = fragment.adapter;
        // index 0 clears the category filter
        if (which > 0) {
            adapter.filter.filter((CharSequence) categoryNames.get(which));
        } else {
            adapter.filter.filter("");
        }
        dialogInterface.dismiss();
        // anchor is enabled again here, and also in CategoryDialogDismissListener when the dialog
        // closes.
        anchor.setEnabled(true);
    }
}
