/*
 * Tests ActionCollector, which passes a value downstream only when it differs from the one before
 * it, waits while the downstream suspends and reports completion through a callback. collect()
 * builds a BuildSettings flow whose producer sends the given values and closes unless suspend is
 * set. It keeps the producer handle in h and the latest downstream continuation in k, so a test
 * can later send more values, resume the downstream or close the flow.
 */
package update.flow;

import static org.junit.Assert.*;

import g5.ProducerHandle;
import java.util.*;
import n4.EmptyResult;
import org.junit.Test;
import q4.Resumable;
import r4.SuspendState;
import update.UpdateSettings;

public class ActionCollectorTest {
    private final List<Object> got = new ArrayList<>();
    /**
     * What the completion callback received; stays null until that callback runs.
     */
    private final Object[] done = new Object[1];
    private Resumable k;
    private ProducerHandle h;

    private Object collect(boolean suspend, Object... values) {
        BuildSettings flow = new BuildSettings(handle -> {
            h = (ProducerHandle) handle;
            for (Object v : values) h.send(v);
            if (!suspend) h.close();
            return null;
        });
        return new ActionCollector(flow).collect((v, c) -> {
            got.add(v);
            k = c;
            // Returning COROUTINE_SUSPENDED makes the collector wait for resumeWith on c before it
            // delivers the next value.
            return suspend ? SuspendState.COROUTINE_SUSPENDED : EmptyResult.INSTANCE;
        }, r -> done[0] = r);
    }

    @Test
    public void passesEachValueOnceWhileDownstreamSuspends() {
        // Only the first value is delivered while the downstream stays suspended.
        assertSame(SuspendState.COROUTINE_SUSPENDED, collect(true, "a", "a", "b"));
        assertEquals(List.of("a"), got);
        // Resuming drops the second "a" as a repeat and delivers "b".
        k.resumeWith(EmptyResult.INSTANCE);
        assertEquals(List.of("a", "b"), got);
        k.resumeWith(EmptyResult.INSTANCE);
        // "b" repeats the last value delivered and is dropped; "a" differs from it and is
        // delivered.
        h.send("b");
        h.send("a");
        assertEquals(List.of("a", "b", "a"), got);
        k.resumeWith(EmptyResult.INSTANCE);
        assertNull(done[0]);
        // Closing ends collection and the callback gets EmptyResult; sends after the close return
        // false.
        h.close();
        assertSame(EmptyResult.INSTANCE, done[0]);
        assertFalse(h.send("c"));
    }

    @Test
    public void firstNullIsNewAndUnsuspendedCollectionFinishesAtOnce() {
        // Without suspension, collect returns EmptyResult directly and the callback is never
        // called; the first null counts as new, and only the repeats after it are dropped.
        assertSame(EmptyResult.INSTANCE, collect(false, null, null, "x", "x", null));
        assertEquals(Arrays.asList(null, "x", null), got);
        assertNull(done[0]);
        UpdateSettings settings = new UpdateSettings();
        settings.settings.put("assetOnlyUpdates", true);
        assertFalse(settings.isAssetOnlyUpdates());
    }
}
