/*
 * Drives one icon view through ClickDispatcher with three handler kinds (2 clears text, 3 opens
 * and closes a dropdown, 9 toggles password masking) and checks each handler's effect on the field
 * and on the icon. Each performClick reaches only the listener set most recently, so one icon is
 * reused by replacing its listener between the three parts.
 */
package app.guide;

import static org.junit.Assert.*;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import textfield.ClearTextDelegate;
import textfield.EndIconClickHandler;
import textfield.PasswordToggleDelegate;

@RunWith(RobolectricTestRunner.class)
public class TextFieldClickDispatcherTest {
    @Test
    public void endIconClicks() {
        Activity act = Robolectric.setupActivity(Activity.class);
        View icon = new View(act);
        EditText text = new EditText(act);
        text.setText("abc");
        ClearTextDelegate clear = new ClearTextDelegate(null, icon);
        icon.setOnClickListener(new ClickDispatcher(2, clear));
        // ClearTextDelegate was built with a null field, so this click has nothing to clear and
        // the icon is expected to stay visible.
        icon.performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Once the field is assigned after construction, the next click empties "abc" and hides
        // the icon with GONE.
        clear.editText = text;
        icon.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());

        AutoCompleteTextView field = new AutoCompleteTextView(act);
        field.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Setting the field as content gives it a window, which the dropdown popup needs before it
        // can show.
        act.setContentView(field);
        icon.setOnClickListener(new ClickDispatcher(3, new EndIconClickHandler(field)));
        // The same handler toggles the popup: the first click opens it and the second closes it.
        icon.performClick();
        assertTrue(field.isPopupShowing());
        icon.performClick();
        assertFalse(field.isPopupShowing());

        text.setText("secret");
        text.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor is placed at 3 so the checks after each toggle show that the selection
        // survives the change of transformation method.
        text.setSelection(3);
        icon.setOnClickListener(new ClickDispatcher(9, new PasswordToggleDelegate(text, icon)));
        icon.performClick();
        assertNull(text.getTransformationMethod());
        assertEquals(3, text.getSelectionEnd());
        assertTrue(icon.isSelected());
        icon.performClick();
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, text.getSelectionEnd());
        assertFalse(icon.isSelected());
    }
}
