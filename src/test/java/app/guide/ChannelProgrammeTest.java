/*
 * Checks the programme screen that opens from the channel list by tap or D-pad centre. It covers
 * the on-air event's selection and progress, the header's star and logo, back navigation, and the
 * seven day buttons. newServer adds a 23:00 entry per day on channel 2, so the last row of each
 * day's list names that day. The static helpers are shared with RemindersTest: they wait for
 * loaded channels or programme rows and find the EventsFragment among the activity's fragments.
 */
package app.guide;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.guide2.ChannelAdapter;
import app.guide2.EventListAdapter;
import com.bumptech.glide.AppSettings;
import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import model.EventInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.GuideServer;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ChannelProgrammeTest extends AppHarness {
    /** The stand-in's data plus one programme per day on Ohrid Kino, so each day's list differs. */
    @Override
    protected GuideServer newServer() throws Exception {
        StringBuilder data = new StringBuilder(Files.readString(Path.of("stubs/server/guide-data.txt")));
        for (int d = 0; d < 7; d++) {
            // Each added line uses day index d, from 0 to 6, the same numbering today() produces.
            data.append("\nprog|2|" + d + "|23:00|23:59|Day " + d + "|x");
        }
        // The combined data goes to a temporary file that is deleted when the JVM exits.
        Path file = Files.writeString(Files.createTempFile("guide", ".txt"), data);
        file.toFile().deleteOnExit();
        // The port comes from the app's configured base URL, so the app's requests reach this
        // server.
        return new GuideServer(URI.create(AppSettings.baseUrl(RuntimeEnvironment.getApplication())).getPort(), file);
    }

    static EventsFragment events(MainActivity a) {
        return (EventsFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventsFragment).findFirst().orElse(null);
    }

    static ListView channels(MainActivity a) {
        ListView list = a.findViewById(R.id.listView);
        // Non-null extras mean the on-air data has arrived, so rows are complete before one is
        // clicked or selected.
        AppHarness.idleUntil("channels", () -> list.getChildCount() > 1 && ((ChannelAdapter) list.getAdapter()).extras != null);
        return list;
    }

    static ListView programme(MainActivity a) {
        AppHarness.idleUntil("programme", () -> events(a) != null && events(a).eventList.getChildCount() > 1);
        return events(a).eventList;
    }

    /** Moves the list selection down to the second channel and presses the D-pad centre. */
    static ListView dpadOpenSecond(MainActivity a) {
        ListView list = channels(a);
        // Focus lets the keys reach the list. DOWN moves the selection from the first row to the
        // second, and a centre key-down alone then opens it.
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        return programme(a);
    }

    static String last(ListView list) {
        ListAdapter ad = list.getAdapter();
        // The list's last entry is the added 23:00 programme, titled "Day d".
        return ((EventInfo) ad.getItem(ad.getCount() - 1)).title;
    }

    static int today() {
        // Monday gives 0 and Sunday gives 6, matching the indexes newServer writes.
        return LocalDate.now().getDayOfWeek().getValue() - 1;
    }

    @Test
    public void tappingChannelOpensTodaysProgrammeOnAirEventAndBackReturns() {
        MainActivity a = AppHarness.launch();
        ListView list = channels(a);
        // The star set on the list row shows in the programme header as checked but disabled.
        list.getChildAt(1).findViewById(R.id.favorite).performClick();
        list.getChildAt(1).performClick();
        ListView ev = programme(a);
        EventsFragment f = events(a);
        // The programme screen takes the pager's place; the pager is no longer shown.
        assertFalse(a.findViewById(R.id.view_pager).isShown());
        assertEquals("Day " + today(), last(ev));
        // 10:30: the 08:00-12:00 film (index 2) is on air, 62% through
        assertEquals("08:00", ((EventInfo) ev.getItemAtPosition(2)).startTime);
        // The on-air row is both selected and scrolled to the top, so it is child 0. At 10:30, 150
        // of the 08:00–12:00 film's 240 minutes give about 62.
        assertEquals(2, ev.getSelectedItemPosition());
        assertEquals(2, ev.getFirstVisiblePosition());
        ProgressBar p = ev.getChildAt(0).findViewById(R.id.progress);
        assertTrue(p.isShown() && p.getProgress() >= 60 && p.getProgress() <= 65);
        // Rows not on air have no progress view in their hierarchy at all, so the lookup returns
        // null.
        assertNull(ev.getChildAt(1).findViewById(R.id.progress));
        AppHarness.idleUntil("logo", () -> f.logoButton.getDrawable() != null);
        assertTrue(f.favoriteCheckBox.isChecked());
        assertFalse(f.favoriteCheckBox.isEnabled());

        // Back removes the EventsFragment and shows the channel list again.
        f.mView.findViewById(R.id.backButton).performClick();
        assertNull(events(a));
        assertTrue(list.isShown());
    }

    @Test
    public void dpadCentreOpensChannelAndEachDayButtonLoadsThatDay() {
        MainActivity a = AppHarness.launch();
        // after touch use no row is selected: the centre key opens nothing
        ListView list = channels(a);
        list.requestFocus();
        // Switching the list into touch mode clears its selection, as touch input would.
        list.onTouchModeChanged(true);
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // A fixed wait is used because the expected outcome is that nothing opens.
        AppHarness.idleFor(200);
        assertNull(events(a));
        ListView ev = dpadOpenSecond(a);
        assertEquals("2", ((EventInfo) ev.getItemAtPosition(0)).channelId);
        assertEquals("Day " + today(), last(ev));
        assertFalse(events(a).favoriteCheckBox.isChecked());
        int[] days = {R.id.mon_button, R.id.tue_button, R.id.wed_button, R.id.thu_button,
            R.id.fri_button, R.id.sat_button, R.id.sun_button};
        for (int d = 0; d < 7; d++) {
            ListAdapter before = ev.getAdapter();
            events(a).dayPicker.findViewById(days[d]).performClick();
            // Each day button loads a new adapter, so the wait compares adapter instances.
            AppHarness.idleUntil("day " + d, () -> ev.getAdapter() != before);
            assertEquals("Day " + d, last(ev));
            // The adapter's enabled flag is true only for today's list.
            assertEquals(d == today(), ((EventListAdapter) ev.getAdapter()).enabled);
        }
    }
}
