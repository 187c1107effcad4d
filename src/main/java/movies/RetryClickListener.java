/*
 * Snackbar refresh action for MoviesRequest failures. When the device reports being online, it
 * reloads the movies and dismisses the fragment's current snackbar. Otherwise it shows a long "no
 * internet" toast and replaces the fragment's snackbar with a new one whose action is this same
 * listener, so the user can retry as often as needed.
 */
package movies;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velnenia.tvprogramme.R;

import app.net.Connectivity;
import feedback.SnackbarHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final MoviesRequest request;

    public RetryClickListener(MoviesRequest moviesRequest, int i) {
        this.kind = i;
        this.request = moviesRequest;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                if (Connectivity.isOnline(this.request.fragment.getContext())) {
                    // loadMovies runs first, so the new request is queued before the snackbar is
                    // dismissed.
                    this.request.fragment.loadMovies();
                    this.request.fragment.snackbar.dispatchDismiss(3);
                    return;
                }
                Toast.makeText(this.request.fragment.getContext(), this.request.fragment.getContext().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                this.request.fragment.snackbar = SnackbarHelper.make(this.request.fragment.mView, this.request.fragment.getString(R.string.no_internet_connection));
                // Passing this listener again keeps the same kind, so later retries show the toast
                // in the same place.
                this.request.fragment.snackbar.setAction(this.request.fragment.getString(R.string.refresh), this);
                this.request.fragment.snackbar.show();
                return;
            default:
                if (Connectivity.isOnline(this.request.fragment.getContext())) {
                    this.request.fragment.loadMovies();
                    this.request.fragment.snackbar.dispatchDismiss(3);
                    return;
                }
                Toast mToast = Toast.makeText(this.request.fragment.getContext(), this.request.fragment.getContext().getString(R.string.no_internet_connection), Toast.LENGTH_LONG);
                // The offset is 130 pixels up from the bottom edge, horizontally centred.
                mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 130);
                mToast.show();
                this.request.fragment.snackbar = SnackbarHelper.make(this.request.fragment.mView, this.request.fragment.getString(R.string.no_internet_connection));
                this.request.fragment.snackbar.setAction(this.request.fragment.getString(R.string.refresh), this);
                this.request.fragment.snackbar.show();
                return;
        }
    }
}
