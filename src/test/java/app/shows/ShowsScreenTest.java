/*
 * Runs the series page of MainActivity against the harness server. open() launches the app and
 * taps the second tab. The helpers then wait until the list shows an exact number of rows, read a
 * row's text views, and capture the message of the newest alert dialog. The tests cover row
 * contents and schedule dialogs (including D-pad selection), filtering by search and by channel,
 * and the snackbar retries across a failing server, a stopped server and a missing network.
 */
package app.shows;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.channels.ChannelsFragment;
import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import feedback.SnackbarHelper;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import model.ProgramDetails;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppHarness;

/**
 * The h2000dp qualifier makes the screen tall enough for all twelve rows to be laid out as
 * children, which awaitShows requires.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShowsScreenTest extends AppHarness {
    private MainActivity activity;
    private ListView list;

    private void open() {
        activity = AppHarness.launch();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
        list = activity.findViewById(R.id.showsList);
    }

    /** Opens the page with the shows named after their channels: reloads them when they beat the channel list. */
    private void openLoaded() {
        open();
        // Both conditions must hold: the activity must hold a "channels" entry in pendingExtras
        // and the list must have an adapter.
        AppHarness.idleUntil("channels and shows", () -> activity.pendingExtras.containsKey("channels") && list.getAdapter() != null);
        Object first = list.getAdapter();
        // An empty extras list on the first adapter marks the case where the shows arrived first.
        // The reload is detected by adapter identity, so the wait ends only once a different
        // adapter is installed.
        if (((java.util.List) ((app.guide2.ChannelAdapter) first).extras).isEmpty()) {
            fragment(ShowsFragment.class).loadShows();
            AppHarness.idleUntil("reloaded shows", () -> list.getAdapter() != first);
        }
        awaitShows(12);
    }

    private void awaitShows(int n) {
        // The adapter count and the laid-out child count must both equal n, so that callers can
        // use getChildAt on every row at once.
        AppHarness.idleUntil(n + " shows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
    }

    private <T> T fragment(Class<T> type) {
        // findFirst().get() throws NoSuchElementException when no attached fragment has the
        // requested type.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String openedDialog() {
        AppHarness.idleUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Resetting lets the next call wait for a newly shown dialog instead of returning this one
        // again.
        ShadowAlertDialog.reset();
        return ((TextView) shadowOf(d).getView()).getText().toString();
    }

    private void key(int code) {
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * The tests depend on the harness server's fixed data: twelve shows, five channels, and the
     * schedules asserted below.
     */
    @Test
    public void seriesPageShowsEachShowAndItsSchedule() throws Exception {
        openLoaded();
        // The title of item 3 carries its season on a second line.
        assertEquals("City Lights\nSeason 2", ((ProgramDetails) list.getAdapter().getItem(3)).title);
        View news = list.getChildAt(2);
        assertEquals("Evening News", text(news, R.id.showTitle));
        assertEquals("Vardar TV", text(news, R.id.showChannel));
        // The expected day is today's English weekday name, so this check holds on any day the
        // test runs.
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(news, R.id.showDay));
        assertEquals("18:00 - 19:00", text(news, R.id.showTime));
        ImageView picture = news.findViewById(R.id.showImage);
        // The picture loads asynchronously and counts as loaded once it is a BitmapDrawable. Row 1
        // has no picture and shows the no_image resource.
        AppHarness.idleUntil("picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        ImageView none = list.getChildAt(1).findViewById(R.id.showImage);
        assertEquals(R.drawable.no_image, shadowOf(none.getDrawable()).getCreatedFromResId());

        list.getChildAt(0).findViewById(R.id.scheduler).performClick();
        String schedule = openedDialog();
        // Schedule text lists each day, then its times, with a blank line between days; Saturday
        // has no entry here.
        assertTrue(schedule, schedule.contains("Monday\n12:00 - 14:00\n\nTuesday\n12:00 - 14:00"));
        assertFalse(schedule.contains("Saturday"));
        // The handler is fed three events for row 0 directly. The expected text shows that weekday
        // 1 maps to Tuesday and 3 to Thursday, counting from Monday as 0. It also shows that
        // events on the same day are grouped under one heading in the given order.
        new app.guide2.JsonResponseHandler(list.getAdapter(), 0, new ProgramDetails()).onResponse(new org.json.JSONObject(
                "{events:[{weekday:1,start_time:'08:00',stop_time:'09:00'},{weekday:1,start_time:'20:00',stop_time:'21:00'},{weekday:3,start_time:'07:00',stop_time:'08:00'}]}"));
        assertEquals("\nTuesday\n08:00 - 09:00\n20:00 - 21:00\n\nThursday\n07:00 - 08:00\n", openedDialog());

        list.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Two DOWN presses move the selection from the first row to position 2.
        assertEquals(2, list.getSelectedItemPosition());
        // a held centre key: its repeat and release open no second schedule
        int shown = ShadowDialog.getShownDialogs().size();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // The constructor's last argument is the repeat count, so this is a held key's repeated
        // down event.
        list.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(openedDialog().contains("Sunday\n18:00 - 19:00"));
        // The half-second wait gives a second, delayed dialog time to appear before the count is
        // checked, so exactly one new dialog proves the repeat and release were ignored.
        AppHarness.idleFor(500);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void searchAndChannelDialogFilterTheShows() {
        openLoaded();
        // The search button is tapped to expand the search view before the query is set. The query
        // "news" leaves three shows.
        AppHarness.tap(fragment(ShowsFragment.class).searchBar, "search_button");
        fragment(ShowsFragment.class).searchBar.setQuery("news", false);
        awaitShows(3);
        assertEquals("Sports News", text(list.getChildAt(1), R.id.showTitle));

        activity.findViewById(R.id.showChannels).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item, "All categories", removes the channel filter; choosing it later brings
        // back all twelve shows.
        assertArrayEquals(new String[] {"All categories", "Deca TV", "Pelister TV", "Sport Plus", "Vardar TV"}, shadowOf(dialog).getItems());
        // Item 1 (Deca TV) leaves its three shows and is expected to clear the search query as
        // well.
        shadowOf(dialog).clickOnItem(1);
        awaitShows(3);
        assertEquals("Morning Cartoons", text(list.getChildAt(0), R.id.showTitle));
        assertEquals("", fragment(ShowsFragment.class).searchBar.getQuery().toString());
        activity.findViewById(R.id.showChannels).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitShows(12);
    }

    /** Waits for the page's next snackbar, with this message; returns its action. */
    private TextView awaitBar(SnackbarHelper old, String message) {
        ShowsFragment shows = fragment(ShowsFragment.class);
        // The wait compares snackbar instances rather than text, so a repeated identical message
        // is not mistaken for the earlier one.
        AppHarness.idleUntil(message, () -> shows.snackbar != old);
        return AppHarness.awaitSnackbar(activity, message);
    }

    @Test
    public void pullToRefreshAndSnackbarRetryReloadTheShows() {
        // The server fails from the start, so the first loads of both pages fail and each page
        // shows a snackbar before the test continues.
        server.failing = true;
        open();
        ShowsFragment shows = fragment(ShowsFragment.class);
        ChannelsFragment channels = fragment(ChannelsFragment.class);
        AppHarness.idleUntil("errors", () -> shows.snackbar != null && channels.snackbar != null);
        SnackbarHelper old = shows.snackbar;
        AppHarness.pull(activity.findViewById(R.id.swipeShowRefresh));
        TextView refresh = awaitBar(old, "The server cannot be reached");

        // With the server stopped rather than failing, the retry's message changes to "No internet
        // connection".
        server.stop();
        old = shows.snackbar;
        refresh.performClick();
        refresh = awaitBar(old, "No internet connection");

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the retry shows a toast as well as a new snackbar with the same
        // message.
        shadowOf(cm).setActiveNetworkInfo(null);
        old = shows.snackbar;
        refresh.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        refresh = awaitBar(old, "No internet connection");

        // Restoring the network and starting a new server lets the final retry load all twelve
        // shows and leave no snackbar.
        shadowOf(cm).setActiveNetworkInfo(network);
        server = AppHarness.startServer();
        refresh.performClick();
        awaitShows(12);
        assertNull(AppHarness.snackbar(activity));
    }
}
