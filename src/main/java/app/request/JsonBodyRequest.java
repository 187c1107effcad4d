/*
 * Base request that sends a JSON object as its UTF-8 body and parses the reply into a JSONObject.
 * The body string is made once in the constructor and encoded by getBody on each call.
 * deliverResponse passes a parsed result to the listener, which is read under mLock. Subclasses
 * such as CachedJsonRequest override the parsing and reuse this delivery path.
 */
package app.request;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkResponse;
import network.Request;
import network.RequestError;
import network.Response;
import network.ResponseListener;
import network.VolleyLog;

import support.ErrorListener;

public class JsonBodyRequest extends Request {

    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", new Object[]{"utf-8"});
    public final Object mLock = new Object();
    public final ResponseListener listener;
    public final String requestBody;

    public JsonBodyRequest(String url, JSONObject jsonRequest, ResponseListener listener, ErrorListener errorListener) {
        super(url, errorListener);
        // jsonRequest must not be null; it is serialized here, so later changes to that object do
        // not reach the body.
        this.requestBody = jsonRequest.toString();
        this.listener = listener;
    }

    public void deliverResponse(Object response) {
        ResponseListener responseListener;
        // The listener is read under mLock and called outside it, so the callback runs without
        // holding the lock.
        synchronized (this.mLock) {
            responseListener = this.listener;
        }
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    public final byte[] getBody() {
        try {
            if (this.requestBody != null) {
                return this.requestBody.getBytes("utf-8");
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            Log.wtf("Volley", VolleyLog.format("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{this.requestBody, "utf-8"}));
            return null;
        }
    }

    public Response parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the content-type header, falling back to utf-8, and the cache
            // entry from the headers goes with the result.
            return new Response(new JSONObject(new String(networkResponse.data, com.bumptech.glide.GuideUtils.parseCharset(networkResponse.headers, "utf-8"))), com.bumptech.glide.GuideUtils.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            return new Response(new RequestError(e));
        } catch (JSONException e2) {
            return new Response(new RequestError(e2));
        }
    }
}
