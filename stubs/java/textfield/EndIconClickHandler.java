// Stand-in for Material's drop-down end icon of a text field: only the member this app calls.
package textfield;

import android.widget.AutoCompleteTextView;

/** A click on the end icon opens the field's drop-down list, or closes it when open. */
public class EndIconClickHandler {
    public final AutoCompleteTextView field;

    public EndIconClickHandler(AutoCompleteTextView field) {
        this.field = field;
    }

    public void handleClick() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
    }
}
