// Stand-in for Material's calendar view: only the day/year mode members this app uses.
package com.google.android.material.datepicker;

import android.view.View;

/**
 * calendarSelector is the selector mode: 1 the day grid, 2 the year list. setSelector switches the mode and shows the
 * matching view (when set) and hides the other.
 */
public class MaterialCalendar {
    public static final int DAY = 1;
    public static final int YEAR = 2;

    public int calendarSelector;
    public View dayView;
    public View yearView;

    public MaterialCalendar(int mode) {
        this.calendarSelector = mode;
    }

    public void setSelector(int mode) {
        calendarSelector = mode;
        if (dayView != null) {
            dayView.setVisibility(mode == DAY ? View.VISIBLE : View.GONE);
        }
        if (yearView != null) {
            yearView.setVisibility(mode == YEAR ? View.VISIBLE : View.GONE);
        }
    }
}
