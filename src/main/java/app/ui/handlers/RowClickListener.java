/*
 * An immutable pair of a list-row click listener and a single-choice flag, kept together for the
 * dialog code that wires up list rows.
 */
package app.ui.handlers;

import android.content.DialogInterface;

/** The listener of a dialog's list rows, and whether the list is single-choice (the dialog then stays open). */
public final class RowClickListener {
    public final DialogInterface.OnClickListener onClickListener;
    public final boolean singleChoice;

    public RowClickListener(DialogInterface.OnClickListener onClickListener, boolean singleChoice) {
        this.onClickListener = onClickListener;
        this.singleChoice = singleChoice;
    }
}
