// Stand-in for Material's password-toggle end icon of a text field: only the members this app uses.
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/** Its end icon is selected while the password is shown in plain text. */
public class PasswordToggleDelegate {
    public EditText editText;
    public final View endIcon;

    public PasswordToggleDelegate(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
    }

    public void refreshIcon() {
        boolean shown = editText != null
                && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
        if (endIcon != null) {
            // Marks the icon selected; Material sets its end icon checked instead.
            endIcon.setSelected(shown);
        }
    }
}
