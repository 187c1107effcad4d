// Stand-in for an image-loader helper holder (renamed into androidx.lifecycle): only the member this app reads.
package androidx.lifecycle;

import keys.Key;

public final class j0_2 {
    /** The shared "no transition" key that every transition-options object of com.bumptech.glide.a_2 uses. */
    public static final Key r = new Key("no-transition");

    private j0_2() {
    }
}
