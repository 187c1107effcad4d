/*
 * Tests MainActivity against the AppHarness server: the channel list contents, the toolbar, flag,
 * tabs and pages, language switching through the flag with recreation and persistence in
 * "languagePrefs", and the cached channel list shown after a failed reload. The default locale is
 * captured when the test instance is created and restored after each test.
 */
package com.velnenia.tvprogramme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.channels.ChannelsFragment;
import app.data.NowNextEvents;
import app.guide2.ChannelAdapter;
import app.shows.ShowsFragment;
import com.bumptech.glide.GuideUtils;
import com.google.android.material.tabs.TabLayout;
import handlers.ActivityDelegate;
import handlers.ToolbarActionBar;
import java.util.Locale;
import model.Channel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void channelsPageListsTheServersChannels() {
        MainActivity activity = AppHarness.launch();
        ListView list = activity.findViewById(R.id.listView);
        // Loading is asynchronous, so the test waits for a non-empty adapter before reading items.
        AppHarness.idleUntil("the channel list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Vardar TV", ((Channel) list.getAdapter().getItem(0)).name);
        assertEquals("Pelister TV", ((Channel) list.getAdapter().getItem(4)).name);
    }

    @Test
    public void mainScreenHasToolbarFlagTabsAndPages() {
        MainActivity a = AppHarness.launch();
        ActivityDelegate delegate = (ActivityDelegate) a.getDelegate();
        ToolbarActionBar bar = (ToolbarActionBar) delegate.actionBar;
        // The action bar's toolbar must be the view with id title, and its menu callback must be
        // the one the window callback uses.
        assertSame(a.findViewById(R.id.title), bar.toolbar);
        assertSame(bar.menuCallback, delegate.windowCallback.actionBarCallback);
        checkTexts(a, "TV Programme", R.drawable.uk, "Channels", "Series");
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Each tab's icon is its top compound drawable, at index 1.
        assertEquals(R.drawable.channels, res(((TextView) tabs.getChildAt(0)).getCompoundDrawables()[1]));
        assertEquals(R.drawable.series, res(((TextView) tabs.getChildAt(1)).getCompoundDrawables()[1]));
        ViewPager pager = a.findViewById(R.id.view_pager);
        ChannelsFragment channels = (ChannelsFragment) pager.getAdapter().getItem(0);
        ShowsFragment shows = (ShowsFragment) pager.getAdapter().getItem(1);
        assertEquals(View.VISIBLE, channels.mView.getVisibility());
        // Clicking the second tab moves the pager to page 1, hides the channels page with GONE and
        // shows the shows page.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, channels.mView.getVisibility());
        assertEquals(View.VISIBLE, shows.mView.getVisibility());
    }

    @Test
    public void flagSwitchesLanguageAndIsRemembered() {
        // Recreation replaces the controller's activity, so each step waits until c.get() returns
        // a new instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Each row holds a language code, the title, two tab texts and Monday's name. Starting in
        // English, the clicks switch to mk and then back to en.
        String[][] langs = {{"mk", "ТВ Програма", "Канали", "Серии", "Понеделник"}, {"en", "TV Programme", "Channels", "Series", "Monday"}};
        for (String[] l : langs) {
            MainActivity old = c.get();
            old.findViewById(R.id.language_icon).performClick();
            AppHarness.idleUntil("the recreated activity", () -> c.get() != old);
            MainActivity a = c.get();
            assertEquals(l[0], a.getSharedPreferences("languagePrefs", 0).getString("currentLanguage", null));
            checkTexts(a, l[1], l[0].equals("mk") ? R.drawable.mk : R.drawable.uk, l[2], l[3]);
            // Day 0 is Monday, named in the current language.
            assertEquals(l[4], GuideUtils.dayName(0, a, true));
        }
        // commit writes synchronously, so the launch that follows reads "mk" and starts in
        // Macedonian.
        c.get().getSharedPreferences("languagePrefs", 0).edit().putString("currentLanguage", "mk").commit();
        checkTexts(AppHarness.launch(), "ТВ Програма", R.drawable.mk, "Канали", "Серии");
    }

    @Test
    public void cachedListShowsAgainWithoutTheServer() {
        MainActivity a = AppHarness.launch();
        ListView list = a.findViewById(R.id.listView);
        AppHarness.idleUntil("channels on air", () -> events(list) != null);
        Object first = list.getAdapter();
        // The server fails only after the first successful load, so the pull-to-refresh reload
        // must fall back to the cached channels.
        server.failing = true;
        AppHarness.pull(a.findViewById(R.id.swiperefresh));
        AppHarness.idleUntil("the cached list", () -> list.getAdapter() != first && events(list) != null);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(5, events(list).currentEvents.size());
        // After half a second no snackbar may have appeared, because the cached list stands in for
        // the failed load.
        AppHarness.idleFor(500);
        assertNull(((ChannelsFragment) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getItem(0)).snackbar);
    }

    private static NowNextEvents events(ListView list) {
        // Returns null while the list has no adapter; otherwise the adapter's extras are cast to
        // NowNextEvents.
        return list.getAdapter() == null ? null : (NowNextEvents) ((ChannelAdapter) list.getAdapter()).extras;
    }

    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static void checkTexts(MainActivity a, String title, int flag, String... tabTexts) {
        assertEquals(title, ((Toolbar) a.findViewById(R.id.title)).getTitle().toString());
        assertEquals(flag, res(((ImageView) a.findViewById(R.id.language_icon)).getDrawable()));
        TabLayout tabs = a.findViewById(R.id.tabs);
        // The tab count must equal the number of texts given, so extra or missing tabs fail the
        // check.
        assertEquals(tabTexts.length, tabs.getChildCount());
        for (int i = 0; i < tabTexts.length; i++) {
            assertEquals(tabTexts[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
    }
}
