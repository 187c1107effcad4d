/*
 * Exercises the handler classes in this package. ClickDispatcher is tried with kinds 0, 1 and 7,
 * ItemClickDispatcher with RowClickListener, plus KeyEventForwarder, OutsideTouchFrameLayout, and
 * ReceiverRegistrar through an anonymous subclass. Each test instance gets one set-up activity and
 * a ticks counter that the registrars' dispatch increments. idle() runs queued main-looper work so
 * that posted dismissals and broadcasts have taken effect before assertions.
 */
package app.ui.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.DropdownPopup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.g1;
import com.google.android.material.datepicker.MaterialCalendar;
import handlers.ActivityDelegate;
import menu.MenuEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import panels.PanelState;
import signals.CancelSignal;
import themes.ThemedContext;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    private final Activity act = Robolectric.setupActivity(Activity.class);
    /**
     * Counts dispatch calls made by every registrar that registrar() creates in this test
     * instance.
     */
    private int ticks;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogDelegate shown() {
        DialogDelegate d = new DialogDelegate(act);
        d.show();
        return d;
    }

    @Test
    public void clickDispatcherKinds() {
        DialogDelegate d = shown();
        // Kind 0 dismisses the held dialog; the check follows idle() so queued work has run.
        new ClickDispatcher(0, new DialogHolder(d)).onClick(null);
        idle();
        assertFalse(d.isShowing());
        Toolbar bar = new Toolbar(act);
        bar.mExpandedMenuPresenter.mCurrentExpandedItem = new MenuEntry();
        bar.mExpandedMenuPresenter.mCurrentExpandedItem.actionViewExpanded = true;
        // Kind 1 collapses the toolbar's expanded menu item. The next two calls show that a null
        // item and a null presenter are tolerated without an exception.
        new ClickDispatcher(1, bar).onClick(bar);
        assertFalse(bar.mExpandedMenuPresenter.mCurrentExpandedItem.actionViewExpanded);
        bar.mExpandedMenuPresenter.mCurrentExpandedItem = null;
        new ClickDispatcher(1, bar).onClick(bar);
        bar.mExpandedMenuPresenter = null;
        new ClickDispatcher(1, bar).onClick(bar);
        // Kind 7 toggles calendarSelector between 1 and 2 and leaves a value of 0 unchanged.
        MaterialCalendar picker = new MaterialCalendar(1);
        ClickDispatcher toggle = new ClickDispatcher(7, picker);
        toggle.onClick(null);
        assertEquals(2, picker.calendarSelector);
        toggle.onClick(null);
        assertEquals(1, picker.calendarSelector);
        picker.calendarSelector = 0;
        toggle.onClick(null);
        assertEquals(0, picker.calendarSelector);
    }

    @Test
    public void itemClicksReachListenerAndDismiss() {
        int[] got = {-1};
        DialogDelegate d = shown();
        DialogHolder holder = new DialogHolder(d);
        // The position 3 reaches the listener. A RowClickListener built with true keeps the dialog
        // showing, while false, below, dismisses it after passing the position on.
        new ItemClickDispatcher(new RowClickListener((di, i) -> got[0] = i, true), 0, holder).onItemClick(null, null, 3, 3);
        assertEquals(3, got[0]);
        assertTrue(d.isShowing());
        new ItemClickDispatcher(new RowClickListener((di, i) -> got[0] = i, false), 0, holder).onItemClick(null, null, 1, 1);
        assertEquals(1, got[0]);
        assertFalse(d.isShowing());
        Spinner spinner = new Spinner(act);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"});
        spinner.setAdapter(adapter);
        act.setContentView(spinner);
        // Clicking item 2 through the popup selects position 2 on the spinner, returns true and
        // closes the popup.
        DropdownPopup popup = new DropdownPopup(act, spinner, adapter);
        popup.show();
        assertTrue(popup.performItemClick(2));
        assertEquals(2, spinner.getSelectedItemPosition());
        assertFalse(popup.isShowing());
    }

    @Test
    public void keysGoToTheDialog() {
        DialogDelegate d = shown();
        // The dialog's key listener consumes only KEYCODE_A, and the forwarder returns the
        // listener's result unchanged.
        d.setOnKeyListener((di, code, e) -> code == KeyEvent.KEYCODE_A);
        KeyEventForwarder f = new KeyEventForwarder(d);
        assertTrue(f.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(f.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
    }

    @Test
    public void touchOutsideClosesPanel() {
        ActivityDelegate delegate = new ActivityDelegate(act);
        PanelState panel = delegate.getPanel(0);
        OutsideTouchFrameLayout frame = new OutsideTouchFrameLayout(delegate, new ThemedContext(act, 0));
        int[] childTouches = {0};
        View child = new View(act);
        // The child consumes and counts only ACTION_DOWN (action 0), so childTouches counts the
        // downs that reached it.
        child.setOnTouchListener((v, e) -> e.getAction() == 0 && ++childTouches[0] > 0);
        frame.addView(child, -1, -1);
        // Measuring and laying out at 100 by 100 gives the frame bounds that touch points can be
        // compared against.
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 100, 100);
        panel.isOpen = true;
        // (50, 50) lies inside and reaches the child. (105, -5) keeps the panel open. (50, 106)
        // below the bottom closes the panel without reaching the child.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(1, childTouches[0]);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 105, -5, 0));
        assertTrue(panel.isOpen);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 106, 0));
        assertFalse(panel.isOpen);
        assertEquals(1, childTouches[0]);
        panel.isOpen = true;
        // Releasing the back key is consumed and closes the open panel.
        assertTrue(frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(panel.isOpen);
    }

    private ReceiverRegistrar registrar(Object receiver, Object owner) {
        // The anonymous subclass listens for the action "x.TICK", counts each dispatch in ticks
        // and reports mode 0.
        return new ReceiverRegistrar(receiver, owner) {
            public IntentFilter createFilter() {
                return new IntentFilter("x.TICK");
            }

            public void dispatch() {
                ticks++;
            }

            public int getMode() {
                return 0;
            }
        };
    }

    @Test
    public void receiverRegistrar() throws Exception {
        ReceiverRegistrar r = registrar(null, new ActivityDelegate(act));
        r.register();
        // A second register call adds no second receiver: one broadcast yields exactly one tick.
        r.register();
        act.sendBroadcast(new Intent("x.TICK"));
        idle();
        assertEquals(1, ticks);
        // After unregister, a further broadcast leaves ticks at 1.
        r.unregister();
        act.sendBroadcast(new Intent("x.TICK"));
        idle();
        assertEquals(1, ticks);

        // The second half checks removeListener and isCompatible on registrars built around the
        // receiver object and an owner.
        Fragment fragment = new Fragment();
        g1 change = new g1(2, fragment);
        CancelSignal a = new CancelSignal(), b = new CancelSignal();
        registrar(change, a).removeListener();
        assertFalse(change.completed);
        change.e.add(a);
        change.e.add(b);
        registrar(change, a).removeListener();
        assertFalse(change.completed);
        registrar(change, b).removeListener();
        assertTrue(change.completed);
        fragment.mView = new View(act);
        assertTrue(registrar(change, null).isCompatible());
        assertFalse(registrar(new g1(1, fragment), null).isCompatible());
        fragment.mView.setVisibility(View.GONE);
        assertTrue(registrar(new g1(1, fragment), null).isCompatible());
    }
}
