// Stand-in for the AndroidX AppCompat Toolbar: only the members this app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal bar whose first child is a TextView showing the title; views declared inside the
 * toolbar in a layout follow it (the title takes the free width).
 */
public class Toolbar extends LinearLayout {
    /** The presenter of the expanded action view (its g is the expanded menu entry, if any). */
    public ExpandedActionViewMenuPresenter mExpandedMenuPresenter = new ExpandedActionViewMenuPresenter();

    private final TextView titleView;
    private boolean backInvokedCallbackEnabled;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // AppCompat adds its title view only when a non-empty title is set.
        titleView = new TextView(context);
        titleView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_Toolbar_Title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** Whether the toolbar takes part in predictive back handling (kept as state). */
    public void setBackInvokedCallbackEnabled(boolean enabled) {
        // Only stored here; AppCompat also registers a back callback that collapses the expanded
        // action view.
        backInvokedCallbackEnabled = enabled;
    }
}
