// Stand-in for AppCompat/Material resource helpers (merged into one class): only the members this app calls.
package androidx.appcompat.content.res;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

public final class AppCompatResources {
    private static final int[] THEME_ATTR = {android.R.attr.theme};

    private AppCompatResources() {
    }

    /** The drawable of resId, themed by context. */
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    /**
     * The context a view should be built with: when the view's attributes (or its default style)
     * name a theme (android:theme), context wrapped with that theme; otherwise context itself.
     */
    public static Context themifyContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only android:theme is read here; AppCompat's view inflater also falls back to the
        // deprecated app:theme.
        TypedArray array = context.obtainStyledAttributes(attrs, THEME_ATTR, defStyleAttr, defStyleRes);
        int theme = array.getResourceId(0, 0);
        array.recycle();
        if (theme == 0) {
            return context;
        }
        return new ContextThemeWrapper(context, theme);
    }
}
