package app.guide2;

import android.content.Context;
import android.content.res.Resources;

import c2.TransitionOptions;

import com.bumptech.glide.m;
import com.bumptech.glide.o_2;

import d2.OptionKey;
import d2.OptionValue;

import f2.DiskCacheStrategy;

import m2.DecodeStrategy;
import m2.ResizeOption;

import r2.BaseRequestOptions;

/**
 * Every override casts the parent's result, so chains started from AppRequestManager stay typed as
 * AppRequestBuilder.
 */
public final class AppRequestBuilder extends m {

    /**
     * This constructor is package-private, and AppRequestManager.l is its caller.
     */
    AppRequestBuilder(com.bumptech.glide.b_2 glide, o_2 requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseRequestOptions A() {
        return (AppRequestBuilder) super.A();
    }

    @Override
    public final m B() {
        return (AppRequestBuilder) super.B();
    }

    @Override
    public final m C_2(BaseRequestOptions baseRequestOptions) {
        return (AppRequestBuilder) super.C_2(baseRequestOptions);
    }

    @Override
    public final m E_2() {
        return (AppRequestBuilder) super.E_2();
    }

    /**
     * H goes through the parent's H, so the transition is kept as the request's transition.
     */
    @Override
    public final m H(TransitionOptions transitionOptions) {
        return (AppRequestBuilder) super.H(transitionOptions);
    }

    @Override
    public final m I(Integer num) {
        return (AppRequestBuilder) super.I(num);
    }

    @Override
    public final m J(String str) {
        return (AppRequestBuilder) K(str);
    }

    /**
     * a and C_2 both go through the parent's C_2, so options applied either way take one path.
     */
    @Override
    public final BaseRequestOptions a(BaseRequestOptions baseRequestOptions) {
        return (AppRequestBuilder) super.C_2(baseRequestOptions);
    }

    /**
     * c_4 and clone both go through E_2, which keeps every copy on a single path.
     */
    @Override
    public final BaseRequestOptions c_4() {
        return (AppRequestBuilder) super.E_2();
    }

    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.E_2();
    }

    @Override
    public final BaseRequestOptions d(Class cls) {
        return (AppRequestBuilder) super.d(cls);
    }

    @Override
    public final BaseRequestOptions e(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.e(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions f(DecodeStrategy decodeStrategy) {
        return (AppRequestBuilder) super.f(decodeStrategy);
    }

    @Override
    public final BaseRequestOptions g() {
        return (AppRequestBuilder) super.g();
    }

    /**
     * Like AppRequestOptions.i, this sets y and returns this without calling the parent.
     */
    @Override
    public final BaseRequestOptions i() {
        this.y = true;
        return this;
    }

    @Override
    public final BaseRequestOptions j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public final BaseRequestOptions k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public final BaseRequestOptions l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final BaseRequestOptions n(int first, int second) {
        return (AppRequestBuilder) super.n(first, second);
    }

    @Override
    public final BaseRequestOptions o() {
        return (AppRequestBuilder) super.o();
    }

    @Override
    public final BaseRequestOptions p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public final BaseRequestOptions s(OptionKey optionKey, Object value) {
        return (AppRequestBuilder) super.s(optionKey, value);
    }

    @Override
    public final BaseRequestOptions t(OptionValue optionValue) {
        return (AppRequestBuilder) super.t(optionValue);
    }

    @Override
    public final BaseRequestOptions u() {
        return (AppRequestBuilder) super.u();
    }

    @Override
    public final BaseRequestOptions v(Resources.Theme theme) {
        return (AppRequestBuilder) super.v(theme);
    }

    @Override
    public final BaseRequestOptions z(ResizeOption resizeOption) {
        return (AppRequestBuilder) w(resizeOption, true);
    }

    /**
     * Every argument passed to the parent here is null, so an instance made this way holds no
     * glide, manager, class or context.
     */
    protected AppRequestBuilder() {
        super(null, null, null, null);
    }
}
