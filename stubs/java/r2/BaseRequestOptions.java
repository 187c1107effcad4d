// Stand-in for the image loader's request-options base: only the members this app's
// AppRequestOptions, AppRequestBuilder and adapters override or call.
package r2;

import android.content.res.Resources;
import android.widget.ImageView;

import d2.OptionKey;
import d2.OptionValue;

import f2.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

import m2.DecodeStrategy;
import m2.ResizeOption;

/**
 * The options of one image request. Scale types are shown by the ImageView; size, downsampling
 * and transformation steer the load; the rest is kept as state.
 * Once locked (field y, by i()) the options refuse changes; with autoClone (b()) a change is made
 * on a copy instead.
 */
public abstract class BaseRequestOptions implements Cloneable {
    public boolean y;                       // locked
    public boolean autoClone;
    public Class resourceClass;             // d
    public DiskCacheStrategy diskCacheStrategy; // e
    public DecodeStrategy decodeStrategy;   // f (null: no downsampling)
    public ImageView.ScaleType scaleType;   // g, j, o, p (null: leave the view's)
    public boolean dontAnimate;             // k
    public boolean onlyFromCache;           // l
    public int width;                       // n (0: the view's size)
    public int height;
    public boolean skipMemoryCache;         // u (kept; there is no memory cache here)
    public Map<OptionKey, Object> options = new HashMap<>(); // s
    public OptionValue signature;           // t
    public Resources.Theme theme;           // v
    public ResizeOption transformation;     // w, y, z
    public boolean transformationRequired;

    /** The object to change: this, or a copy when autoClone is on. */
    protected final BaseRequestOptions mutable() {
        if (autoClone) {
            return copy();
        }
        if (y) {
            throw new IllegalStateException("These options are locked; copy them with c_4() first");
        }
        return this;
    }

    private BaseRequestOptions copy() {
        try {
            BaseRequestOptions c = (BaseRequestOptions) super.clone();
            c.y = false;
            c.autoClone = false;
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
    public BaseRequestOptions A() {
        BaseRequestOptions r = mutable();
        r.transformation = null;
        r.transformationRequired = false;
        r.scaleType = null;
        return r;
    }

    /** Applies other's options. */
    public BaseRequestOptions a(BaseRequestOptions other) {
        BaseRequestOptions r = mutable();
        r.merge(other);
        return r;
    }

    /** Locks, and makes every later change happen on a copy. */
    public BaseRequestOptions b() {
        if (y && !autoClone) {
            throw new IllegalStateException("Locked options cannot be set to copy on change");
        }
        autoClone = true;
        return i();
    }

    /** An unlocked copy. */
    public BaseRequestOptions c_4() {
        return copy();
    }

    public BaseRequestOptions d(Class cls) {
        BaseRequestOptions r = mutable();
        r.resourceClass = cls;
        return r;
    }

    public BaseRequestOptions e(DiskCacheStrategy strategy) {
        BaseRequestOptions r = mutable();
        r.diskCacheStrategy = strategy;
        return r;
    }

    public BaseRequestOptions f(DecodeStrategy strategy) {
        BaseRequestOptions r = mutable();
        r.decodeStrategy = strategy;
        return r;
    }

    /** Crops to fill the view. */
    public BaseRequestOptions g() {
        return scale(ImageView.ScaleType.CENTER_CROP);
    }

    /** Locks the options. */
    public BaseRequestOptions i() {
        y = true;
        return this;
    }

    /** Shrinks to fit inside the view, never enlarges. */
    public BaseRequestOptions j() {
        return scale(ImageView.ScaleType.CENTER_INSIDE);
    }

    /** No cross-fade. */
    public BaseRequestOptions k() {
        BaseRequestOptions r = mutable();
        r.dontAnimate = true;
        return r;
    }

    /** Only from the disk cache. */
    public BaseRequestOptions l() {
        BaseRequestOptions r = mutable();
        r.onlyFromCache = true;
        return r;
    }

    /** Decodes for this size instead of the view's. */
    public BaseRequestOptions n(int width, int height) {
        BaseRequestOptions r = mutable();
        r.width = width;
        r.height = height;
        return r;
    }

    /** The default scaling: fit inside the view, centred. */
    public BaseRequestOptions o() {
        return scale(ImageView.ScaleType.FIT_CENTER);
    }

    /** Centred, not scaled. */
    public BaseRequestOptions p() {
        return scale(ImageView.ScaleType.CENTER);
    }

    public BaseRequestOptions s(OptionKey key, Object value) {
        BaseRequestOptions r = mutable();
        r.options.put(key, value);
        return r;
    }

    public BaseRequestOptions t(OptionValue signature) {
        BaseRequestOptions r = mutable();
        r.signature = signature;
        return r;
    }

    public BaseRequestOptions u() {
        BaseRequestOptions r = mutable();
        r.skipMemoryCache = true;
        return r;
    }

    /** The theme a drawable resource is loaded with. */
    public BaseRequestOptions v(Resources.Theme theme) {
        BaseRequestOptions r = mutable();
        r.theme = theme;
        return r;
    }

    public BaseRequestOptions w(ResizeOption transformation, boolean required) {
        BaseRequestOptions r = mutable();
        r.transformation = transformation;
        r.transformationRequired = required;
        return r;
    }

    public BaseRequestOptions y(ResizeOption transformation) {
        return z(transformation);
    }

    public BaseRequestOptions z(ResizeOption transformation) {
        return w(transformation, true);
    }

    private BaseRequestOptions scale(ImageView.ScaleType type) {
        BaseRequestOptions r = mutable();
        r.scaleType = type;
        return r;
    }
}
