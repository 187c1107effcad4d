// Stand-in for AppCompat's AppCompatTextView: only the constructor this app calls, which applies
// the line height given on the view in the app's lineHeight attribute.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnenia.tvprogramme.R;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only lineHeight is read; AppCompat also applies tint and auto-size attributes here.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.lineHeight}, defStyleAttr, 0);
        int lineHeight = a.getDimensionPixelSize(0, -1);
        a.recycle();
        if (lineHeight != -1) {
            setLineHeight(lineHeight);
        }
    }
}
