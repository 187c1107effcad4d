// Stand-in for the Kotlin coroutines library's base of flows built on a producer.
package q1;

import q4.Resumable;
import update.flow.Action;
import update.flow.Collector;

/** A flow whose collection is done by collectTo. */
public abstract class UpstreamFlow implements Collector {

    @Override
    public final Object collect(Action action, Resumable continuation) {
        return collectTo(action, continuation);
    }

    /** Passes every value to action; returns EmptyResult.INSTANCE or SuspendState.COROUTINE_SUSPENDED. */
    public abstract Object collectTo(Action action, Resumable continuation);
}
