/*
 * Makes the request manager hand out the app's own types. as builds an AppRequestBuilder from the
 * manager's glide and context, and the typed overrides cast what the parent returns.
 * setRequestOptions first turns any incoming options into AppRequestOptions and then clones and
 * auto-clones them while holding the manager's lock.
 */
package app.guide2;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {

    @Override
    public final RequestBuilder as(Class cls) {
        // This is the only shown place that creates an AppRequestBuilder, so the casts in
        // asBitmap, asDrawable and both load overloads succeed only when the parent builds its
        // builders through this method.
        return new AppRequestBuilder(glide, this, cls, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public final RequestBuilder load(Integer num) {
        return (AppRequestBuilder) super.load(num);
    }

    @Override
    public final void setRequestOptions(RequestOptions requestOptions) {
        if (!(requestOptions instanceof AppRequestOptions)) {
            // A plain RequestOptions is copied onto a fresh AppRequestOptions, so the cloning
            // below always works on the app's type.
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        synchronized (this) {
            // cloneOptions then autoClone run inside the synchronized block, so two threads cannot
            // interleave while copying.
            requestOptions = (RequestOptions) ((RequestOptions) requestOptions.cloneOptions()).autoClone();
        }
    }

    @Override
    public final AppRequestBuilder load(String str) {
        return (AppRequestBuilder) super.load(str);
    }

    protected AppRequestManager() {
        super(null, null, null, null);
    }
}
