// Stand-in for the image loader's request manager: only the members this app's AppRequestManager
// overrides or calls, and the load calls of the adapters.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

/** Starts requests; each one begins with the manager's default options. */
public class RequestManager {
    public Glide glide;
    public Context context; // the application context
    public RequestOptions requestOptions; // default options (locked, copied on change)

    /** owner: what the manager was made for; this stand-in has one manager per app, so it is not kept. */
    public RequestManager(Glide glide, Context context, RequestOptions defaults, Object owner) {
        // Requests are not tied to any lifecycle here; the library's manager pauses them on stop
        // and clears them on destroy.
        this.glide = glide;
        this.context = context;
        this.requestOptions = defaults;
    }

    public RequestBuilder as(Class cls) {
        return new RequestBuilder(glide, this, cls, context);
    }

    /** A request for a bitmap. */
    public RequestBuilder asBitmap() {
        return as(Bitmap.class);
    }

    /** A request for a drawable. */
    public RequestBuilder asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder load(Integer resId) {
        return asDrawable().load(resId);
    }

    public RequestBuilder load(String url) {
        return asDrawable().load(url);
    }

    /** Sets the default options (kept as a locked copy). */
    public void setRequestOptions(RequestOptions options) {
        synchronized (this) {
            requestOptions = (RequestOptions) options.cloneOptions().autoClone();
        }
    }
}
