// Stand-in for the AndroidX fragment back stack pop action: only the members this app calls.
package androidx.fragment.app;

/** A pop of the back stack, run by FragmentManager.enqueueAction: id -1 pops the top transaction. */
public class PopBackStackState {
    private final FragmentManager manager;
    private final int id;
    private final int flags;

    public PopBackStackState(FragmentManager manager, int id, int flags) {
        this.manager = manager;
        this.id = id;
        this.flags = flags;
    }

    void run() {
        manager.popBackStack(id, flags);
    }
}
