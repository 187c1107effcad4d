/*
 * Handles the refresh action on the channel-list error snackbars. When the device is online, it
 * reloads the channels and dismisses the current snackbar. When offline, it shows a no-internet
 * toast and a new snackbar whose action is this same listener, so the user can keep retrying. The
 * two kinds differ only in where the toast appears.
 */
package app.channels;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velnenia.tvprogramme.R;

import app.net.Connectivity;
import feedback.SnackbarHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final ChannelsRequest request;
    /**
     * 0 for the server-error snackbar; 1 or any other value takes the default branch.
     */
    public final int kind;

    public RetryClickListener(ChannelsRequest request, int kind) {
        this.kind = kind;
        this.request = request;
    }


    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                boolean hasInternet = Connectivity.isOnline(request.fragment.getContext());
                ChannelsFragment fragment = request.fragment;
                if (hasInternet) {
                    fragment.loadChannels();
                    // fragment.snackbar must be non-null here; it holds the snackbar set by
                    // ChannelsRequest or by an earlier offline tap.
                    fragment.snackbar.dispatchDismiss(3);

                } else {
                    Toast toast = Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                    toast.show();
                    fragment.snackbar = SnackbarHelper.make(fragment.mView, fragment.getString(R.string.no_internet_connection));
                    // Reusing this listener keeps the same kind for the next tap.
                    fragment.snackbar.setAction(fragment.getString(R.string.refresh), this);
                    fragment.snackbar.show();

                }
                return;
            }

            default: {
                boolean hasInternet = Connectivity.isOnline(request.fragment.getContext());
                ChannelsFragment fragment = request.fragment;

                if (hasInternet) {
                    fragment.loadChannels();
                    // The reload is queued before the snackbar is dismissed.
                    fragment.snackbar.dispatchDismiss(3);

                } else {
                    Toast toast = Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                    // bottom-centred, lifted above the bottom edge
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 130);
                    toast.show();
                    fragment.snackbar = SnackbarHelper.make(fragment.mView, fragment.getString(R.string.no_internet_connection));
                    fragment.snackbar.setAction(fragment.getString(R.string.refresh), this);
                    fragment.snackbar.show();


                }
            }


        }

    }
}
