// Stand-in for the AndroidX FragmentManager: only the members this app calls.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the fragments added to one FragmentActivity and its back stack of transactions.
 * Transactions and pops run at once on the calling (main) thread.
 */
public class FragmentManager {
    final FragmentActivity host;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<BackStackRecord> backStack = new ArrayList<>();

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** The fragments currently added, in the order they were added. */
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    /** Runs a queued action (here: a back stack pop) at once. */
    public void enqueueAction(PopBackStackState action, boolean allowStateLoss) {
        // Runs the action at once and ignores allowStateLoss. The library's enqueueAction
        // schedules the action for a later pass on the main thread, and without allowStateLoss it
        // throws once state is saved.
        action.run();
    }

    /** Attaches the fragment to the activity, creates it (when asked) and puts its view in container. */
    void addFragment(Fragment fragment, ViewGroup container, boolean create) {
        if (added.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        fragment.host = host;
        fragment.containerId = container.getId();
        added.add(fragment);
        if (create) {
            fragment.onCreate(null);
        }
        View view = fragment.onCreateView(LayoutInflater.from(host), container);
        fragment.mView = view;
        if (view != null) {
            container.addView(view);
        }
    }

    /** Takes the fragment's view out of its container and detaches the fragment. */
    void removeFragment(Fragment fragment) {
        View view = fragment.mView;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        added.remove(fragment);
        fragment.mView = null;
        fragment.host = null;
    }

    ViewGroup findContainer(int containerId, Fragment fragment) {
        View view = host.findViewById(containerId);
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + fragment);
        }
        return (ViewGroup) view;
    }

    /** Runs a committed transaction; returns its back stack index, or -1 when not on the back stack. */
    int execute(BackStackRecord transaction) {
        for (BackStackRecord.Op op : transaction.ops) {
            ViewGroup container = findContainer(op.containerId, op.fragment);
            if (op.command == 2) {
                // Replace: the fragments in that container leave, and the views the new one covers
                // are hidden until the transaction is popped.
                for (Fragment old : new ArrayList<>(added)) {
                    if (old.containerId == op.containerId && old != op.fragment) {
                        removeFragment(old);
                        transaction.removed.add(old);
                    }
                }
                // Unlike the library, whose replace only removes fragments, this also sets every
                // other visible view in the container to GONE and shows those views again on pop.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child.getVisibility() != View.GONE) {
                        child.setVisibility(View.GONE);
                        transaction.hidden.add(child);
                    }
                }
            }
            addFragment(op.fragment, container, true);
            transaction.addedFragments.add(op.fragment);
        }
        if (transaction.addToBackStack) {
            backStack.add(transaction);
            return backStack.size() - 1;
        }
        return -1;
    }

    /**
     * Pops the back stack: with id < 0 the top transaction, otherwise down to the transaction with
     * that index (itself too when flags has bit 1). Returns false when there was nothing to pop.
     */
    boolean popBackStack(int id, int flags) {
        if (backStack.isEmpty()) {
            return false;
        }
        int keep;
        if (id < 0) {
            keep = backStack.size() - 1;
        } else {
            keep = (flags & 1) != 0 ? id : id + 1;
            if (keep >= backStack.size() || keep < 0) {
                return false;
            }
        }
        while (backStack.size() > keep) {
            undo(backStack.remove(backStack.size() - 1));
        }
        return true;
    }

    private void undo(BackStackRecord transaction) {
        for (int i = transaction.addedFragments.size() - 1; i >= 0; i--) {
            removeFragment(transaction.addedFragments.get(i));
        }
        for (View view : transaction.hidden) {
            view.setVisibility(View.VISIBLE);
        }
        for (Fragment old : transaction.removed) {
            addFragment(old, findContainer(old.containerId, old), false);
        }
    }
}
