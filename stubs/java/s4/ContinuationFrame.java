// Stand-in for the Kotlin runtime's base of suspend-function frames.
package s4;

import q4.Resumable;
import r4.SuspendState;

/**
 * Saved state of one suspended call. resumeWith re-enters the call through invokeSuspend; when the
 * call then finishes (does not suspend again) its value goes on to the completion, the frame of the
 * caller that waits for it. Single-threaded: resumption runs on the thread that calls resumeWith.
 */
public abstract class ContinuationFrame implements Resumable {
    /** Who waits for this call's value; null when nobody does. Settable for frames built without one. */
    public Resumable completion;

    protected ContinuationFrame(Resumable completion) {
        this.completion = completion;
    }

    /** Re-enters the suspended call with the value it waited for; returns its result or the marker. */
    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(Object result) {
        // Throws propagate and completions resume recursively, while Kotlin wraps failures in a
        // Result and unwinds completions in a loop.
        Object outcome = invokeSuspend(result);
        if (outcome == SuspendState.COROUTINE_SUSPENDED) {
            return;
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
