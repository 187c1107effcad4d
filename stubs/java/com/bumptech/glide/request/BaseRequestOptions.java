// Stand-in for the image loader's request-options base: only the members this app's
// AppRequestOptions, AppRequestBuilder and adapters override or call.
package com.bumptech.glide.request;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.ResizeOption;

/**
 * The options of one image request. Scale types are shown by the ImageView; size, downsampling
 * and transformation steer the load; the rest is kept as state.
 * Once locked (isLocked, by lock()) the options refuse changes; with autoClone() a change is made
 * on a copy instead.
 */
public abstract class BaseRequestOptions implements Cloneable {
    public boolean isLocked;
    public boolean isAutoCloneEnabled;
    public Class resourceClass;
    public DiskCacheStrategy diskCacheStrategy;
    public DownsampleStrategy decodeStrategy; // null: no downsampling
    public ImageView.ScaleType scaleType; // null: leave the view's
    public boolean dontAnimate;
    public boolean onlyFromCache;
    public int width; // 0: the view's size
    public int height;
    public boolean skipMemoryCache; // kept; there is no memory cache here
    public Map<Option, Object> options = new HashMap<>();
    public Key signature;
    public Resources.Theme theme;
    public ResizeOption transformation;
    public boolean transformationRequired;

    /** The object to change: this, or a copy when autoClone() is on. */
    protected final BaseRequestOptions mutable() {
        if (isAutoCloneEnabled) {
            return copy();
        }
        if (isLocked) {
            throw new IllegalStateException("These options are locked; copy them with cloneOptions() first");
        }
        return this;
    }

    private BaseRequestOptions copy() {
        try {
            BaseRequestOptions c = (BaseRequestOptions) super.clone();
            c.isLocked = false;
            c.isAutoCloneEnabled = false;
            c.options = new HashMap<>(options);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Copies every option that other sets onto this one. */
    protected final void merge(BaseRequestOptions other) {
        if (other.resourceClass != null) resourceClass = other.resourceClass;
        if (other.diskCacheStrategy != null) diskCacheStrategy = other.diskCacheStrategy;
        if (other.decodeStrategy != null) decodeStrategy = other.decodeStrategy;
        if (other.scaleType != null) scaleType = other.scaleType;
        if (other.width > 0 && other.height > 0) {
            width = other.width;
            height = other.height;
        }
        if (other.signature != null) signature = other.signature;
        if (other.theme != null) theme = other.theme;
        if (other.transformation != null) {
            transformation = other.transformation;
            transformationRequired = other.transformationRequired;
        }
        dontAnimate |= other.dontAnimate;
        onlyFromCache |= other.onlyFromCache;
        skipMemoryCache |= other.skipMemoryCache;
        options.putAll(other.options);
    }

    /** No transformation and no scale type. */
    public BaseRequestOptions dontTransform() {
        BaseRequestOptions r = mutable();
        r.transformation = null;
        r.transformationRequired = false;
        r.scaleType = null;
        return r;
    }

    /** Applies other's options. */
    public BaseRequestOptions apply(BaseRequestOptions other) {
        BaseRequestOptions r = mutable();
        r.merge(other);
        return r;
    }

    /** Locks, and makes every later change happen on a copy. */
    public BaseRequestOptions autoClone() {
        if (isLocked && !isAutoCloneEnabled) {
            throw new IllegalStateException("Locked options cannot be set to copy on change");
        }
        isAutoCloneEnabled = true;
        return lock();
    }

    /** An unlocked copy. */
    public BaseRequestOptions cloneOptions() {
        return copy();
    }

    public BaseRequestOptions decode(Class cls) {
        BaseRequestOptions r = mutable();
        r.resourceClass = cls;
        return r;
    }

    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        BaseRequestOptions r = mutable();
        r.diskCacheStrategy = strategy;
        return r;
    }

    public BaseRequestOptions downsample(DownsampleStrategy strategy) {
        BaseRequestOptions r = mutable();
        r.decodeStrategy = strategy;
        return r;
    }

    /** Crops to fill the view. */
    public BaseRequestOptions centerCrop() {
        return scale(ImageView.ScaleType.CENTER_CROP);
    }

    /** Locks the options. */
    public BaseRequestOptions lock() {
        isLocked = true;
        return this;
    }

    /** Shrinks to fit inside the view, never enlarges. */
    public BaseRequestOptions centerInside() {
        return scale(ImageView.ScaleType.CENTER_INSIDE);
    }

    /** No cross-fade. */
    public BaseRequestOptions dontAnimate() {
        BaseRequestOptions r = mutable();
        r.dontAnimate = true;
        return r;
    }

    /** Only from the disk cache. */
    public BaseRequestOptions onlyRetrieveFromCache() {
        BaseRequestOptions r = mutable();
        r.onlyFromCache = true;
        return r;
    }

    /** Decodes for this size instead of the view's. */
    public BaseRequestOptions override(int width, int height) {
        BaseRequestOptions r = mutable();
        r.width = width;
        r.height = height;
        return r;
    }

    /** The default scaling: fit inside the view, centred. */
    public BaseRequestOptions fitCenter() {
        return scale(ImageView.ScaleType.FIT_CENTER);
    }

    /** Centred, not scaled. */
    public BaseRequestOptions center() {
        return scale(ImageView.ScaleType.CENTER);
    }

    public BaseRequestOptions set(Option key, Object value) {
        BaseRequestOptions r = mutable();
        r.options.put(key, value);
        return r;
    }

    public BaseRequestOptions signature(Key signature) {
        BaseRequestOptions r = mutable();
        r.signature = signature;
        return r;
    }

    public BaseRequestOptions skipMemoryCache() {
        BaseRequestOptions r = mutable();
        r.skipMemoryCache = true;
        return r;
    }

    /** The theme a drawable resource is loaded with. */
    public BaseRequestOptions theme(Resources.Theme theme) {
        BaseRequestOptions r = mutable();
        r.theme = theme;
        return r;
    }

    public BaseRequestOptions transform(ResizeOption transformation, boolean required) {
        BaseRequestOptions r = mutable();
        r.transformation = transformation;
        r.transformationRequired = required;
        return r;
    }

    public BaseRequestOptions transform(ResizeOption transformation) {
        return transformRequired(transformation);
    }

    public BaseRequestOptions transformRequired(ResizeOption transformation) {
        return transform(transformation, true);
    }

    private BaseRequestOptions scale(ImageView.ScaleType type) {
        BaseRequestOptions r = mutable();
        r.scaleType = type;
        return r;
    }
}
