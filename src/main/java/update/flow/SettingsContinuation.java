/*
 * Suspension frame for BuildSettings.collectTo. It keeps the owning BuildSettings and a
 * ProducerHandle slot across suspension. On resumption it stores the result and calls collectTo
 * again, passing null and itself.
 */
package update.flow;

import g5.ProducerHandle;

import q4.Resumable;

import s4.ContinuationFrame;

public final class SettingsContinuation extends ContinuationFrame {

    public Object result;
    public int label;

    public ProducerHandle L$0;
    public final BuildSettings this$0;

    public SettingsContinuation(BuildSettings buildSettings, Resumable completion) {
        super(completion);
        this$0 = buildSettings;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption
        this.label = this.label | Integer.MIN_VALUE;
        return this$0.collectTo(null, this);
    }
}
