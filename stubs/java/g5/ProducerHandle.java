// Stand-in for the Kotlin coroutines library's producer scope: a channel a producer sends into.
package g5;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import q4.Resumable;
import r4.SuspendState;

/**
 * An unbounded single-threaded channel. The producer calls send and finally close; the receiver
 * reads through iterator(). A receiver waiting for an element is resumed inside send/close/cancel.
 */
public final class ProducerHandle implements ReceiveSource {
    // LinkedList, not ArrayDeque: a channel carries null elements too.
    private final LinkedList<Object> buffer = new LinkedList<>();
    private boolean closed;
    private boolean cancelled;
    private Resumable waiting;

    /** Queues the value; false (value dropped) once the channel is closed or cancelled. */
    public boolean send(Object value) {
        if (closed || cancelled) {
            return false;
        }
        buffer.add(value);
        wakeReceiver();
        return true;
    }

    /** No more values will come; what is buffered is still received. */
    public void close() {
        closed = true;
        wakeReceiver();
    }

    @Override
    public void cancel() {
        cancelled = true;
        buffer.clear();
        wakeReceiver();
    }

    @Override
    public ReceiveCursor iterator() {
        return new ReceiveCursor() {
            @Override
            public Object hasNext(Resumable continuation) {
                if (!buffer.isEmpty()) {
                    return Boolean.TRUE;
                }
                if (closed || cancelled) {
                    return Boolean.FALSE;
                }
                waiting = continuation;
                return SuspendState.COROUTINE_SUSPENDED;
            }

            @Override
            public Object next() {
                if (buffer.isEmpty()) {
                    throw new NoSuchElementException("Channel has no element");
                }
                return buffer.poll();
            }
        };
    }

    private void wakeReceiver() {
        Resumable receiver = waiting;
        if (receiver == null) {
            return;
        }
        if (buffer.isEmpty() && !closed && !cancelled) {
            return;
        }
        waiting = null;
        receiver.resumeWith(!buffer.isEmpty());
    }
}
