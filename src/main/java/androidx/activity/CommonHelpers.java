/*
 * Helpers shared by screens: plain string joining, mapping a weekday index to its string resource,
 * checking whether a localized day label is today, and reducing a view's visibility and alpha to
 * one small int state.
 */
package androidx.activity;

import android.content.Context;
import android.view.View;

import com.velnenia.tvprogramme.R;

/**
 * Small app helpers: string joining, week-day string ids and a view's visibility state.
 */
public final class CommonHelpers {
    /**
     * Ordered Monday first, so index 0 is Monday and index 6 is Sunday, which differs from
     * Calendar's Sunday-first numbering.
     */
    private static final int[] DAY_NAMES = {
            R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday, R.string.sunday};

    private CommonHelpers() {
    }

    /** a followed by b, e.g. stringPlus("http://host", "/movies"). */
    public static String stringPlus(String a, String b) {
        return a + b;
    }

    /**
     * True when dayName is the context's text of resId and todayCalendarDay (Calendar.DAY_OF_WEEK,
     * Sunday 1 .. Saturday 7) equals calendarDay.
     */
    public static boolean isDay(String dayName, int todayCalendarDay, Context context, int resId, int calendarDay) {
        // The day number is compared before the string lookup, so the resource is read only when
        // the calendar day already matches.
        if (dayName == null || context == null || todayCalendarDay != calendarDay) {
            return false;
        }
        return dayName.equals(context.getString(resId));
    }

    /** The string id of weekday 0 (Monday) .. 6 (Sunday); 0 (no string) for any other value. */
    public static int dayStringId(int weekday) {
        // Any value outside 0..6, for example 7 or -1, returns 0 rather than throwing.
        if (weekday < 0 || weekday >= DAY_NAMES.length) {
            return 0;
        }
        return DAY_NAMES[weekday];
    }

    /** Visibility state: 1 no view (removed), 2 visible, 3 gone, 4 invisible (or fully transparent). */
    public static int visibilityState(View view) {
        if (view == null) {
            return 1;
        }
        int visibility = view.getVisibility();
        if (visibility == View.GONE) {
            return 3;
        }
        // An alpha of exactly 0 counts as invisible even when visibility is VISIBLE; any alpha
        // above 0 yields 2.
        if (visibility == View.INVISIBLE || view.getAlpha() == 0f) {
            return 4;
        }
        return 2;
    }
}
