package movies;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.velnenia.tvprogramme.R;

public final class DpadSelectKeyListener implements View.OnKeyListener {
    public final int kind;
    public int pressCount = 0;

    public DpadSelectKeyListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onKey(View listView, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                // 23 is KEYCODE_DPAD_CENTER. Other keys return false, so normal handling
                // continues.
                if (event == null || event.getKeyCode() != 23) {
                    return false;
                }
                // Both the down and the up event arrive here, and key repeats too: only the first
                // down of a press is handled. With no selected row the list handles the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    ListView l = (ListView) listView;
                    if (l.getSelectedView() == null) {
                        return false;
                    }
                    // Checks the toggle in the selected row and fires its click.
                    ToggleButton toggle = (ToggleButton) l.getSelectedView().findViewById(R.id.checkBoxMovie);
                    toggle.setChecked(true);
                    toggle.callOnClick();
                }
                this.pressCount++;
                // Consuming both the down and up events keeps the list from also acting on the
                // key.
                return true;
            default:
                if (event == null || event.getKeyCode() != 23) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    // Kind 1 clicks the scheduler button of the selected row instead.
                    ListView l2 = (ListView) listView;
                    if (l2.getSelectedView() == null) {
                        return false;
                    }
                    ((ImageButton) l2.getSelectedView().findViewById(R.id.scheduler)).callOnClick();
                }
                this.pressCount++;
                return true;
        }
    }
}
