// Stand-in for AndroidX core's key-event dispatcher component: only the member this app implements.
package keys;

import android.view.KeyEvent;

/** Gets a key event first; returns true when it consumed it. */
public interface KeyHandler {
    boolean handleKeyEvent(KeyEvent event);
}
