/*
 * Wraps an upstream collector. collect builds a ForwardingAction around the caller's action and a
 * fresh holder for the previous value, which starts at a not-set sentinel. It then runs the
 * upstream collection with that action. The action receives this collector, so it can reach the
 * scope and context fields. collect returns the suspension marker when upstream suspends, and an
 * empty result otherwise.
 */
package update.flow;

import androidx.lifecycle.k0_2;

import i5.Sentinels;

import n4.EmptyResult;

import q1.UpstreamFlow;

import q4.DefaultEquivalence;
import q4.Resumable;

import r4.SuspendState;

import w4.BinaryFunction;
import w4.UnaryFunction;

import x4.ObjectHolder;

public final class ActionCollector implements Collector {

    public final Collector delegate;

    public final UnaryFunction scope = k0_2.m;

    public final BinaryFunction context = DefaultEquivalence.INSTANCE;

    public ActionCollector(UpstreamFlow $context) {
        super();
        this.delegate = $context;
    }

    @Override
    public final Object collect(Action $action, Resumable continuation) {
        ObjectHolder previous;
        ForwardingAction action;
        previous = new ObjectHolder();
        // Each collect call gets its own holder, so separate collections never share a previous
        // value.
        previous.value = Sentinels.NOT_SET;
        action = new ForwardingAction(this, previous, $action);
        if (this.delegate.collect(action, continuation) == SuspendState.COROUTINE_SUSPENDED) {
            return SuspendState.COROUTINE_SUSPENDED;
        }
        return EmptyResult.INSTANCE;
    }
}
