// Stand-in for the HTTP request queue's server error: only the members this app calls.
package network;

/** The server answered with an HTTP status of 400 or more. */
public class ServerError extends RequestFailure {
    public ServerError() {
    }

    public ServerError(String message) {
        super(message);
    }
}
