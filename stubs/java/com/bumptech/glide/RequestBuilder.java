// Stand-in for the image loader's request builder: only the members this app's AppRequestBuilder
// overrides or calls, and into(ImageView) that the adapters call.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;


import com.bumptech.glide.request.BaseRequestOptions;

/** One image request: what to load (the model: a URL or a drawable resource id) and its options. */
public class RequestBuilder extends BaseRequestOptions {
    public final Glide glide;
    public final RequestManager manager;
    public final Context context;
    public Object model;
    public TransitionOptions transition;

    public RequestBuilder(Glide glide, RequestManager manager, Class cls, Context context) {
        this.glide = glide;
        this.manager = manager;
        this.context = context;
        this.resourceClass = cls;
        if (manager != null && manager.requestOptions != null) {
            merge(manager.requestOptions);
        }
    }

    /** No transition. */
    public RequestBuilder dontTransition() {
        RequestBuilder r = (RequestBuilder) mutable();
        r.transition = null;
        return r;
    }

    /** Applies options. */
    public RequestBuilder applyOptions(BaseRequestOptions options) {
        return (RequestBuilder) super.apply(options);
    }

    /** A copy of this request. */
    public RequestBuilder cloneRequest() {
        return (RequestBuilder) super.cloneOptions();
    }

    public RequestBuilder transition(TransitionOptions transition) {
        // Accepts null; the library's transition checks that its argument is not null.
        RequestBuilder r = (RequestBuilder) mutable();
        r.transition = transition;
        return r;
    }

    /** Loads a drawable resource. */
    public RequestBuilder load(Integer resId) {
        return loadGeneric(resId);
    }

    /** Loads a URL. */
    public RequestBuilder load(String url) {
        return loadGeneric(url);
    }

    public RequestBuilder loadGeneric(Object model) {
        RequestBuilder r = (RequestBuilder) mutable();
        r.model = model;
        return r;
    }

    /** Shows the request's picture in view (call on the main thread). */
    public void into(ImageView view) {
        Glide loader = glide != null ? glide : Glide.get(view.getContext());
        loader.into(this, view);
    }
}
