// Stand-in for the AndroidX fragment transaction (back stack record): only the members this app calls.
package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

/**
 * A fragment transaction: doAddOp() records an operation, addToBackStack() puts the transaction
 * on the back stack, commitInternal() commits it (it runs at once).
 */
public class BackStackRecord {
    static final class Op {
        final int command;
        final int containerId;
        final Fragment fragment;

        Op(int command, int containerId, Fragment fragment) {
            this.command = command;
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    private boolean committed;

    // What running the transaction changed, so a pop can undo it.
    final ArrayList<Fragment> addedFragments = new ArrayList<>();
    final ArrayList<Fragment> removed = new ArrayList<>();
    final ArrayList<View> hidden = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds (command 1) or replaces into (command 2) the container view with the fragment. */
    public void doAddOp(int containerId, Fragment fragment, String tag, int command) {
        if (command != 1 && command != 2) {
            throw new IllegalArgumentException("Unsupported fragment operation " + command);
        }
        // Zero is refused here; AndroidX allows it for a fragment added without a container and
        // refuses View.NO_ID instead.
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // tag is dropped here; AndroidX stores it on the fragment for findFragmentByTag.
        ops.add(new Op(command, containerId, fragment));
    }

    /** Puts this transaction on the back stack. */
    public void addToBackStack() {
        addToBackStack = true;
    }

    /** Runs the transaction; returns its back stack index or -1. */
    public int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        return manager.execute(this);
    }
}
