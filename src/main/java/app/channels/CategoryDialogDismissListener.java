/*
 * Runs when the category dialog closes. It re-enables the anchor view, clears the search text
 * without submitting it, drops the search focus and hides the soft keyboard.
 */
package app.channels;

import android.content.DialogInterface;
import android.view.View;

import app.ui.handlers.ClickDispatcher;

public final class CategoryDialogDismissListener implements DialogInterface.OnDismissListener {
    public final ClickDispatcher picker;

    public final View anchor;

    public CategoryDialogDismissListener(ClickDispatcher picker, View anchor) {
        this.picker = picker;
        this.anchor = anchor;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        anchor.setEnabled(true);
        ChannelsFragment fragment = (ChannelsFragment) picker.target;
        // Passing false only clears the text; no submit is triggered.
        fragment.searchView.setQuery(null, false);
        fragment.searchView.clearFocus();
        fragment.hideKeyboard();
    }
}
