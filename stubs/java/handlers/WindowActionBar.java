// Stand-in for the AppCompat window decor action bar: only the members this app calls.
package handlers;

import android.app.ActionBar;
import android.app.Activity;


/** The action bar the window decor supplies (the window has FEATURE_ACTION_BAR). */
public class WindowActionBar extends androidx.appcompat.app.ActionBar {
    public final ActionBar bar;

    public WindowActionBar(Activity activity) {
        this.bar = activity.getActionBar();
    }

    /** Teardown: the window owns its bar, so nothing is released here. */
    @Override
    public void onDestroy() {
    }
}
