// Stand-in for a Material date-picker class: only the members app.guide.ClickDispatcher kind 1 names.
package com.google.android.material.datepicker;

public class m {
    /** A constant the click reads before acting. */
    public static int H0;

    public boolean dismissed;

    /** Closes the picker. */
    public void O() {
        dismissed = true;
    }
}
