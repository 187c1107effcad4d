// Stand-in for the HTTP request queue's parse error: only the members this app calls.
package network;

/** The answer arrived but could not be read (bad charset, malformed JSON ...). */
public class RequestError extends RequestFailure {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
