/*
 * Sends a JSON-body request for a fragment's events and, on reply, builds a cache entry whose
 * refresh and expiry times come from two app settings, replacing the times taken from the cache
 * headers. The constructor stores the owning EventsFragment, whose context supplies those settings
 * when the response is parsed. parseNetworkResponse fills the entry, forces a UTF-8 charset into
 * the headers, decodes the body as a JSON object and returns it with the entry. deliverResponse
 * then hands that object to the parent class, which passes it to the listener. Encoding or JSON
 * failures come back as an error response instead of a result.
 */
package app.guide;

import app.request.JsonBodyRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import network.CacheEntry;
import network.NetworkResponse;
import network.RequestError;
import network.RequestFailure;
import network.Response;

import support.ErrorListener;

public final class CachedJsonRequest extends JsonBodyRequest {

    public final EventsFragment owner;

    public CachedJsonRequest(EventsFragment owner, String url, JSONObject jsonRequest, EventsResponseListener listener, ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }

    public final void deliverError(RequestFailure error) {
        super.deliverError(error);
    }

    public final void deliverResponse(Object response) {
        // The cast holds for successful responses, because parseNetworkResponse below only returns
        // a JSONObject as its result.
        super.deliverResponse((JSONObject) response);
    }

    public final RequestFailure parseNetworkError(RequestFailure volleyError) {
        // Network errors pass through unchanged, with no extra parsing.
        return volleyError;
    }

    public final Response parseNetworkResponse(NetworkResponse networkResponse) {
        Exception e;
        JSONObject jSONObject;
        String str;
        String valueOf;
        EventsFragment eventsFragment = this.owner;
        CacheEntry entry = com.bumptech.glide.GuideUtils.parseCacheHeaders(networkResponse);
        byte[] data = networkResponse.data;
        Map headers = networkResponse.headers;
        try {
            // When the headers gave no entry, a fresh one is made so the fields below can still be
            // set.
            if (entry == null) {
                entry = new CacheEntry();
            }
            Long refreshMillis = com.bumptech.glide.AppSettings.longSetting(eventsFragment.getContext(), "cache.refresh");
            Long expireMillis = com.bumptech.glide.AppSettings.longSetting(eventsFragment.getContext(), "cache.expire");
            long currentTimeMillis = System.currentTimeMillis();
            entry.data = data;
            // Both times count from now, e.g. refresh 60000 and expire 3600000 at time T give
            // softTtl T+60000 and ttl T+3600000; a missing setting counts as 0.
            entry.softTtl = currentTimeMillis + (refreshMillis != null ? refreshMillis.longValue() : 0L);
            entry.ttl = currentTimeMillis + (expireMillis != null ? expireMillis.longValue() : 0L);
            // Date and Last-Modified are copied only when present; otherwise the entry keeps
            // whatever it already had.
            str = (String) headers.get("Date");
            if (str != null) {
                entry.serverDate = com.bumptech.glide.GuideUtils.parseDateAsEpoch(str);
            }
            str = (String) headers.get("Last-Modified");
            if (str != null) {
                entry.lastModified = com.bumptech.glide.GuideUtils.parseDateAsEpoch(str);
            }
            // A missing content-type becomes charset=UTF-8, and one without UTF-8 gets
            // ';charset=UTF-8' appended, so 'application/json' becomes
            // 'application/json;charset=UTF-8'; a value that already contains UTF-8 is left alone.
            str = (String) headers.get("content-type");
            if (str == null) {
                headers.put("content-type", "charset=UTF-8");
            } else {
                if (!str.contains("UTF-8")) {
                    valueOf = String.valueOf(str);
                    // An empty header value gives just ';charset=UTF-8' with nothing in front of
                    // it.
                    headers.put("content-type", valueOf.length() != 0 ? valueOf.concat(";charset=UTF-8") : new String(";charset=UTF-8"));
                }

            }
            // The headers are stored after the charset edit, so the cached entry carries the
            // adjusted content-type.
            entry.responseHeaders = headers;
            // parseCharset reads the edited headers, so the body is decoded with the charset the
            // adjusted content-type names.
            jSONObject = new JSONObject(new String(data, com.bumptech.glide.GuideUtils.parseCharset(headers)));
            return new Response(jSONObject, entry);
        } catch (UnsupportedEncodingException e2) {
            e = e2;
            return new Response(new RequestError(e));
        } catch (JSONException e3) {
            e = e3;
            return new Response(new RequestError(e));
        }
    }
}
