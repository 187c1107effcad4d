// Stand-in for the AppCompat ToolbarActionBar: only the members this app calls.
package handlers;

import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;

/**
 * An action bar drawn by a Toolbar. The window title shows on the toolbar unless the toolbar
 * already has a title of its own.
 */
public class ToolbarActionBar extends ActionBar {
    /** The callback the window uses to reach this bar's menu. */
    public static final class MenuCallback {
        public final ToolbarActionBar bar;

        MenuCallback(ToolbarActionBar bar) {
            this.bar = bar;
        }
    }

    public final Toolbar toolbar;
    public final WindowCallback windowCallback;
    public final MenuCallback menuCallback = new MenuCallback(this);

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, WindowCallback windowCallback) {
        this.toolbar = toolbar;
        this.windowCallback = windowCallback;
        if (TextUtils.isEmpty(toolbar.getTitle())) {
            toolbar.setTitle(title);
        }
    }

    /** No screen of this app declares options menu items, so there is nothing to rebuild. */
    public boolean invalidateOptionsMenu() {
        // Returns true without rebuilding anything, while AppCompat's bar posts a rebuild of the
        // toolbar menu.
        return true;
    }

    /** Teardown: the bar holds nothing that needs releasing. */
    @Override
    public void onDestroy() {
    }
}
