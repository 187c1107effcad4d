/*
 * Bundles a dialog, its three optional buttons and a Handler on the main looper. Button code can
 * post a dismiss message from any thread, and the dismissal then runs on the UI thread.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * A dialog with its buttons and the handler its button clicks post to. The default handler, on the
 * main looper, dismisses the dialog that message 1 carries.
 */
public final class DialogHolder {
    /** Message that asks the handler to dismiss the dialog in its obj. */
    public static final int MSG_DISMISS = 1;

    public final DialogInterface dialog;
    public Handler handler;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;

    public DialogHolder(DialogInterface dialog) {
        this.dialog = dialog;
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            // Returning false for any other message lets Handler fall through to its own
            // handleMessage.
            if (message.what != MSG_DISMISS) {
                return false;
            }
            ((DialogInterface) message.obj).dismiss();
            return true;
        });
    }
}
