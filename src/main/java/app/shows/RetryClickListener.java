/*
 * Handles the Refresh action on the shows snackbar. When the device is online, it reloads the
 * shows and dismisses the current snackbar. Otherwise it shows a no-connection toast and a new
 * snackbar whose Refresh action is this same listener, so each tap repeats the check until a
 * connection is found. ShowsRequest creates mode 0 for server errors and mode 1 for connection
 * errors; the two branches differ only in where the toast appears.
 */
package app.shows;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velnenia.tvprogramme.R;

import app.net.Connectivity;

import feedback.SnackbarHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final int mode;
    public final ShowsRequest request;


    public RetryClickListener(ShowsRequest request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    // Mode 0 retries after a server error, any other mode after a missing connection.
    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0: {
                ShowsRequest showsRequest = request;
                ShowsFragment showsFragment = showsRequest.fragment;
                // The reload is started before the old snackbar is dismissed; if the new request
                // fails, ShowsRequest replaces showsFragment.snackbar with a fresh one.
                if (Connectivity.isOnline(showsFragment.getContext())) {
                    showsFragment.loadShows();
                    showsFragment.snackbar.dispatchDismiss(3);
                    break;
                }

                String str = showsFragment.getContext().getString(R.string.no_internet_connection);
                Toast.makeText(showsFragment.getContext(), str, Toast.LENGTH_LONG).show();
                showsFragment.snackbar = SnackbarHelper.make(showsFragment.mView, showsFragment.getString(R.string.no_internet_connection));
                // Passing this listener keeps the same mode and request on the replacement
                // snackbar, so every later tap runs the same branch again.
                showsFragment.snackbar.setAction(showsFragment.getString(R.string.refresh), this);
                showsFragment.snackbar.show();
                break;
            }
            default: {
                ShowsRequest showsRequest = request;
                ShowsFragment showsFragment = showsRequest.fragment;
                if (Connectivity.isOnline(showsFragment.getContext())) {
                    showsFragment.loadShows();
                    showsFragment.snackbar.dispatchDismiss(3);
                    break;
                }

                String str = showsFragment.getContext().getString(R.string.no_internet_connection);
                Toast t = Toast.makeText(showsFragment.getContext(), str, Toast.LENGTH_LONG);
                // Unlike mode 0, this toast is anchored bottom-centre and raised 130 pixels
                // instead of using the default toast position.
                t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 130);
                t.show();
                showsFragment.snackbar = SnackbarHelper.make(showsFragment.mView, showsFragment.getString(R.string.no_internet_connection));
                showsFragment.snackbar.setAction(showsFragment.getString(R.string.refresh), this);
                showsFragment.snackbar.show();
                break;
            }
        }
    }
}
