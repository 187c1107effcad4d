/*
 * A plain Dialog subclass that adds only a context constructor; all key handling is inherited from
 * Dialog.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog whose key events KeyEventForwarder hands on: dispatchKeyEvent is the platform's dialog
 * dispatch (window first, then the dialog's own key handling, e.g. back cancels).
 */
public class DialogDelegate extends Dialog {
    public DialogDelegate(Context context) {
        super(context);
    }
}
