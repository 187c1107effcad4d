/*
 * Provides a content frame that gives its ActivityDelegate first claim on key events and closes
 * the delegate's panel 0 when a touch starts outside the frame. Background resources are loaded
 * through AppCompatResources with the view's own context.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import handlers.ActivityDelegate;

import panels.PanelState;
import themes.ThemedContext;

public final class OutsideTouchFrameLayout extends ContentFrameLayout {
    public final ActivityDelegate owner;

    public OutsideTouchFrameLayout(ActivityDelegate owner, ThemedContext context) {
        super(context, null);
        this.owner = owner;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // super runs only when the delegate returns false, so the delegate can consume a key
        // before any child view sees it.
        return owner.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        ActivityDelegate delegate;
        // Only ACTION_DOWN (0) is checked, with a 5-pixel tolerance on every side. For a
        // 100-pixel-wide frame, x = 104 counts as inside and x = 106 as outside. An outside touch
        // is consumed by returning true, so children never receive it.
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int margin = -5;
            boolean outside;
            if (x >= margin && y >= margin && x <= this.getWidth() + 5 && y <= this.getHeight() + 5) {
                outside = false;
            } else {
                outside = true;
            }

            if (outside) {
                delegate = this.owner;
                PanelState panel = delegate.getPanel(0);
                delegate.closePanel(panel, true);
                return true;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final void setBackgroundResource(int drawable) {
        Context context = this.getContext();
        this.setBackgroundDrawable(AppCompatResources.getDrawable(context, drawable));
    }

}
