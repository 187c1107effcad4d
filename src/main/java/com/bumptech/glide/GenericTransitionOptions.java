/*
 * Gives a stateless options type value semantics. hashCode and equals both go through the
 * transition helpers, which use only NoTransition.NO_ANIMATION_FACTORY, so all instances act as
 * one value in hash-based collections.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;

import com.bumptech.glide.util.Util;

/**
 * Equality and hashing ignore instance state. Any two GenericTransitionOptions objects are equal and
 * hash to NoTransition.NO_ANIMATION_FACTORY.hashCode().
 */
public final class GenericTransitionOptions implements Cloneable {
    public final int transitionHashCode() {
        return NoTransition.NO_ANIMATION_FACTORY.hashCode();
    }

    @Override
    public final GenericTransitionOptions clone() {
        try {
            // Makes a shallow copy. The class implements Cloneable, so the catch is never reached.
            return (GenericTransitionOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean transitionEquals(Object obj) {
        if (!(obj instanceof GenericTransitionOptions)) {
            return false;
        }
        TransitionFactory key = NoTransition.NO_ANIMATION_FACTORY;
        // The factory is compared with itself, so the result is true for every
        // GenericTransitionOptions argument; equals adds only the type check.
        return Util.bothNullOrEqual(key, key);
    }

    @Override
    public final int hashCode() {
        return transitionHashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof GenericTransitionOptions) && transitionEquals(obj);
    }
}
