// Stand-in for the Kotlin coroutines library's channel iterator.
package g5;

import q4.Resumable;

public interface ReceiveCursor {
    /**
     * Boolean.TRUE when an element is ready, Boolean.FALSE when the channel is closed and empty, or
     * SuspendState.COROUTINE_SUSPENDED; continuation is then resumed later with one of the Booleans.
     */
    Object hasNext(Resumable continuation);

    /** The element hasNext announced. */
    Object next();
}
