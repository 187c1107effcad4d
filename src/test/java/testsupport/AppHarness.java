/*
 * Test helpers for an app whose work finishes on background threads while the Robolectric main
 * looper is paused. idleUntil repeatedly runs the looper until a condition holds, and every other
 * wait is built on it. startGuide and stopGuide bracket every test. Before it they move the
 * default time zone and start the server; after it they stop the server, restore the zone and
 * clear AppSettings' loaded settings. Tests drive and read the screen through tap, pull and the
 * snackbar helpers, which work on the view tree directly.
 */
package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.bumptech.glide.AppSettings;
import com.velnenia.tvprogramme.MainActivity;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.GuideServer;

/**
 * What the screen tests share: the stand-in server, the launched activity, running the paused
 * main looper while the background requests answer, and what a user does and reads on the screen.
 * A screen test extends it to run each test against the stand-in server at a local time of about
 * 10:30; both are undone after the test.
 */
public abstract class AppHarness {
    /** The running test's server: a test that stops it may start another one here. */
    protected GuideServer server;
    /**
     * The default zone from before the test, restored by stopGuide.
     */
    private TimeZone zone;

    @Before
    public final void startGuide() throws Exception {
        // The zone is moved first so that the server and the app both see the moved time from the
        // start.
        zone = setLocalTime(10, 30);
        server = newServer();
    }

    @After
    public final void stopGuide() throws Exception {
        // Reads the field at teardown, so a server a test started in place of the first is the one
        // stopped.
        server.stop();
        TimeZone.setDefault(zone);
        // Nulls the static settings so that the Properties edited by dropCacheSettings do not
        // carry over into the next test.
        settings().set(null, null);
    }

    /**
     * Reflection on AppSettings' private settings field; callers pass null as the instance because
     * the field is static.
     */
    private static Field settings() throws Exception {
        Field settings = AppSettings.class.getDeclaredField("settings");
        settings.setAccessible(true);
        return settings;
    }

    /** Takes every cache time out of the app's settings for this test; the file is read again after it. */
    public static void dropCacheSettings() throws Exception {
        // Called so that the settings are loaded into the static field before it is read and
        // edited; its return value is ignored.
        AppSettings.baseUrl(RuntimeEnvironment.getApplication());
        ((Properties) settings().get(null)).keySet().removeIf(key -> key.toString().contains("cache."));
    }

    /** The server each test starts with: the stand-in's own data unless the test class gives more. */
    protected GuideServer newServer() throws Exception {
        return startServer();
    }

    public static GuideServer startServer() {
        return GuideServer.start();
    }

    public static MainActivity launch() {
        // setup() takes the activity through create, start, post-create and resume; visible()
        // attaches its window so that views lay out and isShown can be true.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Taps a part of a search view, named by its framework id: "search_button" (the search icon) or "search_close_btn". */
    public static void tap(SearchView search, String part) {
        // The id is looked up in the android package because these parts are framework views
        // inside the SearchView.
        search.findViewById(search.getResources().getIdentifier(part, "id", "android")).performClick();
    }

    /** Pulls down on a pull-to-refresh layout, as a finger does. */
    public static void pull(View swipe) {
        // One timestamp serves as down time and event time for all four events, so they read as a
        // single gesture.
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 60 and 300, then up at 300: a 290-pixel pull at x 50.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    /** The snackbar on screen, drawn over the content: its message and action, or null when none shows. */
    public static TextView[] snackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With fewer than two children only the layout is there; otherwise the last child is read
        // as the snackbar.
        if (content.getChildCount() < 2) {
            return null;
        }
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Child 0 is read as the message and child 1 as the action; the casts fail if the bar is
        // built some other way.
        return new TextView[] {(TextView) bar.getChildAt(0), (TextView) bar.getChildAt(1)};
    }

    /** Waits for the snackbar with this message and its "Refresh" action; returns the action. */
    public static TextView awaitSnackbar(Activity activity, String message) {
        // Reads the snackbar again on every poll, because a new one can replace the old while the
        // test waits.
        idleUntil(message, () -> snackbar(activity) != null && message.equals(snackbar(activity)[0].getText().toString()));
        TextView action = snackbar(activity)[1];
        assertEquals("Refresh", action.getText().toString());
        return action;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // Wall-clock deadline: idle() only runs tasks that are already due, so real time passes
        // through the sleeps between polls.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a pass that ends just past the deadline still
            // succeeds if the condition holds.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Gives background threads time to post their answers before the next idle.
            sleep(20);
        }
    }

    /** Runs the main looper for a while, for work that should not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // One last idle after time is up, so work posted during the final sleep also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the default time zone (shared by the app and the in-process server) so that the local
     * time now is about hour:minute; the caller restores the zone it gets back.
     */
    public static TimeZone setLocalTime(int hour, int minute) {
        // Example: at 14:00 UTC a request for 10:30 gives (630 - 840) mod 1440 = 1230 minutes;
        // that is over 720, so the offset becomes -210 and the zone is GMT-03:30.
        TimeZone previous = TimeZone.getDefault();
        long dayMinutes = 24 * 60;
        // Minutes since midnight UTC now.
        long utcMinutes = (System.currentTimeMillis() / 60000) % dayMinutes;
        // The double modulo keeps the result within 0..1439, because Java's % keeps the sign of a
        // negative difference.
        long offset = ((hour * 60 + minute - utcMinutes) % dayMinutes + dayMinutes) % dayMinutes;
        // Offsets over 12 hours go the other way, so the zone lands between GMT-11:59 and
        // GMT+12:00.
        if (offset > 12 * 60) {
            offset -= dayMinutes;
        }
        long abs = Math.abs(offset);
        // Only whole minutes are shifted, so the local time becomes hour:minute plus the current
        // seconds.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
        return previous;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it; the polling loop goes on
            // regardless.
            Thread.currentThread().interrupt();
        }
    }
}
