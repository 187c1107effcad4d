// Stand-in for the Kotlin runtime's continuation type: only the member this app calls.
package q4;

/**
 * Something that waits for the result of a suspended call. Whoever suspended it calls resumeWith
 * once, with the value the call produced.
 */
public interface Resumable {
    void resumeWith(Object result);
}
