// Stand-in for the AppCompat ActionBar: only the member this app calls.
package androidx.appcompat.app;

/** An activity's action bar. */
public abstract class ActionBar {
    /** Tears down this action bar. */
    public abstract void onDestroy();
}
