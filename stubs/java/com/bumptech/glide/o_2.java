// Stand-in for the image loader's request manager: only the members this app's AppRequestManager
// overrides or calls, and q(String)/p(int) that the adapters call.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import r2.RequestOptions;

/** Starts requests; each one begins with the manager's default options o. */
public class o_2 {
    public b_2 f;            // the loader
    public Context g;        // the application context
    public RequestOptions o; // default options (locked, copied on change)

    /** owner: what the manager was made for; this stand-in has one manager per app, so it is not kept. */
    public o_2(b_2 glide, Context context, RequestOptions defaults, Object owner) {
        this.f = glide;
        this.g = context;
        this.o = defaults;
    }

    public m l(Class cls) {
        return new m(f, this, cls, g);
    }

    /** A request for a bitmap. */
    public m m() {
        return l(Bitmap.class);
    }

    /** A request for a drawable. */
    public m n() {
        return l(Drawable.class);
    }

    public m p(Integer resId) {
        return n().I(resId);
    }

    public m q(String url) {
        return n().J(url);
    }

    /** Sets the default options (kept as a locked copy). */
    public void s(RequestOptions options) {
        synchronized (this) {
            o = (RequestOptions) options.c_4().b();
        }
    }
}
