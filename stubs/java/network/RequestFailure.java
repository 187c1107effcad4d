// Stand-in for the HTTP request queue's error base type: only the members this app calls.
package network;

/** Base of every failure a request can report. */
public class RequestFailure extends Exception {
    public RequestFailure() {
    }

    public RequestFailure(String message) {
        super(message);
    }

    public RequestFailure(Throwable cause) {
        super(cause);
    }
}
