package update.flow;

import q4.Resumable;

/**
 * Returns SuspendState.COROUTINE_SUSPENDED when collection suspends before finishing.
 */
public interface Collector {

    /**
     *   Collects values and passes each one to the given action.
     */
    Object collect(Action collector, Resumable continuation);
}
