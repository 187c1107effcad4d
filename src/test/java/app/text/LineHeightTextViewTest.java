/*
 * Checks that LineHeightTextView applies a lineHeight attribute given in px exactly. After
 * setTextAppearance with the Large style, it must report the same line height as a plain TextView
 * whose height was set explicitly. Two sizes are tried so the match does not depend on one value.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;
import com.velnenia.tvprogramme.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
    @Test
    public void lineHeightOnTheViewIsAppliedAndAnAppearanceWithoutOneKeepsTextViewsOwn() {
        Activity act = Robolectric.setupActivity(Activity.class);
        for (int px : new int[] {30, 45}) {
            AttributeSet set = Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.textAppearance, "@android:style/TextAppearance.Material.Small")
                    .addAttribute(R.attr.lineHeight, px + "px").build();
            LineHeightTextView view = new LineHeightTextView(act, set);
            assertEquals(px, view.getLineHeight());
            TextView plain = new TextView(act, set);
            plain.setLineHeight(px);
            // The plain TextView is the reference for what the Large appearance leaves of an
            // explicitly set line height.
            plain.setTextAppearance(act, android.R.style.TextAppearance_Material_Large);
            view.setTextAppearance(act, android.R.style.TextAppearance_Material_Large);
            assertEquals(plain.getLineHeight(), view.getLineHeight());
        }
    }
}
