// Stand-in for the image loader's no-transition holder: only the member this app reads.
package com.bumptech.glide.request.transition;

public final class NoTransition {
    /** The shared "no transition" factory that every GenericTransitionOptions uses. */
    public static final TransitionFactory NO_ANIMATION_FACTORY = new TransitionFactory("no-transition");

    private NoTransition() {
    }
}
