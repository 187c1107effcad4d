// Stand-in for Material's clear-text end icon of a text field: only the members this app uses.
package textfield;

import android.view.View;
import android.widget.EditText;

/** Shows its end icon only while editText holds text. */
public class ClearTextDelegate {
    public EditText editText;
    public final View endIcon;

    public ClearTextDelegate(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
    }

    public void refreshIcon() {
        // Ignores focus, unlike Material, which also needs focus to show it.
        boolean hasText = editText != null && editText.getText() != null && editText.getText().length() > 0;
        if (endIcon != null) {
            endIcon.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }
}
