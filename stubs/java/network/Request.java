// Stand-in for the HTTP request queue's request base class: only the members this app calls.
package network;

/** One HTTP request: POST of getBody() when it is not null, else GET. */
public abstract class Request {
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    /** The body to POST; null means GET. */
    public byte[] getBody() {
        return null;
    }

    /** Runs off the main thread. */
    public abstract Response parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread before deliverError; may swap the failure. */
    public RequestFailure parseNetworkError(RequestFailure error) {
        // Volley calls this on its network dispatcher thread, while this stub's queue calls it on
        // the main thread.
        return error;
    }

    /** Runs on the main thread. */
    public abstract void deliverResponse(Object response);

    /** Runs on the main thread. */
    public void deliverError(RequestFailure error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
