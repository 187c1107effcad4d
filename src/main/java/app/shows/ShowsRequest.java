/*
 * Request for the shows list that keeps a reference to its ShowsFragment so it can report failures
 * there. parseNetworkResponse decodes the body as JSON and builds a cache entry whose expiry times
 * come from app settings. Connection failures are handled in parseNetworkError and server errors
 * in deliverError. Each of those replaces the fragment's snackbar with one whose Refresh action is
 * a RetryClickListener for this request, using mode 1 and mode 0 respectively.
 */
package app.shows;

import android.view.View;

import support.ErrorListener;

import com.bumptech.glide.AppSettings;
import com.bumptech.glide.GuideUtils;
import com.velnenia.tvprogramme.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import input.commit.ResponseListener;

import network.CacheEntry;
import network.NetworkResponse;
import network.NoConnectionError;
import network.RequestError;
import network.RequestFailure;
import network.Response;
import network.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.JsonBodyRequest;

import feedback.SnackbarHelper;

public final class ShowsRequest extends JsonBodyRequest {
    public final ShowsFragment fragment;

    public ShowsRequest(ShowsFragment fragment, String url, JSONObject object, ResponseListener responseListener, ErrorListener errorListener) {
        super(url, object, responseListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final void deliverResponse(Object response) {
        super.deliverResponse((JSONObject) response);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        Response rsp;
        ShowsFragment showsFragment = this.fragment;
        CacheEntry cache;
        try {
            cache = GuideUtils.parseCacheHeaders(response);
            byte[] bytes = response.data;
            Map headers = response.headers;

            // An empty entry is used when the response headers give no cache data, so the fields
            // below are always set on a non-null entry.
            if (cache == null) {
                cache = new CacheEntry();
            }
            Long refreshMillis = AppSettings.longSetting(showsFragment.getContext(), "shows.cache.refresh");
            Long l = AppSettings.longSetting(showsFragment.getContext(), "shows.cache.expire");
            // A missing refresh or expire setting counts as 0, so softTtl or ttl equals now and the
            // entry is stale at once. For example, with now 1,000,000 and refresh 60,000, softTtl
            // is 1,060,000.
            long longValue = l != null ? l.longValue() : 0L;
            long now = System.currentTimeMillis();
            cache.data = bytes;
            cache.softTtl = now + (refreshMillis != null ? refreshMillis.longValue() : 0L);
            // For example, with now at 1,000,000 and expire at 3,600,000, ttl is 4,600,000, while
            // softTtl follows the refresh setting separately.
            cache.ttl = now + longValue;
            // The header map is written to below, so it must be present; a null map throws
            // NullPointerException here, outside the caught exception types.
            Objects.requireNonNull(headers);
            String dateHeader = (String) headers.get("Date");
            // If the header is absent, serverDate keeps whatever parseCacheHeaders set.
            if (dateHeader != null) {
                cache.serverDate = GuideUtils.parseDateAsEpoch(dateHeader);
            }
            String lastModifiedHeader = (String) headers.get("Last-Modified");
            if (lastModifiedHeader != null) {
                cache.lastModified = GuideUtils.parseDateAsEpoch(lastModifiedHeader);
            }
            String contentType = (String) headers.get("content-type");
            // This forces UTF-8 decoding. A missing header becomes "charset=UTF-8", and
            // "application/json" becomes "application/json;charset=UTF-8".
            if (contentType == null) {
                headers.put("content-type", "charset=UTF-8");
            } else if (!contentType.contains("UTF-8")) {
                headers.put("content-type", contentType.concat(";charset=UTF-8"));
            }
            cache.responseHeaders = headers;
            // The charset is read from the rewritten headers. An unsupported charset or invalid
            // JSON yields an error Response instead of an exception.
            JSONObject json = new JSONObject(new String(bytes, GuideUtils.parseCharset(headers)));
            rsp = new Response(json, cache);
        } catch (UnsupportedEncodingException | JSONException e) {
            rsp = new Response(new RequestError(e));
        }

        return rsp;
    }

    @Override
    public final RequestFailure parseNetworkError(RequestFailure error) {
        ShowsFragment showsFragment;
        View view;
        // Only a missing connection gets a snackbar here, and every error is returned unchanged.
        if (error instanceof NoConnectionError) {
            showsFragment = this.fragment;
            view = showsFragment.mView;
            // mView is null when the fragment currently has no view, and in that case no snackbar
            // is shown.
            if (view != null) {
                showsFragment.snackbar = SnackbarHelper.make(view, showsFragment.getString(R.string.no_internet_connection));
                RetryClickListener c = new RetryClickListener(this, 1);
                showsFragment.snackbar.setAction(showsFragment.getString(R.string.refresh), c);
                showsFragment.snackbar.show();
            }
        }
        return error;
    }

    @Override
    public final void deliverError(RequestFailure error) {
        // The base class delivers the error first; only a ServerError then gets the
        // server-unreachable snackbar.
        super.deliverError(error);
        if (error instanceof ServerError) {
            ShowsFragment showsFragment = this.fragment;
            View view = showsFragment.mView;
            if (view != null) {
                showsFragment.snackbar = SnackbarHelper.make(view, showsFragment.getString(R.string.server_unreachable));
                RetryClickListener listener = new RetryClickListener(this, 0);
                showsFragment.snackbar.setAction(showsFragment.getString(R.string.refresh), listener);
                showsFragment.snackbar.show();
            }
        }
    }
}
