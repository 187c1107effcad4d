/*
 * Fetches category data as a JSON request and builds its own cache entry for the response.
 * parseNetworkResponse starts from the server's cache headers, then sets the soft and hard expiry
 * from the category cache settings, which it reads through the picker's target fragment. It also
 * stores the Date and Last-Modified times, forces a UTF-8 charset onto content-type and parses the
 * body into a JSONObject for the success handler given to the super constructor. Network errors
 * pass through unchanged to the failure handler.
 */
package app.channels;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import support.ErrorListener;
import app.ui.handlers.ClickDispatcher;
import app.guide2.JsonResponseHandler;
import network.CacheEntry;
import network.NetworkResponse;
import network.RequestError;
import network.RequestFailure;
import network.Response;
import app.request.JsonBodyRequest;

public final class CategoriesRequest extends JsonBodyRequest {

    /**
     * Its target must be a ChannelsFragment, because parseNetworkResponse casts it to reach that
     * fragment's context for the cache settings.
     */
    public final ClickDispatcher picker;

    public CategoriesRequest(ClickDispatcher picker, String url, JSONObject json, JsonResponseHandler requestSuccess, ErrorListener requestFailure) {
        super(url, json, requestSuccess, requestFailure);

        this.picker = picker;
    }

    @Override
    public final void deliverError(RequestFailure volleyError) {
        super.deliverError(volleyError);
    }


    @Override
    public final void deliverResponse(Object object) {
        // Only a JSONObject may arrive here; any other object fails the cast with
        // ClassCastException.
        super.deliverResponse((JSONObject) object);
    }

    @Override
    public final RequestFailure parseNetworkError(RequestFailure request) {
        // Network errors are passed on unchanged, with no snackbar or retry action, unlike
        // ChannelsRequest.
        return request;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        Exception error;
        try {
            CacheEntry cacheEntry = com.bumptech.glide.GuideUtils.parseCacheHeaders(response);
            byte[] bArr = response.data;
            Map map = response.headers;
            if (cacheEntry == null) {
                cacheEntry = new CacheEntry();
            }
            // Both settings are read through picker.target each time. Example: now 100 with
            // refresh 50 gives softTtl 150. A null refresh makes softTtl 100, a null expire ttl 100.
            Long refresh = com.bumptech.glide.AppSettings.longSetting(((ChannelsFragment) picker.target).getContext(), "categories.cache.refresh");
            Long expire = com.bumptech.glide.AppSettings.longSetting(((ChannelsFragment) picker.target).getContext(), "categories.cache.expire");
            long expireTime = expire != null ? expire.longValue() : 0L;
            long now = System.currentTimeMillis();
            cacheEntry.data = bArr;
            cacheEntry.softTtl = now + (refresh != null ? refresh.longValue() : 0L);
            cacheEntry.ttl = now + expireTime;
            // headers must be non-null; a NullPointerException from here is not one of the
            // exceptions caught below, so it leaves the method.
            Objects.requireNonNull(map);
            String serverDate = (String) map.get("Date");
            if (serverDate != null) {
                cacheEntry.serverDate = com.bumptech.glide.GuideUtils.parseDateAsEpoch(serverDate);
            }
            String lastModifiedDate = (String) map.get("Last-Modified");
            if (lastModifiedDate != null) {
                cacheEntry.lastModified = com.bumptech.glide.GuideUtils.parseDateAsEpoch(lastModifiedDate);
            }
            // make sure the body is decoded as UTF-8
            String headerValue = (String) map.get("content-type");
            // Example: application/json becomes application/json;charset=UTF-8. The check is
            // case-sensitive, so a value naming utf-8 in lower case also gets the suffix. The edit
            // is made on response.headers itself, which the cache entry then keeps.
            if (headerValue == null) {
                map.put("content-type", "charset=UTF-8");
            } else if (!headerValue.contains("UTF-8")) {
                map.put("content-type", headerValue + ";charset=UTF-8");
            }
            cacheEntry.responseHeaders = map;
            String jsonData = new String(bArr, com.bumptech.glide.GuideUtils.parseCharset(map));
            return new Response(new JSONObject(jsonData), cacheEntry);
        } catch (UnsupportedEncodingException | JSONException e) {
            error = e;
        }
        // A bad charset or malformed JSON yields an error Response that wraps the exception,
        // instead of a result.
        return new Response(new RequestError(error));
    }

}
