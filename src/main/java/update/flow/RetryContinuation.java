/*
 * Suspension frame for ChannelFlows.emitAll. It keeps the action, receive cursor, source and
 * started flag across suspension. On resumption it stores the result and re-enters emitAll with
 * only itself supplied.
 */
package update.flow;

import g5.ReceiveCursor;
import g5.ReceiveSource;

import s4.ChannelFlows;
import s4.ContinuationFrame;

public final class RetryContinuation extends ContinuationFrame {

    public boolean started;
    public Object result;
    public int label;

    public Action action;

    public ReceiveCursor collector;
    public ReceiveSource flow;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption
        this.label = this.label | Integer.MIN_VALUE;
        return ChannelFlows.emitAll(null, null, false, this);
    }

    /**
     * Built with no completion continuation.
     */
    protected RetryContinuation() {
        super(null);
    }
}
