// Stand-in for the Kotlin coroutines library's receiving side of a channel.
package g5;

public interface ReceiveSource {
    /** A cursor over the elements still to come. */
    ReceiveCursor iterator();

    /** Drops buffered elements and refuses further ones. */
    void cancel();
}
