/*
 * Stateless helpers for the programme guide, plus one cached RequestQueue. The time helpers form a
 * chain: minutes parses "HH:mm", and elapsed and length turn a start/stop pair into seconds
 * against the current local clock. percentElapsed, onAirIndex, currentEventIndex and
 * currentEventProgress build on those two, so all of them agree on what is on air. The HTTP
 * helpers turn response headers into a CacheEntry, a charset or an epoch time; header lookups try
 * the exact name first and then any case.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.TypedValue;

import androidx.activity.CommonHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import model.EventInfo;
import network.CacheEntry;
import network.NetworkResponse;
import network.RequestQueue;

/**
 * The app's static helpers: the request queue, week days, "HH:mm" times and HTTP cache headers.
 */
public final class GuideUtils {
    private static final String[] ENGLISH_DAYS = {
            "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Tied to queueApp: a call with a different application context replaces the queue instead of
     * sharing it.
     */
    private static RequestQueue queue;
    private static Context queueApp;

    private GuideUtils() {
    }

    /** The one request queue of the app (its Application), created on first use. */
    public static synchronized RequestQueue requestQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueApp != app) {
            queue = new RequestQueue();
            queueApp = app;
        }
        return queue;
    }

    /** Today's day index: 0 Monday .. 6 Sunday. */
    public static int todayIndex() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); // Sunday 1 .. Saturday 7
        // Shifts Calendar's Sunday-first numbering: Sunday 1 gives (1+5)%7 = 6, Monday 2 gives 0,
        // and Saturday 7 gives 5.
        return (dayOfWeek + 5) % 7;
    }

    /**
     * Name of day 0 (Monday) .. 6 (Sunday). localized true: the context's string (R.string.monday ..),
     * which EventsFragment compares with context.getString; false (or no context): the fixed
     * English name, which needs no context.
     */
    public static String dayName(int day, Context context, boolean localized) {
        // Checked before either branch, so an out-of-range index fails the same way whether or not
        // a context is given.
        if (day < 0 || day > 6) {
            throw new IllegalArgumentException("day index out of 0..6: " + day);
        }
        if (localized && context != null) {
            return context.getString(CommonHelpers.dayStringId(day));
        }
        return ENGLISH_DAYS[day];
    }

    /** Minutes since midnight of "HH:mm", or -1 when unparsable. */
    private static int minutes(String time) {
        if (time == null) {
            return -1;
        }
        // Extra fields are ignored, so "12:30:45" reads as 12:30. "7:05" gives 425, and "24:00" is
        // allowed as 1440, the end of the day, while "24:01" or "12:60" give -1.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int mins = Integer.parseInt(parts[1].trim());
            if (hours < 0 || mins < 0 || mins > 59 || hours > 24 || (hours == 24 && mins > 0)) {
                return -1;
            }
            return hours * 60 + mins;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Seconds since midnight now. */
    private static int nowSeconds() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /**
     * Seconds elapsed in [start, stop) now, -1 when not started yet, -2 when over or unparsable. An
     * interval with stop before start runs over midnight: it is on air from start to midnight and
     * from midnight to stop; between stop and start it counts as not started yet (tonight's airing).
     */
    private static int elapsed(String start, String stop) {
        int from = minutes(start);
        int to = minutes(stop);
        if (from < 0 || to < 0) {
            return -2;
        }
        // The comparison is in seconds, so an event goes on air at the first second of its start
        // minute and off at the first second of its stop minute.
        int now = nowSeconds();
        int fromSec = from * 60;
        int toSec = to * 60;
        // Same-day case, e.g. 20:00-21:00: at 20:30 it returns 1800, and at 21:00 it returns -2
        // because stop is excluded. A start equal to stop lands here too and is never on air.
        if (toSec >= fromSec) {
            if (now < fromSec) {
                return -1;
            }
            return now < toSec ? now - fromSec : -2;
        }
        // Over-midnight case, e.g. 22:00-01:00 (fromSec 79200, toSec 3600): at 23:30 (84600) it
        // returns 5400, at 00:30 (1800) it returns 1800+86400-79200 = 9000, and at 12:00 it
        // returns -1.
        if (now >= fromSec) {
            return now - fromSec;
        }
        if (now < toSec) {
            return now + 24 * 3600 - fromSec;
        }
        return -1;
    }

    /** Length of the interval in seconds (over midnight when stop is before start). */
    private static int length(String start, String stop) {
        int from = minutes(start);
        int to = minutes(stop);
        // For 22:00-01:00, (60-1320)*60 = -75600, and adding a day gives 10800. The inputs are not
        // checked here; percentElapsed validates them first.
        int len = (to - from) * 60;
        return len < 0 ? len + 24 * 3600 : len;
    }

    /**
     * Percent (0..100) of the "HH:mm" interval start..stop elapsed now: 0 before it starts (or when
     * a time is unparsable), 100 once it is over. stop before start runs over midnight.
     */
    public static int percentElapsed(String start, String stop) {
        if (minutes(start) < 0 || minutes(stop) < 0) {
            return 0;
        }
        int done = elapsed(start, stop);
        if (done == -1) {
            return 0;
        }
        if (done == -2) {
            return 100;
        }
        int len = length(start, stop);
        if (len <= 0) {
            return 100;
        }
        // Example: 22:00-01:00 at 00:30 gives 9000*100/10800 = 83.
        return Math.min(100, Math.max(0, (int) ((long) done * 100 / len)));
    }

    /** Index of the first event on air now (start <= now < end), or 0 when none is. */
    public static int currentEventIndex(List<EventInfo> events) {
        int index = onAirIndex(events);
        // When nothing is on air, callers get the first row; currentEventProgress uses the same
        // onAirIndex and then reports 0.
        return index < 0 ? 0 : index;
    }

    private static int onAirIndex(List<EventInfo> events) {
        if (events == null) {
            return -1;
        }
        for (int i = 0; i < events.size(); i++) {
            EventInfo event = events.get(i);
            // Null entries and events with unparsable times (elapsed -2) are skipped, and when
            // events overlap the first match wins.
            if (event != null && elapsed(event.startTime, event.endTime) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /** Progress (0..100) of the event on air now, or 0 when none is. */
    public static int currentEventProgress(List<EventInfo> events) {
        int index = onAirIndex(events);
        if (index < 0) {
            return 0;
        }
        EventInfo event = events.get(index);
        return percentElapsed(event.startTime, event.endTime);
    }

    /** Epoch millis of "HH:mm" today (local time), or 0 when unparsable. */
    public static long todayMillis(String time) {
        int mins = minutes(time);
        if (mins < 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Because minutes are counted from midnight, "24:00" lands on the next midnight and
        // "07:30" on today at 07:30.
        calendar.add(Calendar.MINUTE, mins);
        return calendar.getTimeInMillis();
    }

    /** Header value by case-insensitive name, or null. */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        // Exact key first, then a case-insensitive scan that returns the first match in the map's
        // iteration order.
        String value = headers.get(name);
        if (value != null) {
            return value;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Cache entry from the HTTP cache headers (Cache-Control max-age / stale-while-revalidate /
     * must-revalidate, Expires, ETag, Date, Last-Modified); null when the response has none of them
     * or forbids caching (no-cache, no-store). ttl and softTtl are absolute epoch millis.
     */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        if (response == null || response.headers == null) {
            return null;
        }
        Map<String, String> headers = response.headers;
        String cacheControl = header(headers, "Cache-Control");
        String expires = header(headers, "Expires");
        String etag = header(headers, "ETag");
        String date = header(headers, "Date");
        String lastModified = header(headers, "Last-Modified");
        // A response with none of these headers is not cached at all; one with only, say, ETag
        // gets an entry whose ttl and softTtl are 0.
        if (cacheControl == null && expires == null && etag == null && date == null && lastModified == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        long serverDate = date != null ? parseDateAsEpoch(date) : 0;
        long maxAge = -1;
        long staleWhileRevalidate = 0;
        boolean mustRevalidate = false;
        if (cacheControl != null) {
            // Tokens are lower-cased before matching, and no-cache or no-store anywhere in the
            // list rejects the response, even after a max-age.
            for (String token : cacheControl.split(",")) {
                token = token.trim().toLowerCase(Locale.ROOT);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    // An unparsable value sets maxAge to -1, so Expires is used instead.
                    maxAge = seconds(token.substring("max-age=".length()));
                } else if (token.startsWith("stale-while-revalidate=")) {
                    staleWhileRevalidate = Math.max(0, seconds(token.substring("stale-while-revalidate=".length())));
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        long softTtl = 0;
        long ttl = 0;
        // max-age wins over Expires. Example: max-age=60 with stale-while-revalidate=30 gives
        // softTtl now+60000 and ttl now+90000; with must-revalidate both are now+60000.
        if (maxAge >= 0) {
            softTtl = now + maxAge * 1000;
            ttl = mustRevalidate ? softTtl : softTtl + staleWhileRevalidate * 1000;
        } else if (expires != null && serverDate > 0) {
            long expiresAt = parseDateAsEpoch(expires);
            if (expiresAt >= serverDate) {
                // Only the difference between Expires and Date is added to the local now, so a
                // skewed device clock does not shift the lifetime: Date 12:00:00 with Expires
                // 12:10:00 gives now+600000. An Expires before Date leaves both at 0.
                softTtl = now + (expiresAt - serverDate);
                ttl = softTtl;
            }
        }
        CacheEntry entry = new CacheEntry();
        entry.data = response.data;
        entry.etag = etag;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified != null ? parseDateAsEpoch(lastModified) : 0;
        entry.softTtl = softTtl;
        entry.ttl = ttl;
        entry.responseHeaders = headers;
        return entry;
    }

    private static long seconds(String value) {
        try {
            // Quotes are stripped, so max-age="60" reads as 60.
            return Long.parseLong(value.trim().replace("\"", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Charset of the Content-Type header, ISO-8859-1 when none is given. */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, "ISO-8859-1");
    }

    /**
     * Charset named in the Content-Type header(s) (any key spelled content-type, any part
     * "charset=..."), or defaultCharset when none is given.
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers == null) {
            return defaultCharset;
        }
        // Exact lower-case key first, then any key equal to it ignoring case, taking the first
        // whose value names a charset.
        String preferred = charsetOf(headers.get("content-type"));
        if (preferred != null) {
            return preferred;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("content-type")) {
                String charset = charsetOf(entry.getValue());
                if (charset != null) {
                    return charset;
                }
            }
        }
        return defaultCharset;
    }

    private static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        String found = null;
        for (String part : contentType.split(";")) {
            // The limit of 2 keeps any '=' inside the value. "text/html; charset=\"utf-8\"" gives
            // utf-8, and "application/json; charset=ISO-8859-1;charset=UTF-8" gives UTF-8.
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                String value = pair[1].trim().replace("\"", "");
                if (!value.isEmpty()) {
                    found = value; // the last one wins (callers append ";charset=UTF-8")
                }
            }
        }
        return found;
    }

    /** An HTTP date (RFC 1123, e.g. "Tue, 15 Nov 1994 08:12:31 GMT") as epoch millis; 0 when unparsable. */
    public static long parseDateAsEpoch(String date) {
        if (date == null) {
            return 0;
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // makes the English day and month names parse under any device locale, and dates in other
        // formats return 0.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date parsed = format.parse(date.trim());
            return parsed != null ? parsed.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A boolean theme attribute of the context, or defaultValue when the theme does not set one. */
    public static boolean resolveBoolean(int attr, Context context, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        TypedValue value = new TypedValue();
        // resolveRefs true follows theme references to the final value; a value of any non-boolean
        // type counts as unset.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
