/*
 * Routes clicks from several unrelated views through one listener, picking the behaviour from the
 * kind fixed at construction. The dialog branch posts a message carrying the dialog to a Handler.
 * The toolbar branch collapses an expanded action view. The day-picker branch highlights the
 * tapped day and asks the events fragment for that day's events. The channels branch queues a
 * categories request. The default branch flips a calendar selector between two values. The only
 * state is the two final fields, and target is cast on every click, so a target that does not
 * match kind fails with ClassCastException only when the view is clicked.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.activity.CommonHelpers;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ExpandedActionViewMenuPresenter;

import app.channels.CategoriesRequest;
import app.channels.ChannelsFragment;
import app.guide.EventsFragment;
import app.guide2.JsonResponseHandler;
import menu.MenuEntry;
import model.Channel;
import network.RequestQueue;
import support.ErrorListener;

import com.bumptech.glide.AppSettings;
import com.bumptech.glide.GuideUtils;
import com.velnenia.tvprogramme.R;
import com.velnenia.tvprogramme.adapter.WeekDayPicker;
import com.google.android.material.datepicker.MaterialCalendar;

import org.json.JSONObject;

/**
 * One listener for several views. kind selects the branch and target must match: 0 a DialogHolder,
 * 1 a Toolbar, 2 a WeekDayPicker, 3 a ChannelsFragment, any other value a
 * MaterialCalendar.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Any value outside 0 to 3 falls through to the calendar branch, so an unexpected kind still
     * needs a MaterialCalendar target.
     */
    public final int kind;
    /**
     * Held as Object and cast again on each click, so its type is never checked when the
     * dispatcher is constructed.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object d = this.target;
        switch (i) {
            case 0: {
                DialogHolder holder = (DialogHolder) d;
                Button positiveButton = holder.positiveButton;
                Button negativeButton = holder.negativeButton;
                Button neutralButton = holder.neutralButton;
                Handler handler = holder.handler;
                int messageKey = 1;
                // The message has what = 1 and the dialog as obj, and sendToTarget queues it on
                // the handler's Looper, so the handler runs it after onClick returns, not inside
                // it.
                Message message = handler.obtainMessage(messageKey, holder.dialog);
                message.sendToTarget();
                return;
            }
            case 1: {
                // Either the presenter or its current expanded item may be null, and in both cases
                // the click does nothing.
                ExpandedActionViewMenuPresenter wrapper = ((Toolbar) d).mExpandedMenuPresenter;
                MenuEntry menuItem = null;
                if (wrapper != null) {
                    menuItem = wrapper.mCurrentExpandedItem;
                }

                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
                return;
            }
            case 2: {
                WeekDayPicker weekDayPicker = (WeekDayPicker) d;
                var listener = weekDayPicker.dayChangeListener;
                // While no listener is attached, a click neither highlights a button nor loads
                // events.
                if (listener == null) {
                    return;
                }
                int id = view.getId();
                JsonResponseHandler handler;
                // Each button id maps to a day index from 0 (Monday) to 6 (Sunday), which is
                // stored back into id. For example, tapping the Wednesday button highlights it and
                // yields 2. A view with any other id returns with nothing changed.
                if (id == R.id.mon_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.mon_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 0;
                } else if (id == R.id.tue_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.tue_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 1;
                } else if (id == R.id.wed_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.wed_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 2;
                } else if (id == R.id.thu_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.thu_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 3;
                } else if (id == R.id.fri_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.fri_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 4;
                } else if (id == R.id.sat_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.sat_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 5;
                } else if (id == R.id.sun_button) {
                    WeekDayPicker.highlightDay(weekDayPicker, R.id.sun_button);
                    handler = weekDayPicker.dayChangeListener;
                    id = 6;
                } else {
                    return;
                }
                // The listener's owner and payload must be an EventsFragment and a Channel, or
                // these casts throw.
                var fragment = (EventsFragment) handler.owner;
                Channel channel = (Channel) handler.payload;
                int initialValue = EventsFragment.INITIAL_VALUE;
                // The day index is turned into a day string with the fragment's context, and
                // requestEvents receives both the string and the raw index.
                String date = GuideUtils.dayName(id, fragment.getContext(), true);
                fragment.requestEvents(channel, date, id);
                return;
            }
            case 3: {
                ChannelsFragment fragment = (ChannelsFragment) d;
                fragment.hideKeyboard();
                // The button stays disabled while the request is pending, which blocks repeat
                // taps. The same view is passed to the response handler below.
                view.setEnabled(false);
                // If getContext() is null, no request is sent and the view stays disabled.
                if (fragment.getContext() != null) {
                    RequestQueue requestQueue = GuideUtils.requestQueue(fragment.getContext());
                    JSONObject jsonRequest = new JSONObject();
                    String baseUrl = AppSettings.baseUrl(fragment.getContext());
                    // The endpoint is the configured base URL with "/categories" appended.
                    String endpoint = CommonHelpers.stringPlus(baseUrl, "/categories");

                    JsonResponseHandler responseListener = new JsonResponseHandler(this, 2, view);
                    ErrorListener errorListener = new ErrorListener(6);

                    // The request carries an empty JSON object, sends responses to the kind-2
                    // handler and errors to ErrorListener kind 6, and completes asynchronously
                    // after this method returns.
                    CategoriesRequest categoriesRequest = new CategoriesRequest(this, endpoint, jsonRequest, responseListener, errorListener);

                    requestQueue.add(categoriesRequest);
                    return;
                }
                return;
            }
            default: {
                MaterialCalendar picker = (MaterialCalendar) d;
                // Calls setSelector with 1 when calendarSelector is 2 and with 2 when it is 1. Other
                // values are left alone.
                int picker1 = picker.calendarSelector;
                if (picker1 == 2) {
                    picker.setSelector(1);
                    return;
                } else if (picker1 == 1) {
                    picker.setSelector(2);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
