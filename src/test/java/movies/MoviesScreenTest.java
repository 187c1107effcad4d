/*
 * Robolectric tests of the movies tab, run through AppHarness against GuideServer at a local time
 * of about 10:30. open() launches MainActivity, waits for the channels tab, installs a three-page
 * pager with tab icons, switches to the movies page and keeps that fragment and its list. Each
 * test then waits through awaitMovies for an expected row count and checks what the rows show, the
 * reminder alarms, search, the channel filter or the error retries.
 */
package movies;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import testsupport.AppHarness;
import views.LanguagePagerAdapter;

/**
 * The h2000dp qualifier gives a 2000dp-tall screen, so the ListView creates child views for the
 * rows the tests read by index, up to row 4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MoviesScreenTest extends AppHarness {
    private MainActivity activity;
    private MoviesFragment movies;
    private ListView list;

    /** The three-page pager and tabs MainActivity makes for a movies request, then the Movies tab. */
    private void open() {
        activity = AppHarness.launch();
        app.channels.ChannelsFragment channels = (app.channels.ChannelsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits until the channels tab has settled, either with its adapter or with an error
        // snackbar, before the pager gets a new adapter.
        AppHarness.idleUntil("channels", () -> channels.adapter != null || channels.snackbar != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        LanguagePagerAdapter pages = new LanguagePagerAdapter(activity, activity.getSupportFragmentManager(), activity.pendingExtras, 3);
        pager.setAdapter(pages);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setIcon(R.drawable.channels);
        tabs.getTabAt(1).setIcon(R.drawable.series);
        tabs.getTabAt(2).setIcon(R.drawable.movies);
        tabs.getChildAt(2).performClick();
        // The isShown assertion checks that the fragment getItem(2) returns is the one the pager
        // put on screen.
        movies = (MoviesFragment) pages.getItem(2);
        assertTrue(movies.mView.isShown());
        list = movies.moviesList;
    }

    private void awaitMovies(int n) {
        // Also requires more than two laid-out rows, so the rows read by index exist before a test
        // reads them.
        AppHarness.idleUntil(n + " movies", () -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String day(int plus) {
        // The English full weekday name of today plus the given number of days, as the movieDay
        // field shows it.
        return LocalDate.now().plusDays(plus).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    @Test
    public void moviesShowDayTimeChannelPictureProgressAndReminders() {
        open();
        // 34 is the unfiltered count of the server's movies; the same count comes back after each
        // filter below is cleared.
        awaitMovies(34);
        // Row 0 is on air now, row 1 starts later today and row 4 falls on tomorrow.
        View started = list.getChildAt(0), upcoming = list.getChildAt(1), tomorrow = list.getChildAt(4);
        assertEquals(day(0), text(started, R.id.movieDay));
        assertEquals("08:00 - 12:00", text(started, R.id.movieTime));
        assertEquals("Ohrid Kino", text(started, R.id.movieChannel));
        ImageView picture = started.findViewById(R.id.movieImage);
        // The picture loads in the background, so the test waits until a bitmap is set on the
        // view.
        AppHarness.idleUntil("picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        View progress = started.findViewById(R.id.movieProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        int p = ((android.widget.ProgressBar) progress).getProgress();
        // At about 10:30 the 08:00-12:00 movie is 150 of its 240 minutes in, 62.5%; the 60-65
        // range allows for seconds and a slow run.
        assertTrue("" + p, p >= 60 && p <= 65);
        assertEquals(View.GONE, started.findViewById(R.id.checkBoxMovie).getVisibility());
        assertEquals("16:00 - 20:00", text(upcoming, R.id.movieTime));
        assertEquals(View.GONE, upcoming.findViewById(R.id.movieProgress).getVisibility());
        assertEquals(day(1), text(tomorrow, R.id.movieDay));
        assertEquals(View.GONE, tomorrow.findViewById(R.id.movieProgress).getVisibility());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.checkBoxMovie).getVisibility());

        ToggleButton reminder = upcoming.findViewById(R.id.checkBoxMovie);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The alarm must fire at the 16:00 start today in the moved default zone, given in epoch
        // milliseconds.
        long at = LocalDate.now().atTime(16, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        reminder.performClick();
        assertTrue(reminder.isChecked());
        assertEquals(at, alarms.getNextScheduledAlarm().triggerAtTime);
        // Turning the toggle off must cancel the alarm, not only uncheck the button.
        reminder.performClick();
        assertNull(alarms.getNextScheduledAlarm());

        // D-pad down moves the selection from row 0 to row 1, and a centre press must set that
        // row's reminder as a click does.
        list.requestFocus();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(at, alarms.getNextScheduledAlarm().triggerAtTime);
        assertTrue(((ToggleButton) list.getSelectedView().findViewById(R.id.checkBoxMovie)).isChecked());
    }

    @Test
    public void everyListLoadsWhenTheSettingsGiveNoCacheTimes() throws Exception {
        // Must come before open() so that the app reads settings with no cache.* entries from the
        // start.
        AppHarness.dropCacheSettings();
        open();
        awaitMovies(34);
        ListView channels = activity.findViewById(R.id.listView), shows = activity.findViewById(R.id.showsList);
        // Without cache times every list must still load, including the channel adapter's extras
        // and the shows list.
        AppHarness.idleUntil("channels on air and shows", () -> channels.getAdapter() != null
                && ((app.guide2.ChannelAdapter) channels.getAdapter()).extras != null && shows.getAdapter() != null);
        activity.findViewById(R.id.categories).performClick();
        AppHarness.idleUntil("the category dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Clicking position 1 of the channel list must open that channel's programme as an
        // EventsFragment with events in it.
        channels.performItemClick(null, 1, 1);
        AppHarness.idleUntil("the channel's programme", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof app.guide.EventsFragment && ((app.guide.EventsFragment) f).eventList.getCount() > 0));
    }

    @Test
    public void searchAndChannelDialogFilterTheMovies() {
        open();
        awaitMovies(34);
        // Opens the search field through its icon before the query is typed, as a user would.
        AppHarness.tap(movies.searchBar, "search_button");
        // With submit false the query is only typed, so the list filters on the text change alone.
        movies.searchBar.setQuery("winter", false);
        awaitMovies(4);
        assertEquals("Winter Garden", text(list.getChildAt(0), R.id.movieTitle));
        ImageView none = list.getChildAt(0).findViewById(R.id.movieImage);
        // A movie with no picture shows no_image, checked by the resource id the drawable was made
        // from.
        assertEquals(R.drawable.no_image, shadowOf(none.getDrawable()).getCreatedFromResId());

        movies.channelButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[] {"All categories", "Deca TV", "Ohrid Kino"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // Picking Deca TV filters the list to its 7 movies and clears the search query.
        awaitMovies(7);
        assertEquals("", movies.searchBar.getQuery().toString());
        movies.channelButton.performClick();
        // Item 0, All categories, removes the channel filter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitMovies(34);
    }

    @Test
    public void pullToRefreshAndSnackbarRetryReloadTheMovies() {
        // The server fails from the start, so the first load ends with an error snackbar.
        server.failing = true;
        open();
        AppHarness.idleUntil("error", () -> movies.snackbar != null);
        // Each error brings a new snackbar object, so comparing against the last one detects the
        // next error.
        Object old = movies.snackbar;
        // Pull-to-refresh must send a new request; the server still fails, so a second error
        // follows.
        AppHarness.pull(activity.findViewById(R.id.swipeMovieRefresh));
        AppHarness.idleUntil("second error", () -> movies.snackbar != old);
        TextView refresh = AppHarness.awaitSnackbar(activity, "The server cannot be reached");
        // With the server gone the app reports no connection, a different message from a failing
        // server.
        server.stop();
        Object second = movies.snackbar;
        refresh.performClick();
        AppHarness.idleUntil("no connection", () -> movies.snackbar != second);
        refresh = AppHarness.awaitSnackbar(activity, "No internet connection");
        // Kept in server so that stopGuide stops this new server after the test.
        server = AppHarness.startServer();
        refresh.performClick();
        awaitMovies(34);
        // A successful reload takes the snackbar off the screen.
        assertNull(AppHarness.snackbar(activity));
    }
}
