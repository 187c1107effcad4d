/*
 * Holds two untyped fields whose meaning changes with the method called. For register and
 * unregister, owner is an ActivityDelegate and receiver a BroadcastReceiver. For removeListener
 * and isCompatible, receiver is a g1 and owner a CancelSignal. For build, owner is a Class and
 * receiver a Context. Subclasses supply the intent filter, dispatch and mode.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.activity.CommonHelpers;
import androidx.fragment.app.g1;
import handlers.ActivityDelegate;

import java.io.File;
import java.util.HashSet;

import loaders.Loader;
import loaders.LoaderFactory;
import loaders.MultiLoaderFactory;
import mediastore.MediaStoreLoader;
import signals.CancelSignal;

public abstract class ReceiverRegistrar implements LoaderFactory {

    public final Object owner;
    /**
     * Not final and possibly null. register sets it and unregister clears it.
     */
    public Object receiver;

    public ReceiverRegistrar(ActivityDelegate activityDelegate) {
        this.owner = activityDelegate;
    }

    public ReceiverRegistrar(Object receiver, Object owner) {
        this.receiver = receiver;
        this.owner = owner;
    }

    public abstract IntentFilter createFilter();

    public abstract void dispatch();

    public abstract int getMode();

    public final void register() {
        // Unregistering first means repeated register calls never stack registrations. A null or
        // action-less filter therefore leaves nothing registered.
        unregister();
        IntentFilter filter = this.createFilter();
        if (filter != null && filter.countActions() != 0) {
            BroadcastReceiver receiver = (BroadcastReceiver) this.receiver;
            if (receiver == null) {
                // Because unregister has just cleared the field, every registration creates a
                // fresh RegistrarReceiver wrapping this registrar.
                receiver = new RegistrarReceiver(0, this);
                this.receiver = receiver;
            }

            ActivityDelegate delegate = (ActivityDelegate) this.owner;
            Context context = delegate.context;
            context.registerReceiver(receiver, filter);
        }
    }

    public final void unregister() {
        Object receiver = this.receiver;
        if ((BroadcastReceiver) receiver != null) {
            try {
                Context context = ((ActivityDelegate) this.owner).context;
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered. That exception is swallowed so the field below is still
                // cleared.
                context.unregisterReceiver((BroadcastReceiver) receiver);
            } catch (IllegalArgumentException e) {
                // Do nothing
            }
            this.receiver = null;
        }
    }

    public final void removeListener() {
        g1 manager = (g1) receiver;
        CancelSignal listener = (CancelSignal) owner;
        HashSet listeners = manager.e;

        boolean wasRemoved = listeners.remove(listener);

        // manager.b() runs only when this call actually removed the listener and left the set
        // empty. Removing an absent listener does nothing.
        if (wasRemoved && listeners.isEmpty()) {
            manager.b();
        }
    }

    @Override
    public final Loader build(MultiLoaderFactory glideTarget) {
        Class target = (Class) owner;
        // Pairs a File loader and a Uri loader, both built for the same target class, with the
        // Context held in receiver.
        return new MediaStoreLoader((Context) receiver, glideTarget.build(File.class, target), glideTarget.build(Uri.class, target), target);
    }

    public final boolean isCompatible() {
        int mode = CommonHelpers.visibilityState(((g1) this.receiver).c.mView);
        // Returns true when the view's visibility state equals a, or when neither of them is 2.
        // For example, state 0 with a = 1 gives true, and state 2 with a = 0 gives false.
        return mode == ((g1) this.receiver).a || (mode != 2 && ((g1) this.receiver).a != 2);
    }

}
