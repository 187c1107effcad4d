/*
 * A distinct-until-changed step. collector.scope maps each value to a key, and collector.context
 * compares that key with the key of the last value passed on; the value is dropped when they
 * match. The previous holder is state shared across emit calls, so the first value always passes
 * only while the holder still holds the sentinel.
 */
package update.flow;

import i5.Sentinels;
import n4.EmptyResult;
import q4.Resumable;
import r4.SuspendState;
import x4.ObjectHolder;

/**
 * The action ActionCollector hands to its upstream: passes a value on to downstream unless its key
 * (collector.scope) is equivalent (collector.context) to the key of the value passed on before.
 */
public final class ForwardingAction implements Action {
    public final ActionCollector collector;
    /** Key of the last value passed on; Sentinels.NOT_SET before the first. */
    public final ObjectHolder previous;
    public final Action downstream;

    public ForwardingAction(ActionCollector collector, ObjectHolder previous, Action downstream) {
        this.collector = collector;
        this.previous = previous;
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, Resumable continuation) {
        FlowContinuation frame;
        if (continuation instanceof FlowContinuation
                && ((FlowContinuation) continuation).$flow == this
                && (((FlowContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            // Resumed after the downstream suspended: the value has been passed on.
            frame = (FlowContinuation) continuation;
            frame.label &= Integer.MAX_VALUE;
        } else {
            frame = new FlowContinuation(this, continuation);
        }
        if (frame.label == 0) {
            Object key = collector.scope.invoke(value);
            Object last = previous.value;
            // Only an exact Boolean.TRUE counts as equivalent; null or any other result lets the
            // value through. With an equality check, keys 1, 1, 2 pass the first 1, drop the
            // second 1 and pass the 2.
            if (last != Sentinels.NOT_SET && Boolean.TRUE.equals(collector.context.invoke(last, key))) {
                return EmptyResult.INSTANCE;
            }
            // The key is stored before the downstream call, so the next value is compared with
            // this key even if the downstream suspends.
            previous.value = key;
            // Label 1: waiting for the downstream to take the value.
            frame.label = 1;
            if (downstream.emit(value, frame) == SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED;
            }
        }
        return EmptyResult.INSTANCE;
    }
}
