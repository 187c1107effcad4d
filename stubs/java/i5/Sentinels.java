// Stand-in for the Kotlin coroutines library's internal marker values.
package i5;

public final class Sentinels {
    /** Distinct from every value a flow can emit: "nothing seen yet". */
    public static final Object NOT_SET = new Object() {
        @Override
        public String toString() {
            return "NOT_SET";
        }
    };

    private Sentinels() {
    }
}
