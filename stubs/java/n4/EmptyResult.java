// Stand-in for the Kotlin runtime's Unit value.
package n4;

/** The result of a call that finished without a value. */
public enum EmptyResult {
    INSTANCE
}
