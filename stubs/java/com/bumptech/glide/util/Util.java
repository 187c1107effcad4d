// Stand-in for the image loader's null-safe equality helper.
package com.bumptech.glide.util;

public final class Util {
    private Util() {
    }

    /** True when both are null or first.equals(second). */
    public static boolean bothNullOrEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
