/*
 * Narrows Glide's RequestOptions to AppRequestOptions so option chains keep the app type. Most
 * overrides call the parent and cast the result. apply is declared to return AppRequestOptions
 * itself, which lets AppRequestManager.setRequestOptions wrap foreign options without a cast.
 * lock, clone and transformRequired take their own routes, as their comments note.
 */
package app.guide2;

import android.content.res.Resources;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.ResizeOption;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    public final BaseRequestOptions dontTransform() {
        // The cast checks at run time that the parent returned this type; any other result throws
        // a ClassCastException.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final AppRequestOptions apply(BaseRequestOptions options) {
        // The declared return type is AppRequestOptions rather than BaseRequestOptions, so new
        // AppRequestOptions().apply(other) can be used as an AppRequestOptions directly.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final BaseRequestOptions autoClone() {
        // AppRequestManager.setRequestOptions calls this on the result of cloneOptions, so the
        // cast expects the copy to stay an AppRequestOptions.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public final BaseRequestOptions cloneOptions() {
        // The cast assumes the parent's copy has the runtime type of this object; clone below
        // shares this path.
        return (AppRequestOptions) super.cloneOptions();
    }

    /**
     * Both clone and cloneOptions go through the parent's cloneOptions, so both copy routes behave
     * alike.
     */
    @Override
    public final Object clone() {
        return (AppRequestOptions) super.cloneOptions();
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy decodeStrategy) {
        return (AppRequestOptions) super.downsample(decodeStrategy);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * Unlike the other overrides, lock sets isLocked itself and returns this without calling the parent.
     */
    @Override
    public final BaseRequestOptions lock() {
        isLocked = true;
        return this;
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions onlyRetrieveFromCache() {
        return (AppRequestOptions) super.onlyRetrieveFromCache();
    }

    @Override
    public final BaseRequestOptions override(int first, int second) {
        // first and second are passed to the parent unchanged and in the same order.
        return (AppRequestOptions) super.override(first, second);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions center() {
        return (AppRequestOptions) super.center();
    }

    @Override
    public final BaseRequestOptions set(Option optionKey, Object value) {
        // The key and value go to the parent unchanged; the cast only narrows the returned chain.
        return (AppRequestOptions) super.set(optionKey, value);
    }

    @Override
    public final BaseRequestOptions signature(Key optionValue) {
        return (AppRequestOptions) super.signature(optionValue);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache() {
        return (AppRequestOptions) super.skipMemoryCache();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    /**
     * transformRequired hands the option to transform with true instead of calling the parent's
     * transformRequired.
     */
    @Override
    public final BaseRequestOptions transformRequired(ResizeOption resizeOption) {
        return (AppRequestOptions) transform(resizeOption, true);
    }
}
