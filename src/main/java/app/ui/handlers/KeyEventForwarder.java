/*
 * Adapts a DialogDelegate to KeyHandler by passing each key event to its dispatchKeyEvent and
 * returning that result.
 */
package app.ui.handlers;

import android.view.KeyEvent;

import keys.KeyHandler;

public final class KeyEventForwarder implements KeyHandler {
    public final DialogDelegate owner;

    public KeyEventForwarder(DialogDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleKeyEvent(KeyEvent event) {
        return owner.dispatchKeyEvent(event);
    }

}
