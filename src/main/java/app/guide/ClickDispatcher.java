/*
 * Routes a view click to one of several actions, chosen by the type code given at construction,
 * with target holding the object that action works on. Type 0 makes the owning fragment's activity
 * go back, 2 empties a text field and refreshes its icon, 3 forwards to an end-icon handler, and
 * any code outside 0 to 3 toggles password masking. The caller must pair each type with a target
 * of the matching class, because target is cast without any check.
 */
package app.guide;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import textfield.ClearTextDelegate;
import textfield.EndIconClickHandler;
import textfield.PasswordToggleDelegate;

import com.google.android.material.datepicker.m;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch taken in onClick.
     */
    public final int type;

    public final Object target;

    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(View v) {
        switch (this.type) {

            // backButtonListener for EventsFragment
            case 0:
                EventsFragment fragment = (EventsFragment) this.target;
                int intValue = EventsFragment.INITIAL_VALUE;
                fragment.requireActivity().onBackPressed();
                return;

            case 1:
                m picker = (m) this.target;
                int i = m.H0;
                picker.O();
                throw null;

            case 2:
                ClearTextDelegate clearText = (ClearTextDelegate) this.target;
                EditText editText = clearText.editText;
                // With no EditText attached, nothing happens, not even an icon refresh.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearText.refreshIcon();
                    return;
                }
                return;

            case 3:
                EndIconClickHandler clickHandler = (EndIconClickHandler) this.target;
                clickHandler.handleClick();
                return;

            default:
                PasswordToggleDelegate toggle = (PasswordToggleDelegate) this.target;
                if (toggle.editText != null) {
                    // The caret position is saved before the transformation method is switched and
                    // restored afterwards, so the cursor stays where it was.
                    int selectionEnd = toggle.editText.getSelectionEnd();
                    // A PasswordTransformationMethod means the text is masked, so removing it
                    // shows the text; any other state, including none, turns masking on.
                    if (toggle.editText != null && (toggle.editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggle.editText.setTransformationMethod(null);
                    } else {
                        toggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so only a valid
                    // position is restored.
                    if (selectionEnd >= 0) {
                        toggle.editText.setSelection(selectionEnd);
                    }
                    toggle.refreshIcon();
                    return;
                }
                return;
        }
    }
}
