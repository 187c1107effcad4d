// Stand-in for the HTTP request queue's raw response: only the members this app calls.
package network;

import java.util.Map;

/** Body, headers and status of one HTTP answer (or of a cached one). */
public class NetworkResponse {
    public byte[] data;
    public Map<String, String> headers;
    public int statusCode;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
