// Stand-in for AndroidX Fragment's pending view-state change of a fragment (with its running effects).
package androidx.fragment.app;

import java.util.HashSet;

/**
 * A change of fragment c's view (c.mView) towards state a (the codes of
 * androidx.activity.CommonHelpers.visibilityState). e
 * holds the signals of the effects still running; b() completes the change once they are done.
 */
public class g1 {
    public final int a;
    public final Fragment c;
    public final HashSet e = new HashSet();
    public boolean completed;

    public g1(int finalState, Fragment fragment) {
        this.a = finalState;
        this.c = fragment;
    }

    /** Completes the change: every effect has finished. */
    public void b() {
        completed = true;
    }
}
