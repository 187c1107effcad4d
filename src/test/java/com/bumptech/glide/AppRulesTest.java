/*
 * Tests GuideUtils' day, progress, time and HTTP helpers, CommonHelpers' day checks, and the cache
 * times of ChannelsRequest. at() moves the local clock through AppHarness and keeps only the first
 * previous time zone, which restoreZone puts back after each test. DATE is a fixed HTTP date;
 * several checks expect 784887151000 ms for it.
 */
package com.bumptech.glide;

import static org.junit.Assert.*;

import android.content.Context;
import androidx.activity.CommonHelpers;
import androidx.viewpager.widget.ViewPager;
import app.channels.ChannelsFragment;
import app.channels.ChannelsRequest;
import com.velnenia.tvprogramme.R;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.*;
import model.EventInfo;
import network.CacheEntry;
import network.NetworkResponse;
import network.Response;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    private static final String DATE = "Tue, 15 Nov 1994 08:12:31 GMT";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Stays null until at() first runs. Later calls return a zone the test itself set, so they
     * must not overwrite the saved one.
     */
    private TimeZone zone;

    @After
    public void restoreZone() {
        if (zone != null) TimeZone.setDefault(zone);
    }

    private void at(int h, int m) {
        TimeZone previous = AppHarness.setLocalTime(h, m);
        if (zone == null) zone = previous;
    }

    @Test
    public void dayIndexAndNames() {
        // Hours 0, 12 and 23 test both ends and the middle of the day. todayIndex must match the
        // day's ordinal, with Monday as 0.
        for (int h : new int[] {0, 12, 23}) {
            at(h, 30);
            assertEquals(LocalDate.now().getDayOfWeek().ordinal(), GuideUtils.todayIndex());
        }
        for (int i = 0; i < 7; i++) {
            String name = DayOfWeek.of(i + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            // Calendar numbers Sunday 1 and Monday 2, so i 0 gives 2, i 5 gives 7, and i 6
            // (Sunday) gives 1.
            int calendarDay = i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i;
            assertEquals(name, GuideUtils.dayName(i, ctx, true));
            assertEquals(name, GuideUtils.dayName(i, null, false));
            assertTrue(CommonHelpers.isDay(name, calendarDay, ctx, CommonHelpers.dayStringId(i), calendarDay));
            // calendarDay % 7 + 1 is the next Calendar day (Saturday 7 becomes 1), so a mismatched
            // day must fail.
            assertFalse(CommonHelpers.isDay(name, calendarDay % 7 + 1, ctx, CommonHelpers.dayStringId(i), calendarDay));
        }
        assertFalse(CommonHelpers.isDay("Monday", Calendar.MONDAY, ctx, R.string.tuesday, Calendar.MONDAY));
        // An index outside 0 to 6 yields 0.
        assertEquals(0, CommonHelpers.dayStringId(7));
    }

    @Test
    public void progressCurrentEventAndTimes() {
        at(10, 0);
        // At 10:00, 09:00 to 11:00 is 60 of 120 minutes elapsed, giving 50. An event not yet begun
        // gives 0, an ended one 100, and an unparseable start 0.
        assertEquals(50, GuideUtils.percentElapsed("09:00", "11:00"));
        assertEquals(0, GuideUtils.percentElapsed("11:00", "12:00"));
        assertEquals(100, GuideUtils.percentElapsed("08:00", "09:00"));
        assertEquals(0, GuideUtils.percentElapsed("9 o'clock", "11:00"));
        List<EventInfo> day = Arrays.asList(ev("08:00", "09:00"), ev("09:00", "11:00"), ev("11:00", "12:00"));
        assertEquals(1, GuideUtils.currentEventIndex(day));
        assertEquals(50, GuideUtils.currentEventProgress(day));
        // When no event covers the current time, both the index and the progress are 0.
        assertEquals(0, GuideUtils.currentEventIndex(day.subList(2, 3)));
        assertEquals(0, GuideUtils.currentEventProgress(day.subList(2, 3)));
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // 10:30 is 630 minutes after local midnight. An hour of 25 is rejected with 0.
        assertEquals(midnight + 630 * 60000L, GuideUtils.todayMillis("10:30"));
        assertEquals(0, GuideUtils.todayMillis("25:00"));
        at(23, 0);
        // 22:00 to 02:00 crosses midnight, so at 23:00 it is current and 60 of 240 minutes gives
        // 25.
        List<EventInfo> night = Arrays.asList(ev("20:00", "22:00"), ev("22:00", "02:00"));
        assertEquals(1, GuideUtils.currentEventIndex(night));
        assertEquals(25, GuideUtils.currentEventProgress(night));
        at(1, 0);
        // At 01:00, 180 of the 240 minutes of 22:00 to 02:00 have passed, giving 75.
        assertEquals(75, GuideUtils.percentElapsed("22:00", "02:00"));
        assertEquals(0, GuideUtils.percentElapsed("22:00", "00:30"));
    }

    @Test
    public void requestCacheTimesComeFromSettings() throws Exception {
        Properties settings = new Properties();
        // Cache times are read from the app's settings asset, so the expectations follow whatever
        // it configures.
        settings.load(new FileInputStream("src/main/assets/settings.properties"));
        long refresh = Long.parseLong(settings.getProperty("channels.cache.refresh"));
        ChannelsFragment f = (ChannelsFragment) ((ViewPager) AppHarness.launch().findViewById(R.id.view_pager)).getAdapter().getItem(0);
        long now = System.currentTimeMillis();
        Response r = new ChannelsRequest(f, "/channels", new JSONObject(), null, null).parseNetworkResponse(
                new NetworkResponse(200, "{\"n\":\"Канал\"}".getBytes(StandardCharsets.UTF_8), map("content-type", "text/json; charset=ISO-8859-2", "Date", DATE)));
        // softTtl is expected at now plus channels.cache.refresh and ttl at now plus
        // channels.cache.expire, each within one second.
        assertEquals(now + refresh, r.cacheEntry.softTtl, 1000);
        assertEquals(now + Long.parseLong(settings.getProperty("channels.cache.expire")), r.cacheEntry.ttl, 1000);
        assertEquals(784887151000L, r.cacheEntry.serverDate);
        assertEquals("Канал", ((JSONObject) r.result).getString("n"));
    }

    @Test
    public void httpDatesCharsetsAndCacheHeaders() {
        assertEquals(784887151000L, GuideUtils.parseDateAsEpoch(DATE));
        assertEquals(0, GuideUtils.parseDateAsEpoch("yesterday"));
        // Without a content type the charset is ISO-8859-1. A quoted charset is unquoted. A
        // content type without a charset falls back to the given default, here UTF-16.
        assertEquals("ISO-8859-1", GuideUtils.parseCharset(map()));
        assertEquals("UTF-8", GuideUtils.parseCharset(map("Content-Type", "text/html; charset=\"UTF-8\"")));
        assertEquals("UTF-16", GuideUtils.parseCharset(map("content-type", "text/plain"), "UTF-16"));
        // No caching headers and no-store both yield null.
        assertNull(GuideUtils.parseCacheHeaders(response()));
        assertNull(GuideUtils.parseCacheHeaders(response("Cache-Control", "no-store")));
        long now = System.currentTimeMillis();
        // max-age 60 puts softTtl at now plus 60 s, and stale-while-revalidate 30 puts ttl at now
        // plus 90 s.
        CacheEntry e = GuideUtils.parseCacheHeaders(response("Cache-Control", "max-age=60, stale-while-revalidate=30", "ETag", "v1"));
        assertEquals(now + 60000, e.softTtl, 1000);
        assertEquals(now + 90000, e.ttl, 1000);
        assertEquals("v1", e.etag);
        // must-revalidate drops the stale-while-revalidate allowance, so ttl equals softTtl.
        e = GuideUtils.parseCacheHeaders(response("Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate"));
        assertEquals(e.softTtl, e.ttl);
        // Expires lies two minutes after Date, so softTtl is now plus 120000 ms. lastModified is
        // parsed from Last-Modified.
        e = GuideUtils.parseCacheHeaders(response("Date", DATE, "Expires", "Tue, 15 Nov 1994 08:14:31 GMT", "Last-Modified", DATE));
        assertEquals(now + 120000, e.softTtl, 1000);
        assertEquals(784887151000L, e.lastModified);
    }

    private static EventInfo ev(String start, String stop) {
        return new EventInfo("1", "t", "c", start, stop);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments are taken as key, value pairs, so an even count is required.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static NetworkResponse response(String... kv) {
        return new NetworkResponse(200, new byte[0], map(kv));
    }
}
