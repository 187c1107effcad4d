/*
 * Text view that applies a line height taken from its own XML attributes or from its text
 * appearance. It does this only when GuideUtils.resolveBoolean reports
 * textAppearanceLineHeightEnabled as on. The constructor first tries two line-height attributes on
 * the view. Only if neither yields a size does it read the text appearance resource and apply the
 * line height found there. setTextAppearance repeats the appearance lookup for each later
 * appearance, and resolveLineHeight is shared by both paths.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.GuideUtils;
import androidx.appcompat.content.res.AppCompatResources;
import com.velnenia.tvprogramme.R;

import styles.Styleables;

public final class LineHeightTextView extends AppCompatTextView {
    /**
     * Tries the indexes in order and returns the first non-negative pixel size, or -1 when none
     * has one. For indexes (1, 2) with index 1 unset, index 1 gives -1 and index 2's size is
     * returned.
     */
    public static int resolveLineHeight(Context context, TypedArray ta, int... indexes) {
        int index = 0;
        int lineHeight = -1;

        while(index < indexes.length && lineHeight < 0) {
            int attrIndex = indexes[index];

            TypedValue typedValue = new TypedValue();
            // A value that refers to a theme attribute is resolved through the current theme
            // before its size is read.
            if (ta.getValue(attrIndex, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray value = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                lineHeight = value.getDimensionPixelSize(0, -1);
                value.recycle();
            } else {
                lineHeight = ta.getDimensionPixelSize(attrIndex, -1);
            }
            index++;
        }

        return lineHeight;
    }

    public LineHeightTextView(Context context, AttributeSet set) {
        super(AppCompatResources.themifyContext(context, set, android.R.attr.textViewStyle, 0), set, android.R.attr.textViewStyle);
        Context themedContext = getContext();
        if (!GuideUtils.resolveBoolean(R.attr.textAppearanceLineHeightEnabled, themedContext, true)) {
            return;
        }
        Resources.Theme theme = themedContext.getTheme();
        TypedArray attrs = theme.obtainStyledAttributes(set, Styleables.LINE_HEIGHT_ATTRS, android.R.attr.textViewStyle, 0);
        int resolvedLineHeight = resolveLineHeight(themedContext, attrs, 1, 2);
        attrs.recycle();
        boolean hasLineHeight = resolvedLineHeight != -1;
        // The text appearance at index 0 is consulted only when the view sets no line height
        // itself, so an explicit view attribute takes precedence.
        if (!hasLineHeight) {
            TypedArray appearanceAttrs = theme.obtainStyledAttributes(set, Styleables.LINE_HEIGHT_ATTRS, android.R.attr.textViewStyle, 0);
            int resourceId = appearanceAttrs.getResourceId(0, -1);
            appearanceAttrs.recycle();
            if (resourceId != -1) {
                applyLineHeight(resourceId, theme);
            }
        }
    }

    public final void applyLineHeight(int resId, Resources.Theme theme) {
        TypedArray attrs = theme.obtainStyledAttributes(resId, Styleables.LINE_HEIGHT_STYLE_ATTRS);
        int resolvedLineHeight = resolveLineHeight(getContext(), attrs, 1, 2);
        attrs.recycle();
        // A negative result means no line height was found, so the view keeps its current line
        // height.
        if (resolvedLineHeight >= 0) {
            setLineHeight(resolvedLineHeight);
        }
    }

    @Override // androidx.appcompat.widget.AppCompatTextView, android.widget.TextView
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (GuideUtils.resolveBoolean(R.attr.textAppearanceLineHeightEnabled, context, true)) {
            applyLineHeight(resid, context.getTheme());
        }
    }
}
