// Stand-in for Material's styleable attribute arrays that LineHeightTextView reads.
package styles;

import com.velnenia.tvprogramme.R;

/**
 * Attribute arrays for obtainStyledAttributes, each sorted by id as it requires (android ids
 * 0x0101.... come before the app's 0x7f......). Index 1 is android:lineHeight, index 2 the app's
 * own lineHeight attribute, read when android:lineHeight is absent.
 */
public final class Styleables {
    /** On the view: 0 android:textAppearance, 1 android:lineHeight, 2 app:lineHeight. */
    public static final int[] LINE_HEIGHT_ATTRS = {
            android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};

    /** In a text appearance style: 0 android:letterSpacing, 1 android:lineHeight, 2 app:lineHeight. */
    public static final int[] LINE_HEIGHT_STYLE_ATTRS = {
            android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};

    private Styleables() {
    }
}
