/*
 * Fetches the programmes on air for a known list of channels, so the fragment can show those
 * channels with now and next events. Its success handler is a ProgramListListener. On a server
 * error it shows the channels with no event data before the base error delivery runs. Responses
 * are cached with expiry from the on-air cache settings and parsed as UTF-8 JSON, the same way
 * ChannelsRequest does it.
 */
package app.channels;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import support.ErrorListener;
import network.CacheEntry;
import network.NetworkResponse;
import network.RequestError;
import network.RequestFailure;
import network.Response;
import network.ServerError;
import app.request.JsonBodyRequest;

public final class OnAirRequest extends JsonBodyRequest {

    public final ChannelsFragment fragment;
    /**
     * Channels shown if the server fails; may be null, and then nothing is shown on error.
     */
    public final List channels;

    public OnAirRequest(ChannelsFragment fragment, String url, JSONObject json, ProgramListListener requestSuccess, ErrorListener requestFailure, List channels) {
        super(url, json, requestSuccess, requestFailure);
        this.fragment = fragment;
        this.channels = channels;
    }

    @Override
    public final void deliverError(RequestFailure volleyError) {
        // Only a ServerError gets this fallback; other failures go straight to the base delivery.
        if (volleyError instanceof ServerError) {
            if (this.channels != null) {
                fragment.showChannels(channels, null);
            }
        }
        super.deliverError(volleyError);
    }

    @Override
    public final void deliverResponse(Object object) {
        super.deliverResponse((JSONObject) object);
    }

    @Override
    public final RequestFailure parseNetworkError(RequestFailure request) {
        // Returned unchanged: no snackbar is raised here, unlike ChannelsRequest.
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
            // Example: now 5000 with refresh 2000 gives softTtl 7000. A null refresh makes softTtl
            // 5000, and a null expire makes ttl 5000.
            Long refresh = com.bumptech.glide.AppSettings.longSetting(fragment.getContext(), "onAir.cache.refresh");
            Long expire = com.bumptech.glide.AppSettings.longSetting(fragment.getContext(), "onAir.cache.expire");
            long expireTime = expire != null ? expire.longValue() : 0L;
            long now = System.currentTimeMillis();
            cacheEntry.data = bArr;
            cacheEntry.softTtl = now + (refresh != null ? refresh.longValue() : 0L);
            cacheEntry.ttl = now + expireTime;
            // headers must be non-null; a NullPointerException from here is not caught by the
            // handler below.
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
            // Example: application/json; charset=iso-8859-1 becomes application/json;
            // charset=iso-8859-1;charset=UTF-8, while application/json;charset=UTF-8 stays as it
            // is.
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
        // A charset or JSON failure is returned as an error Response that wraps the exception.
        return new Response(new RequestError(error));
    }
}
