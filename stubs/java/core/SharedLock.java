// Stand-in for the AppCompat resource manager's shared lock: only the members this app calls.
package core;

/** One lock object shared by drawable lookups. */
public final class SharedLock {
    public static final Object lock = new Object();

    private SharedLock() {
    }
}
