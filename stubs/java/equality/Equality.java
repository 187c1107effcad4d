// Stand-in for the image loader's null-safe equality helper.
package equality;

public final class Equality {
    private Equality() {
    }

    /** True when both are null or first.equals(second). */
    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
