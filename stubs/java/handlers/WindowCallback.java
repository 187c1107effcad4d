// Stand-in for the AppCompat window callback wrapper: only the members this app calls.
package handlers;

import android.view.Window;

/**
 * Wraps the window's own callback (the activity); actionBarCallback is the menu callback of the
 * toolbar action bar once one is installed.
 */
public class WindowCallback {
    public final Window.Callback wrapped;
    public ToolbarActionBar.MenuCallback actionBarCallback;

    public WindowCallback(Window.Callback wrapped) {
        this.wrapped = wrapped;
    }
}
