/*
 * Drives the channels page of MainActivity against the harness's server, covering rows and logos,
 * an offline reload, search, the category dialog, favourites, and failure snackbars with retry.
 * open() waits for drawn rows and then calls settle(). settle() requires three calm checks in a
 * row, each with no RequestQueue thread running and an idle main looper, so that late responses
 * cannot change the screen under later asserts. Connectivity is switched through the shadowed
 * ConnectivityManager. stepUntil advances the main looper one task at a time where a test must see
 * one delivery before the next.
 */
package app.channels;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import app.data.ImageRequests;
import app.guide2.ChannelAdapter;
import app.shows.ShowsFragment;
import com.bumptech.glide.TransitionOptions;
import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import model.Channel;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ChannelsScreenTest extends AppHarness {
    private MainActivity activity;
    private ListView list;

    private void open() {
        activity = AppHarness.launch();
        list = activity.findViewById(R.id.listView);
        // Both the adapter and at least one laid-out row must exist; the adapter can be set before
        // the list has drawn any child.
        AppHarness.idleUntil("channel rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        settle();
    }

    /** Waits until no request runs (the queue's threads all wait) and the main looper is idle. */
    private static void settle() {
        // The counter lives in an array so the lambda can update it. Any running request thread or
        // pending looper task resets it to 0.
        int[] calm = {0};
        AppHarness.idleUntil("the requests to end", () -> {
            boolean busy = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().equals("RequestQueue") && t.getState() == Thread.State.RUNNABLE);
            calm[0] = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : calm[0] + 1;
            // Three consecutive calm checks are required, so a request that starts just after one
            // calm check is still waited for.
            return calm[0] == 3;
        });
    }

    private ChannelAdapter adapter() {
        return (ChannelAdapter) list.getAdapter();
    }

    private String names() {
        // The adapter's channels array is read directly and cast per element; names are joined in
        // adapter order.
        return Arrays.stream(adapter().channels).map(c -> ((Channel) c).name).collect(Collectors.joining(","));
    }

    private View firstRowAfter(View old) {
        // After a reload the list builds new child views, so a first child that differs from the
        // old view belongs to the new adapter.
        AppHarness.idleUntil("a new first row", () -> list.getChildCount() > 0 && list.getChildAt(0) != old);
        return list.getChildAt(0);
    }

    private void pull() {
        AppHarness.pull(activity.findViewById(R.id.swiperefresh));
    }

    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the state of the active network info changes; the app sees it the next time it
        // checks connectivity.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Runs the main looper one task at a time, so one delivery can be seen before the next. */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after 1000 passes. Each pass either runs one queued task or, when the looper is
        // idle, sleeps 10 ms while other threads post work.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
    }

    @Test
    public void rowsShowLogoNowAndNextAndOfflineListHasNoEvents() throws Exception {
        open();
        View row = list.getChildAt(0);
        ImageView logo = row.findViewById(R.id.imageView);
        AppHarness.idleUntil("the logo", () -> logo.getDrawable() instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() > 0);
        // a request given a transition still loads its picture
        ImageView faded = new ImageView(activity);
        ImageRequests.forView(row).load(((Channel) adapter().getItem(0)).imageUrl).transition(new TransitionOptions()).into(faded);
        AppHarness.idleUntil("the logo with a transition", () -> faded.getDrawable() instanceof BitmapDrawable);
        assertEquals("Vardar TV", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("On air: Morning News", ((TextView) row.findViewById(R.id.currentEvent)).getText().toString());
        assertEquals("09:00", ((TextView) row.findViewById(R.id.currentEventStartTime)).getText().toString());
        assertEquals("12:00", ((TextView) row.findViewById(R.id.currentEventEndTime)).getText().toString());
        int progress = ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
        // At 10:30, 90 of the 09:00–12:00 show's 180 minutes have passed, giving 50. The upper
        // bound of 51 leaves room for rounding and a passing minute.
        assertTrue("progress " + progress, progress >= 50 && progress <= 51);
        assertTrue(((TextView) row.findViewById(R.id.upcomingEvent)).getText().toString().startsWith("Next: 12:00 - 14:00 "));

        online(false);
        ChannelAdapter old = adapter();
        pull();
        // Stepping task by task stops at the first new adapter, the offline one, before the on-air
        // response replaces it.
        stepUntil(() -> list.getAdapter() != old);
        // The offline list arrives without on-air extras, and its rows hide the current-event line
        // until those extras come.
        assertNull(adapter().extras);
        assertEquals(5, adapter().getCount());
        assertEquals(View.GONE, adapter().getView(0, null, list).findViewById(R.id.currentEvent).getVisibility());
        AppHarness.idleUntil("the on-air events, still requested offline", () -> adapter().extras != null);
    }

    @Test
    public void searchFiltersByNameAndCloseClearsTextThenFilter() {
        open();
        SearchView search = activity.findViewById(R.id.search_bar);
        assertTrue(search.isIconified());
        // The search icon is tapped by its framework id name to expand the view before a query is
        // entered.
        AppHarness.tap(search, "search_button");
        search.setQuery("tV", false);
        // Matching ignores case: "tV" finds the three channels whose names contain "TV".
        AppHarness.idleUntil("3 channels", () -> adapter().getCount() == 3);
        assertEquals("Vardar TV,Deca TV,Pelister TV", names());
        search.setQuery("pel", false);
        AppHarness.idleUntil("1 channel", () -> adapter().getCount() == 1);
        // Close empties the query text first; all five rows come back only after the filter has
        // run again.
        AppHarness.tap(search, "search_close_btn");
        assertEquals("", search.getQuery().toString());
        AppHarness.idleUntil("all channels", () -> adapter().getCount() == 5);

        // a category-filtered list with an empty field: the close button clears the filter
        shadowOf(openCategories(activity.findViewById(R.id.categories), null)).clickOnItem(1);
        AppHarness.idleUntil("news channels", () -> adapter().getCount() == 2);
        AppHarness.tap(search, "search_close_btn");
        AppHarness.idleUntil("all channels", () -> adapter().getCount() == 5);
    }

    private AlertDialog openCategories(Button button, AlertDialog previous) {
        button.performClick();
        // The button is disabled as soon as it is clicked, so a second dialog cannot be opened
        // before the first shows. It is enabled again after a choice.
        assertFalse(button.isEnabled());
        // getLatestAlertDialog keeps returning the last dialog shown, so the wait is for one that
        // differs from the previous dialog.
        AppHarness.idleUntil("the category dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void categoryDialogFiltersAndAllCategoriesClears() {
        open();
        Button button = activity.findViewById(R.id.categories);
        AlertDialog dialog = openCategories(button, null);
        ListAdapter items = dialog.getListView().getAdapter();
        List<Object> texts = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) texts.add(items.getItem(i));
        assertEquals(Arrays.asList("All categories", "News", "Movies", "Sport", "Kids"), texts);
        shadowOf(dialog).clickOnItem(1);
        AppHarness.idleUntil("news channels", () -> adapter().getCount() == 2);
        assertEquals("Vardar TV,Pelister TV", names());
        assertTrue(button.isEnabled());
        assertFalse(dialog.isShowing());

        // The language is saved before the dialog is opened again. The Macedonian item shows that
        // the items are built anew on each opening, while the checked row stays on the current
        // category, index 1.
        activity.getSharedPreferences("languagePrefs", 0).edit().putString("currentLanguage", "mk").commit();
        dialog = openCategories(button, dialog);
        assertEquals("Информативни", dialog.getListView().getAdapter().getItem(1));
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        AppHarness.idleUntil("all channels", () -> adapter().getCount() == 5);
        assertTrue(button.isEnabled());
    }

    @Test
    public void starIsRememberedAndFavouritesOnlyListsStarredChannels() {
        open();
        View row = list.getChildAt(0);
        // The star is stored in "favoriteSettings" under the channel's toString() as key.
        String key = adapter().getItem(0).toString();
        ((CheckBox) row.findViewById(R.id.favorite)).performClick();
        assertTrue(activity.getSharedPreferences("favoriteSettings", 0).getBoolean(key, false));

        // After the pull, settle() and firstRowAfter make sure the checked star comes from the
        // saved preference in a newly built row, not from the old view.
        pull();
        settle();
        row = firstRowAfter(row);
        assertTrue(((CheckBox) row.findViewById(R.id.favorite)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.favorite)).isChecked());

        // The favourites-only switch filters at once, leaving only the starred Vardar TV.
        activity.findViewById(R.id.favoriteChooser).performClick();
        assertEquals("Vardar TV", names());
        row = firstRowAfter(row);
        ((CheckBox) row.findViewById(R.id.favorite)).performClick();
        // Unstarring while the favourites filter is on removes the row immediately and stores
        // false.
        assertEquals(0, adapter().getCount());
        assertFalse(activity.getSharedPreferences("favoriteSettings", 0).getBoolean(key, true));
    }

    @Test
    public void pullReloadsAndErrorsOfferARetry() {
        // With the server stopped before launch, both the channels and series pages fail their
        // first load, and each shows its own snackbar.
        server.stop();
        activity = AppHarness.launch();
        list = activity.findViewById(R.id.listView);
        List<?> pages = activity.getSupportFragmentManager().getFragments();
        ChannelsFragment channels = (ChannelsFragment) pages.get(0);
        AppHarness.idleUntil("both pages' failures", () -> channels.snackbar != null && ((ShowsFragment) pages.get(1)).snackbar != null);
        Object first = channels.snackbar;
        pull();
        // Each failed attempt replaces the snackbar with a new instance, which is how the pull is
        // seen to have run.
        AppHarness.idleUntil("a new failure", () -> channels.snackbar != first);
        TextView refresh = AppHarness.awaitSnackbar(activity, "No internet connection");

        online(false);
        Object second = channels.snackbar;
        // Offline, the retry shows a toast and a fresh snackbar without a request being answered.
        refresh.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNotSame(second, channels.snackbar);
        refresh = AppHarness.awaitSnackbar(activity, "No internet connection");

        server = AppHarness.startServer();
        // With failing set, the request reaches the new server yet the screen reports that the
        // server cannot be reached.
        server.failing = true;
        online(true);
        refresh.performClick();
        refresh = AppHarness.awaitSnackbar(activity, "The server cannot be reached");
        server.failing = false;
        refresh.performClick();
        AppHarness.idleUntil("the channels", () -> list.getAdapter() != null && list.getCount() == 5);
        // A successful load dismisses the failure snackbar.
        assertNull(AppHarness.snackbar(activity));

        ChannelAdapter old = adapter();
        // A pull still reloads after the list has recovered from the failures.
        pull();
        AppHarness.idleUntil("the reloaded list", () -> list.getAdapter() != old);
    }
}
