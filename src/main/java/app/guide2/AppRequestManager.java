package app.guide2;

import com.bumptech.glide.m;
import com.bumptech.glide.o_2;

import r2.RequestOptions;

/**
 * Each builder this manager hands out is an AppRequestBuilder.
 */
public final class AppRequestManager extends o_2 {

    @Override
    public final m l(Class cls) {
        return new AppRequestBuilder(f, this, cls, g);
    }

    @Override
    public final m m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public final m n() {
        return (AppRequestBuilder) super.n();
    }

    @Override
    public final m p(Integer num) {
        return (AppRequestBuilder) super.p(num);
    }

    @Override
    public final void s(RequestOptions requestOptions) {
        // Options of any other class are wrapped, so the stored value is always an
        // AppRequestOptions.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().a(requestOptions);
        }
        // The assignment is made under the manager's lock so other synchronized readers see the
        // whole value.
        synchronized (this) {
            o = (RequestOptions) ((RequestOptions) requestOptions.c_4()).b();
        }
    }

    @Override
    public final AppRequestBuilder q(String str) {
        return (AppRequestBuilder) super.q(str);
    }

    protected AppRequestManager() {
        super(null, null, null, null);
    }
}
