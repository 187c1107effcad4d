// Stand-in for a Kotlin coroutines helper holder (renamed into androidx.lifecycle): only the member this app reads.
package androidx.lifecycle;

import w4.UnaryFunction;

public final class k0_2 {
    /** The identity key selector: a flow value is its own key. */
    public static final UnaryFunction m = value -> value;

    private k0_2() {
    }
}
