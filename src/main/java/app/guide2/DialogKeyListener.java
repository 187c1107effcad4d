/*
 * Closes the dialog it is attached to when a key event with key code 23 arrives, and returns false
 * every time so each key, that one included, still reaches the dialog's normal handling.
 * JsonResponseHandler attaches it to its schedule dialog.
 */
package app.guide2;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int viewType = ChannelAdapter.VIEW_TYPE_CHANNEL;
        if (keyEvent != null && keyEvent.getKeyCode() == 23) {
            dialogInterface.dismiss();
        }
        return false;
    }
}
