// Stand-in for the HTTP request queue's no-connection error: only the members this app calls.
package network;

/** The server could not be reached (refused, unknown host, timed out, cut off). */
public class NoConnectionError extends RequestFailure {
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
