/*
 * Dismiss listener that enables the given view again when a dialog closes. Kind 0 goes with
 * MoviesFragment and any other value with ShowsFragment; each branch reads a static field of that
 * fragment class before enabling the view.
 */
package movies;

import android.content.DialogInterface;
import android.view.View;

import app.shows.ShowsFragment;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final View view;

    public DialogDismissListener(View buttonView, int i) {
        this.kind = i;
        this.view = buttonView;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        switch (this.kind) {
            case 0:
                // Reading the field makes sure the fragment class is initialized
                int movieState = MoviesFragment.defaultChannel;
                this.view.setEnabled(true);
                return;
            default:
                // Same step as the movies branch, here reading ShowsFragment.DEFAULT_STATE.
                int showState = ShowsFragment.DEFAULT_STATE;
                this.view.setEnabled(true);
                return;
        }
    }
}
