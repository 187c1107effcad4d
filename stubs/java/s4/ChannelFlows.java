// Stand-in for the Kotlin coroutines library's "emit every element of a channel" helper.
package s4;

import g5.ReceiveCursor;
import g5.ReceiveSource;
import n4.EmptyResult;
import q4.Resumable;
import r4.SuspendState;
import update.flow.Action;
import update.flow.RetryContinuation;

public final class ChannelFlows {
    private ChannelFlows() {
    }

    /**
     * Passes every element received from source to action, in order, until the source is closed and
     * empty. Suspends (returns SuspendState.COROUTINE_SUSPENDED) while the source has nothing yet or
     * while the action suspends; the frame then finishes the loop when resumed and hands
     * EmptyResult.INSTANCE to its completion. With consume the source is cancelled when the loop ends
     * or fails.
     *
     * continuation must be a RetryContinuation: a fresh one (label 0, its completion set to the
     * waiting caller) starts the loop with the arguments; one being resumed (label with the top bit,
     * set by its invokeSuspend) carries on with the state it saved, and the arguments are ignored.
     */
    public static Object emitAll(Action action, ReceiveSource source, boolean consume, Resumable continuation) {
        RetryContinuation frame = (RetryContinuation) continuation;
        ReceiveCursor cursor;
        Object result;
        if ((frame.label & Integer.MIN_VALUE) != 0) {
            frame.label &= Integer.MAX_VALUE;
            action = frame.action;
            source = frame.flow;
            cursor = frame.collector;
            consume = frame.started;
            result = frame.result;
        } else {
            // No check that the collector is still active, while the coroutines library's emitAll
            // starts with ensureActive.
            cursor = source.iterator();
            frame.action = action;
            frame.flow = source;
            frame.collector = cursor;
            // started keeps the consume flag, so a resumed loop still cancels the source at its end.
            frame.started = consume;
            frame.label = 0;
            result = null;
        }
        try {
            while (true) {
                if (frame.label == 0) {
                    // Label 1: waiting for the answer of hasNext.
                    frame.label = 1;
                    result = cursor.hasNext(frame);
                    if (result == SuspendState.COROUTINE_SUSPENDED) {
                        return SuspendState.COROUTINE_SUSPENDED;
                    }
                }
                if (frame.label == 1) {
                    if (!Boolean.TRUE.equals(result)) {
                        break;
                    }
                    // Label 2: waiting for the action to take the element.
                    frame.label = 2;
                    if (action.emit(cursor.next(), frame) == SuspendState.COROUTINE_SUSPENDED) {
                        return SuspendState.COROUTINE_SUSPENDED;
                    }
                }
                frame.label = 0;
            }
        } catch (RuntimeException | Error e) {
            // The source is cancelled without the failure as cause, while the coroutines library
            // cancels the channel with it.
            if (consume) {
                source.cancel();
            }
            throw e;
        }
        if (consume) {
            source.cancel();
        }
        frame.action = null;
        frame.flow = null;
        frame.collector = null;
        frame.result = null;
        return EmptyResult.INSTANCE;
    }
}
