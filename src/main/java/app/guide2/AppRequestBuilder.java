/*
 * Narrows Glide's RequestBuilder to the app's builder type. Each override other than lock
 * delegates to an inherited method and casts the result to AppRequestBuilder, so a chain of option
 * calls throws a ClassCastException as soon as any step hands back another builder. Instances come
 * from AppRequestManager.as, which passes in the manager's glide and context. Several calls share
 * one route: apply goes through applyOptions, clone and cloneOptions go through cloneRequest, and
 * load(String) and transformRequired call loadGeneric and transform instead of their parent
 * versions.
 */
package app.guide2;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.ResizeOption;

import com.bumptech.glide.request.BaseRequestOptions;

public final class AppRequestBuilder extends RequestBuilder {

    /**
     * This constructor is package-private, and AppRequestManager.as is its caller.
     */
    AppRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class cls, Context context) {
        // Everything goes straight to the parent; the subclass declares no fields of its own, so
        // all request state lives in RequestBuilder.
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        // The cast is a run-time check that the parent returned this builder's type; the same
        // pattern repeats in every delegating override below.
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public final RequestBuilder dontTransition() {
        return (AppRequestBuilder) super.dontTransition();
    }

    @Override
    public final RequestBuilder applyOptions(BaseRequestOptions baseRequestOptions) {
        return (AppRequestBuilder) super.applyOptions(baseRequestOptions);
    }

    @Override
    public final RequestBuilder cloneRequest() {
        // cloneRequest is also the target of cloneOptions and clone further down, so all three
        // copy calls produce the same kind of copy.
        return (AppRequestBuilder) super.cloneRequest();
    }

    /**
     * transition goes through the parent's transition, so the transition is kept as the request's
     * transition.
     */
    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        return (AppRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    public final RequestBuilder load(Integer num) {
        // Unlike load(String), this overload does go through the parent's load.
        return (AppRequestBuilder) super.load(num);
    }

    @Override
    public final RequestBuilder load(String str) {
        // The string goes to loadGeneric directly, so the parent's own load(String) override is
        // not run.
        return (AppRequestBuilder) loadGeneric(str);
    }

    /**
     * apply and applyOptions both go through the parent's applyOptions, so options applied either
     * way take one path.
     */
    @Override
    public final BaseRequestOptions apply(BaseRequestOptions baseRequestOptions) {
        return (AppRequestBuilder) super.applyOptions(baseRequestOptions);
    }

    /**
     * cloneOptions and clone both go through cloneRequest, which keeps every copy on a single path.
     */
    @Override
    public final BaseRequestOptions cloneOptions() {
        return (AppRequestBuilder) super.cloneRequest();
    }

    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.cloneRequest();
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (AppRequestBuilder) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy decodeStrategy) {
        return (AppRequestBuilder) super.downsample(decodeStrategy);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (AppRequestBuilder) super.centerCrop();
    }

    /**
     * Like AppRequestOptions.lock, this sets isLocked and returns this without calling the parent.
     */
    @Override
    public final BaseRequestOptions lock() {
        this.isLocked = true;
        return this;
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions onlyRetrieveFromCache() {
        return (AppRequestBuilder) super.onlyRetrieveFromCache();
    }

    @Override
    public final BaseRequestOptions override(int first, int second) {
        return (AppRequestBuilder) super.override(first, second);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions center() {
        return (AppRequestBuilder) super.center();
    }

    @Override
    public final BaseRequestOptions set(Option optionKey, Object value) {
        return (AppRequestBuilder) super.set(optionKey, value);
    }

    @Override
    public final BaseRequestOptions signature(Key optionValue) {
        return (AppRequestBuilder) super.signature(optionValue);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache() {
        return (AppRequestBuilder) super.skipMemoryCache();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (AppRequestBuilder) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions transformRequired(ResizeOption resizeOption) {
        // Passing true to transform mirrors AppRequestOptions.transformRequired, so builders and
        // standalone options treat a required resize the same way.
        return (AppRequestBuilder) transform(resizeOption, true);
    }

    protected AppRequestBuilder() {
        // Glide, request manager, class and context are all null here, so a builder made this way
        // has none of them until something else sets them.
        super(null, null, null, null);
    }
}
