/*
 * A suspending state machine for collecting a channel-backed flow. collectTo keeps its progress in
 * a SettingsContinuation frame: label 0 starts a collection, label 1 means the channel loop has
 * ended, and a set sign bit marks a frame being resumed. The ProducerHandle lives in the frame's
 * L$0, so it survives a suspension and is cancelled on the way out.
 */
package update.flow;

import g5.ProducerHandle;
import n4.EmptyResult;
import q1.UpstreamFlow;
import q4.Resumable;
import r4.SuspendState;
import s4.ChannelFlows;
import w4.UnaryFunction;

/**
 * A channel-backed flow. Each collection opens a new channel, hands its ProducerHandle to producer
 * (which sends values now or later and closes the handle when done) and passes every value the
 * channel receives to the action. Collection suspends while the channel waits for values and
 * finishes once the handle is closed and every value has been passed on. Single-threaded: values
 * must be sent on the collecting thread.
 */
public final class BuildSettings extends UpstreamFlow {
    /** Called with the ProducerHandle of each collection; its result is ignored. */
    public final UnaryFunction producer;

    public BuildSettings(UnaryFunction producer) {
        this.producer = producer;
    }

    @Override
    public Object collectTo(Action action, Resumable continuation) {
        SettingsContinuation frame;
        // A frame is reused only if it belongs to this flow and carries the resume bit; anything
        // else is the caller's continuation and gets wrapped in a new frame.
        if (continuation instanceof SettingsContinuation
                && ((SettingsContinuation) continuation).this$0 == this
                && (((SettingsContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            // Resumed: the channel loop has finished.
            frame = (SettingsContinuation) continuation;
            frame.label &= Integer.MAX_VALUE;
        } else {
            frame = new SettingsContinuation(this, continuation);
        }
        if (frame.label == 0) {
            ProducerHandle handle = new ProducerHandle();
            frame.L$0 = handle;
            // Label 1: waiting for the channel loop.
            frame.label = 1;
            producer.invoke(handle);
            RetryContinuation loop = new RetryContinuation();
            // The loop completes into frame, which is how the frame gets resumed once the channel
            // loop ends.
            loop.completion = frame;
            if (ChannelFlows.emitAll(action, handle, true, loop) == SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED;
            }
        }
        // The loop consumed the channel; the handle refuses any later send.
        ProducerHandle handle = frame.L$0;
        frame.L$0 = null;
        if (handle != null) {
            handle.cancel();
        }
        return EmptyResult.INSTANCE;
    }
}
