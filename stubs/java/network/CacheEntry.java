// Stand-in for the HTTP request queue's cache entry: only the members this app calls.
package network;

import java.util.Map;

/** A cached answer; ttl and softTtl are absolute epoch millis. */
public class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders;
}
