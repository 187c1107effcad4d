package app.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
    @Test
    public void appearanceWithoutLineHeightLeavesTextViewsOwn() {
        Activity act = Robolectric.setupActivity(Activity.class);
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textAppearance, "@android:style/TextAppearance.Material.Small").build();
        TextView plain = new TextView(act, set);
        LineHeightTextView view = new LineHeightTextView(act, set);
        assertEquals(plain.getLineHeight(), view.getLineHeight());
        plain.setTextAppearance(act, android.R.style.TextAppearance_Material_Large);
        view.setTextAppearance(act, android.R.style.TextAppearance_Material_Large);
        assertEquals(plain.getLineHeight(), view.getLineHeight());
    }
}
