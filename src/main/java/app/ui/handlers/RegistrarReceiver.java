/*
 * Bridges a platform broadcast back to the object that registered it. onReceive switches on kind
 * and, for kind 0, casts target to ReceiverRegistrar and calls dispatch.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Kind 0 (the only kind used): the receiver ReceiverRegistrar registers; each broadcast calls its dispatch(). */
public final class RegistrarReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public RegistrarReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            ((ReceiverRegistrar) target).dispatch();
        }
    }
}
