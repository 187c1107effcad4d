// Stand-in for Material's calendar view: only the day/year mode members this app uses.
package com.google.android.material.datepicker;

import android.view.View;

/**
 * c0 is the selector mode: 1 the day grid, 2 the year list. N switches the mode and shows the
 * matching view (when set) and hides the other.
 */
public class l_2 {
    public static final int DAY = 1;
    public static final int YEAR = 2;

    public int c0;
    public View dayView;
    public View yearView;

    public l_2(int mode) {
        this.c0 = mode;
    }

    public void N(int mode) {
        c0 = mode;
        if (dayView != null) {
            dayView.setVisibility(mode == DAY ? View.VISIBLE : View.GONE);
        }
        if (yearView != null) {
            yearView.setVisibility(mode == YEAR ? View.VISIBLE : View.GONE);
        }
    }
}
