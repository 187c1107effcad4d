// Stand-in for the Kotlin runtime's "suspended" marker.
package r4;

/** Returned instead of a result by a call that suspended; the result comes later through resumeWith. */
public enum SuspendState {
    COROUTINE_SUSPENDED
}
