// Stand-in for the HTTP request queue's parse result: only the members this app calls.
package network;

/** Either a parsed result (with the entry to cache, may be null) or an error. */
public class Response {
    public final Object result;
    public final CacheEntry cacheEntry;
    public final RequestFailure error;

    /** Receives a request's failure on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(RequestFailure e);
    }

    public Response(Object result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response(RequestFailure error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
