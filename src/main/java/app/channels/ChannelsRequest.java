/*
 * Requests the channel list and handles failures in ways the user can see. A failure with no
 * connection raises a no-internet snackbar in parseNetworkError. A server error raises a
 * server-unreachable snackbar in deliverError, after base delivery. Each snackbar's refresh action
 * is a RetryClickListener on this request, of kind 1 for no connection and kind 0 for a server
 * error. Successful bodies are cached with expiry taken from the channels cache settings, stamped
 * with the server's Date and Last-Modified, and parsed as UTF-8 JSON.
 */
package app.channels;

import android.view.View;

import com.velnenia.tvprogramme.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import input.commit.ResponseListener;
import support.ErrorListener;
import feedback.SnackbarHelper;
import network.CacheEntry;
import network.NetworkResponse;
import network.NoConnectionError;
import network.RequestError;
import network.RequestFailure;
import network.Response;
import network.ServerError;
import app.request.JsonBodyRequest;

public final class ChannelsRequest extends JsonBodyRequest {
    /**
     * Gives the context for the cache settings and the view that snackbars attach to;
     * RetryClickListener reaches the fragment through this field.
     */
    public final ChannelsFragment fragment;

    public ChannelsRequest(ChannelsFragment fragment, String url, JSONObject json, ResponseListener requestSuccess, ErrorListener requestFailure) {
        super(url, json, requestSuccess, requestFailure);
        this.fragment = fragment;
    }

    @Override
    public final void deliverError(RequestFailure volleyError) {
        // Base delivery runs first. The snackbar is added only when fragment.mView is non-null.
        super.deliverError(volleyError);
        if (volleyError instanceof ServerError) {
            View view = fragment.mView;
            if (view != null) {
                ChannelsFragment fragment = this.fragment;
                // The new snackbar replaces fragment.snackbar, so a later successful retry
                // dismisses this one.
                fragment.snackbar = SnackbarHelper.make(view, fragment.getString(R.string.server_unreachable));

                // Kind 0 sends retries to the first branch of RetryClickListener.
                RetryClickListener clickListener = new RetryClickListener(this, 0);

                fragment.snackbar.setAction(fragment.getString(R.string.refresh), clickListener);
                fragment.snackbar.show();

            }
        }
    }


    @Override
    public final void deliverResponse(Object object) {
        super.deliverResponse((JSONObject) object);
    }

    @Override
    public final RequestFailure parseNetworkError(RequestFailure volleyError) {
        // The error is returned unchanged, so delivery goes on with it after the snackbar is
        // shown.
        if (volleyError instanceof NoConnectionError) {
            View view = fragment.mView;
            if (view != null) {
                ChannelsFragment fragment = this.fragment;
                fragment.snackbar = SnackbarHelper.make(view, fragment.getString(R.string.no_internet_connection));
                // Kind 1 sends retries to the default branch of RetryClickListener, whose offline
                // toast sits near the bottom of the screen.
                RetryClickListener clickListener = new RetryClickListener(this, 1);
                fragment.snackbar.setAction(fragment.getString(R.string.refresh), clickListener);
                fragment.snackbar.show();
            }
        }
        return volleyError;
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
            // Example: now 1000000 with refresh 60000 gives softTtl 1060000. When refresh or
            // expire is null it falls back to 0, so softTtl or ttl equals now.
            Long refresh = com.bumptech.glide.AppSettings.longSetting(fragment.getContext(), "channels.cache.refresh");
            Long expire = com.bumptech.glide.AppSettings.longSetting(fragment.getContext(), "channels.cache.expire");
            long expireTime = expire != null ? expire.longValue() : 0L;
            long now = System.currentTimeMillis();
            cacheEntry.data = bArr;
            // Example: now 1000 with no refresh setting and expire 30000 gives softTtl 1000 and
            // ttl 31000.
            cacheEntry.softTtl = now + (refresh != null ? refresh.longValue() : 0L);
            cacheEntry.ttl = now + expireTime;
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
            if (headerValue == null) {
                map.put("content-type", "charset=UTF-8");
            } else if (!headerValue.contains("UTF-8")) {
                map.put("content-type", headerValue + ";charset=UTF-8");
            }
            cacheEntry.responseHeaders = map;
            // parseCharset reads the content-type as edited above.
            String jsonData = new String(bArr, com.bumptech.glide.GuideUtils.parseCharset(map));
            return new Response(new JSONObject(jsonData), cacheEntry);
        } catch (UnsupportedEncodingException | JSONException e) {
            error = e;
        }
        // Bad encoding or malformed JSON becomes an error Response instead of an exception leaving
        // the method.
        return new Response(new RequestError(error));
    }


}
