package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SearchView;

import com.velnenia.tvprogramme.MainActivity;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.GuideServer;

/**
 * What the screen tests share: the stand-in server, the launched activity, and running the paused
 * main looper while the background requests answer.
 */
public final class AppHarness {

    private AppHarness() {
    }

    public static GuideServer startServer() {
        return GuideServer.start();
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Taps a part of a search view, named by its framework id: "search_button" (the search icon) or "search_close_btn". */
    public static void tap(SearchView search, String part) {
        search.findViewById(search.getResources().getIdentifier(part, "id", "android")).performClick();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the default time zone (shared by the app and the in-process server) so that the local
     * time now is about hour:minute; the caller restores the zone it gets back.
     */
    public static TimeZone setLocalTime(int hour, int minute) {
        TimeZone previous = TimeZone.getDefault();
        long dayMinutes = 24 * 60;
        long utcMinutes = (System.currentTimeMillis() / 60000) % dayMinutes;
        long offset = ((hour * 60 + minute - utcMinutes) % dayMinutes + dayMinutes) % dayMinutes;
        if (offset > 12 * 60) {
            offset -= dayMinutes;
        }
        long abs = Math.abs(offset);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60)));
        return previous;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
