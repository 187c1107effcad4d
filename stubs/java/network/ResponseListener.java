// Stand-in for the HTTP request queue's success listener: only the members this app calls.
package network;

/** Receives a request's parsed result on the main thread. */
public interface ResponseListener {
    void onResponse(Object response);
}
