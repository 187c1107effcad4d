/*
 * Returns Glide's request manager for a view's context, cast to the app's AppRequestManager, so
 * that a load chain can start from any view.
 */
package app.data;

import android.view.View;

import app.guide2.AppRequestManager;

import com.bumptech.glide.Glide;

/** Picture requests for a view: ImageRequests.forView(v).load(url).into(imageView). */
public final class ImageRequests {
    private ImageRequests() {
    }

    /** The app's request manager (for the application of the view's context). */
    public static AppRequestManager forView(View view) {
        return (AppRequestManager) Glide.with(view.getContext());
    }
}
