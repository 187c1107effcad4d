package app.guide2;

import android.content.res.Resources;

import d2.OptionKey;
import d2.OptionValue;

import f2.DiskCacheStrategy;

import m2.DecodeStrategy;
import m2.ResizeOption;

import r2.BaseRequestOptions;
import r2.RequestOptions;

/**
 * Every override casts the parent's result to this class, so chained calls stay typed as
 * AppRequestOptions.
 */
public final class AppRequestOptions extends RequestOptions {
    @Override
    public final BaseRequestOptions A() {
        return (AppRequestOptions) super.A();
    }

    @Override
    public final AppRequestOptions a(BaseRequestOptions options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final BaseRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final BaseRequestOptions c_4() {
        return (AppRequestOptions) super.c_4();
    }

    /**
     * Both clone and c_4 go through the parent's c_4, so both copy routes behave alike.
     */
    @Override
    public final Object clone() {
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final BaseRequestOptions d(Class cls) {
        return (AppRequestOptions) super.d(cls);
    }

    @Override
    public final BaseRequestOptions e(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.e(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions f(DecodeStrategy decodeStrategy) {
        return (AppRequestOptions) super.f(decodeStrategy);
    }

    @Override
    public final BaseRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    /**
     * Unlike the other overrides, i sets y itself and returns this without calling the parent.
     */
    @Override
    public final BaseRequestOptions i() {
        y = true;
        return this;
    }

    @Override
    public final BaseRequestOptions j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final BaseRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public final BaseRequestOptions l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public final BaseRequestOptions n(int first, int second) {
        return (AppRequestOptions) super.n(first, second);
    }

    @Override
    public final BaseRequestOptions o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public final BaseRequestOptions p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public final BaseRequestOptions s(OptionKey optionKey, Object value) {
        return (AppRequestOptions) super.s(optionKey, value);
    }

    @Override
    public final BaseRequestOptions t(OptionValue optionValue) {
        return (AppRequestOptions) super.t(optionValue);
    }

    @Override
    public final BaseRequestOptions u() {
        return (AppRequestOptions) super.u();
    }

    @Override
    public final BaseRequestOptions v(Resources.Theme theme) {
        return (AppRequestOptions) super.v(theme);
    }

    /**
     * z hands the option to w with true instead of calling the parent's z.
     */
    @Override
    public final BaseRequestOptions z(ResizeOption resizeOption) {
        return (AppRequestOptions) w(resizeOption, true);
    }
}
