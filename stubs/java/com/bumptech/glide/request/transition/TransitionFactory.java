// Stand-in for the image loader's transition factory type: an identity-compared token.
package com.bumptech.glide.request.transition;

/** A named token. Two factories are equal only when they are the same object. */
public final class TransitionFactory {
    public final String name;

    public TransitionFactory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
