/*
 * Suspension frame for ForwardingAction.emit. On resumption it stores the result, updates the
 * label and re-enters emit, passing a null value and itself as the continuation.
 */
package update.flow;

import q4.Resumable;

import s4.ContinuationFrame;

public final class FlowContinuation extends ContinuationFrame {

    public Object result;
    public int label;

    public final ForwardingAction $flow;

    public FlowContinuation(ForwardingAction flow2, Resumable completion) {
        super(completion);
        $flow = flow2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption
        this.label = this.label | Integer.MIN_VALUE;
        return $flow.emit(null, this);
    }
}
