// Stand-in for the AppCompat activity delegate: only the members this app calls.
package handlers;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.Window;

import androidx.appcompat.app.ActionBar;

import panels.PanelState;

/** Holds an activity's action bar, its window callback wrapper and its panel states. */
public class ActivityDelegate {
    public Object host;
    public Context context;
    public ActionBar actionBar;
    public MenuInflater menuInflater;
    public CharSequence title;
    public final WindowCallback windowCallback;

    private boolean actionBarInitialized;
    private final SparseArray<PanelState> panels = new SparseArray<>();

    public ActivityDelegate(Activity activity) {
        this.host = activity;
        this.context = activity;
        this.title = activity.getTitle();
        Window window = activity.getWindow();
        this.windowCallback = new WindowCallback(window != null ? window.getCallback() : activity);
    }

    /** Creates the window decor's action bar once, only when the window has FEATURE_ACTION_BAR. */
    public void initActionBar() {
        if (actionBarInitialized) {
            return;
        }
        actionBarInitialized = true;
        if (actionBar == null && host instanceof Activity) {
            Activity activity = (Activity) host;
            Window window = activity.getWindow();
            if (window != null && window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                actionBar = new WindowActionBar(activity);
            }
        }
    }

    public void invalidateOptionsMenu() {
        // Other action bars leave the menu untouched here, while AppCompat's delegate then
        // invalidates the options panel menu.
        if (actionBar instanceof ToolbarActionBar) {
            ((ToolbarActionBar) actionBar).invalidateOptionsMenu();
        }
    }

    /** Back closes the open options panel; other keys are left to the caller. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PanelState panel = panels.get(Window.FEATURE_OPTIONS_PANEL);
            if (panel != null && panel.isOpen) {
                closePanel(panel, true);
                return true;
            }
        }
        return false;
    }

    /** The state of a panel, created on first use. */
    public PanelState getPanel(int featureId) {
        PanelState panel = panels.get(featureId);
        if (panel == null) {
            panel = new PanelState(featureId);
            panels.put(featureId, panel);
        }
        return panel;
    }

    /** Closes the panel; no panel here carries a menu, so there is no menu to report closed. */
    public void closePanel(PanelState panel, boolean doCallback) {
        // Only clears isOpen and ignores doCallback, while AppCompat also dismisses the panel's
        // window and reports the menu closed.
        if (panel != null) {
            panel.isOpen = false;
        }
    }
}
