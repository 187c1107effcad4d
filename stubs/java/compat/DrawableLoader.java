// Stand-in for the AndroidX ContextCompat drawable lookup: only the members this app calls.
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads drawable resources with the context's theme. */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
