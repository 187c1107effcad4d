// Stand-in for the image loader's request builder: only the members this app's AppRequestBuilder
// overrides or calls, and F(ImageView) that the adapters call.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import c2.TransitionOptions;

import r2.BaseRequestOptions;

/** One image request: what to load (the model: a URL or a drawable resource id) and its options. */
public class m extends BaseRequestOptions {
    public final b_2 glide;
    public final o_2 manager;
    public final Context context;
    public Object model;
    public TransitionOptions transition;

    public m(b_2 glide, o_2 manager, Class cls, Context context) {
        this.glide = glide;
        this.manager = manager;
        this.context = context;
        this.resourceClass = cls;
        if (manager != null && manager.o != null) {
            merge(manager.o);
        }
    }

    /** No transition. */
    public m B() {
        m r = (m) mutable();
        r.transition = null;
        return r;
    }

    /** Applies options. */
    public m C_2(BaseRequestOptions options) {
        return (m) super.a(options);
    }

    /** A copy of this request. */
    public m E_2() {
        return (m) super.c_4();
    }

    public m H(TransitionOptions transition) {
        m r = (m) mutable();
        r.transition = transition;
        return r;
    }

    /** Loads a drawable resource. */
    public m I(Integer resId) {
        return K(resId);
    }

    /** Loads a URL. */
    public m J(String url) {
        return K(url);
    }

    public m K(Object model) {
        m r = (m) mutable();
        r.model = model;
        return r;
    }

    /** Shows the request's picture in view (call on the main thread). */
    public void F(ImageView view) {
        b_2 loader = glide != null ? glide : b_2.get(view.getContext());
        loader.into(this, view);
    }
}
