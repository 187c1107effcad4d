/*
 * Shows seven day buttons, Monday first, inflated from weekday_picker. All of them share one
 * ClickDispatcher of kind 2, which highlights the tapped day and asks the fragment behind
 * dayChangeListener for events. setCurrentDay highlights a day programmatically without notifying
 * the listener. Both highlight paths first tint every button whiteGreen, then tint the chosen one
 * colorPrimary, so exactly one day appears selected.
 */
package com.velnenia.tvprogramme.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velnenia.tvprogramme.R;

import app.ui.handlers.ClickDispatcher;
import app.guide2.JsonResponseHandler;

public class WeekDayPicker extends LinearLayout {

    /**
     * Array position is the day index 0 to 6, and it must match the indices ClickDispatcher
     * assigns to the same ids.
     */
    public final int[] buttonIds = {
            R.id.mon_button, R.id.tue_button, R.id.wed_button, R.id.thu_button,
            R.id.fri_button, R.id.sat_button, R.id.sun_button
    };

    /**
     * Set from outside after construction. While it is null, button clicks are ignored completely.
     */
    public JsonResponseHandler dayChangeListener;

    public static void highlightDay(WeekDayPicker picker, int dayId) {

        // Reset color for all buttons to the default color
        for (int id : picker.buttonIds) {
            View button = picker.findViewById(id);
            // MULTIPLY blends the colour with the background's own pixels instead of replacing
            // them.
            button.getBackground().setColorFilter(picker.getResources().getColor(R.color.whiteGreen), PorterDuff.Mode.MULTIPLY);
        }

        // Highlight the button of interest with a different color
        View selectedButton = picker.findViewById(dayId);
        selectedButton.getBackground().setColorFilter(picker.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    public WeekDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // One listener serves all seven buttons and tells them apart by view id.
        ClickDispatcher listener = new ClickDispatcher(2, this);

        // The button lookups below depend on these inflated children existing.
        inflate(context, R.layout.weekday_picker, this);

        findViewById(R.id.mon_button).setOnClickListener(listener);
        findViewById(R.id.tue_button).setOnClickListener(listener);
        findViewById(R.id.wed_button).setOnClickListener(listener);
        findViewById(R.id.thu_button).setOnClickListener(listener);
        findViewById(R.id.fri_button).setOnClickListener(listener);
        findViewById(R.id.sat_button).setOnClickListener(listener);
        findViewById(R.id.sun_button).setOnClickListener(listener);

    }

    public void setCurrentDay(int i) {
        // i must be 0 to 6, or the array access throws. For example, setCurrentDay(4) highlights
        // the Friday button and requests no events.
        View selectedButton = findViewById(buttonIds[i]);

        // Reset color for all buttons to the default color
        for (int id : buttonIds) {
            View button = findViewById(id);
            button.getBackground().setColorFilter(this.getResources().getColor(R.color.whiteGreen), PorterDuff.Mode.MULTIPLY);
        }

        // Highlight the selected button
        selectedButton.getBackground().setColorFilter(this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

}
