/*
 * JSON request for the movie list that sets its own cache lifetimes and shows refresh snackbars on
 * its fragment. parseNetworkResponse turns the raw response into a JSONObject and a CacheEntry
 * whose refresh and expiry times come from the movies.cache.refresh and movies.cache.expire
 * settings; encoding and JSON errors become an error Response. parseNetworkError shows a "no
 * internet" snackbar for NoConnectionError, and deliverError shows a "server unreachable" snackbar
 * for ServerError, each with a refresh action handled by RetryClickListener.
 */
package movies;

import android.view.View;

import com.velnenia.tvprogramme.R;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import support.ErrorListener;

import input.commit.ResponseListener;

import network.CacheEntry;
import network.NetworkResponse;
import network.NoConnectionError;
import network.RequestError;
import network.RequestFailure;
import network.Response;
import network.ServerError;

import app.request.JsonBodyRequest;

import feedback.SnackbarHelper;

public final class MoviesRequest extends JsonBodyRequest {
    public final MoviesFragment fragment;

    public MoviesRequest(MoviesFragment moviesFragment, String url, JSONObject jSONObject, ResponseListener responseListener, ErrorListener errorListener) {
        super(url, jSONObject, responseListener, errorListener);
        this.fragment = moviesFragment;
    }

    @Override
    public final void deliverResponse(Object obj) {
        // The cast requires a JSONObject; any other type throws ClassCastException.
        super.deliverResponse((JSONObject) obj);
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        Exception err;
        try {
            // The entry from GuideUtils.parseCacheHeaders is used when not null, otherwise a new one
            // is created. Its soft and hard expiry are overwritten below either way.
            CacheEntry entry = com.bumptech.glide.GuideUtils.parseCacheHeaders(response);
            Map responseHeaders = response.headers;
            if (entry == null) {
                entry = new CacheEntry();
            }
            // A missing refresh or expire setting falls back to 0.
            Long invalidationDelay = com.bumptech.glide.AppSettings.longSetting(this.fragment.getContext(), "movies.cache.refresh");
            long softExpire = invalidationDelay != null ? invalidationDelay.longValue() : 0;
            Long expirationDelay = com.bumptech.glide.AppSettings.longSetting(this.fragment.getContext(), "movies.cache.expire");
            long ttl = expirationDelay != null ? expirationDelay.longValue() : 0;
            // Both times count from the moment of parsing. With refresh 60000 and expire 3600000,
            // softTtl is now+60000 and ttl is now+3600000; a missing setting makes that time equal
            // to now.
            long now = System.currentTimeMillis();
            entry.data = response.data;
            entry.softTtl = now + softExpire;
            entry.ttl = now + ttl;
            // Null headers throw NullPointerException, which the catch below does not handle.
            Objects.requireNonNull(responseHeaders);
            String headerValue = (String) responseHeaders.get("Date");
            if (headerValue != null) {
                entry.serverDate = com.bumptech.glide.GuideUtils.parseDateAsEpoch(headerValue);
            }
            String headerValue2 = (String) responseHeaders.get("Last-Modified");
            if (headerValue2 != null) {
                entry.lastModified = com.bumptech.glide.GuideUtils.parseDateAsEpoch(headerValue2);
            }
            // The header map itself is changed. With no header it becomes "charset=UTF-8",
            // "application/json" becomes "application/json;charset=UTF-8", and a value already
            // containing "UTF-8" is left as it is.
            String cType = (String) responseHeaders.get("content-type");
            if (cType == null) {
                responseHeaders.put("content-type", "charset=UTF-8");
            } else if (!cType.contains("UTF-8")) {
                responseHeaders.put("content-type", cType + ";charset=UTF-8");
            }
            entry.responseHeaders = responseHeaders;
            // The body is decoded with the charset taken from the adjusted headers; invalid JSON
            // throws JSONException, caught below.
            JSONObject json = new JSONObject(new String(response.data, com.bumptech.glide.GuideUtils.parseCharset(responseHeaders)));
            return new Response(json, entry);
        } catch (UnsupportedEncodingException | JSONException e) {
            err = e;
            RequestError error = new RequestError(err);
            return new Response(error);
        }
    }

    @Override
    public final RequestFailure parseNetworkError(RequestFailure error) {
        // Only no-connection errors show a snackbar here. Nothing is shown while fragment.mView is
        // null.
        if (error instanceof NoConnectionError) {
            View view = this.fragment.mView;
            if (view != null) {
                this.fragment.snackbar = SnackbarHelper.make(view, this.fragment.getString(R.string.no_internet_connection));
                // Kind 1 makes RetryClickListener place its offline toast at the bottom centre.
                this.fragment.snackbar.setAction(this.fragment.getString(R.string.refresh), new RetryClickListener(this, 1));
                this.fragment.snackbar.show();
            }
        }
        return error;
    }

    @Override
    public final void deliverError(RequestFailure error) {
        // The superclass delivers the error first, then the snackbar is shown.
        super.deliverError(error);
        if (error instanceof ServerError) {
            View view = this.fragment.mView;
            if (view != null) {
                this.fragment.snackbar = SnackbarHelper.make(view, this.fragment.getString(R.string.server_unreachable));
                // Kind 0 shows the offline toast at its default position.
                this.fragment.snackbar.setAction(this.fragment.getString(R.string.refresh), new RetryClickListener(this, 0));
                this.fragment.snackbar.show();
            }
        }
    }
}
