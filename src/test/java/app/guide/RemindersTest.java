/*
 * Checks programme reminders. Toggling an upcoming event schedules an alarm at its start and
 * toggling again cancels it. Firing the alarm's PendingIntent posts a notification whose content
 * intent opens a new MainActivity on that channel's programme. The first test also checks that
 * reloading the list after going back does not reopen the channel. The second sets reminders on
 * two rows, each on the programme opened by the previous notification. openedBy sends the content
 * intent, takes the started Intent from the shadow application and builds a new activity from it.
 */
package app.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import java.time.LocalDate;
import java.time.ZoneId;
import model.EventInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppHarness {
    @Test
    public void reminderToggleSetsAlarmWhoseNotificationOpensTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = AppHarness.launch();
        ChannelProgrammeTest.channels(a).getChildAt(1).performClick();
        ListView ev = ChannelProgrammeTest.programme(a);
        // Ohrid Kino at 10:30: index 2 is on air (no toggle), index 3 starts at 12:00
        assertEquals(View.GONE, ev.getChildAt(0).findViewById(R.id.checkBox).getVisibility());
        ToggleButton toggle = ev.getChildAt(1).findViewById(R.id.checkBox);
        assertTrue(toggle.isShown() && !toggle.isChecked());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        toggle.performClick();
        // The expected trigger time is today at 12:00 in the system time zone, as epoch
        // milliseconds.
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(noon, alarms.getNextScheduledAlarm().triggerAtTime);
        toggle.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The third click sets the reminder again, so an alarm exists for the steps below.
        toggle.performClick();

        // Sending the alarm's PendingIntent directly fires the reminder without waiting until
        // 12:00.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
        AppHarness.idleUntil("notification", () -> posted.size() == 1);
        Notification n = posted.getAllNotifications().get(0);
        // The notification title ends with the event's start time and title.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("12:00 Film Review"));
        ListView shown = openedBy(n);
        assertEquals("2", ((EventInfo) shown.getItemAtPosition(0)).channelId);
        // the reminder set today still shows on
        assertTrue(((ToggleButton) shown.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        // back to the list: reloading it does not open the notification's channel again
        MainActivity opened = (MainActivity) shown.getContext();
        ChannelProgrammeTest.events(opened).mView.findViewById(R.id.backButton).performClick();
        ListView list = ChannelProgrammeTest.channels(opened);
        Object old = list.getAdapter();
        list.setSelection(0); // scrolled to the top, where a pull reloads
        AppHarness.idleFor(100);
        AppHarness.pull(opened.findViewById(R.id.swiperefresh));
        // The wait accepts either outcome, so a wrongly reopened programme fails the next assert
        // instead of timing out.
        AppHarness.idleUntil("the reloaded list", () -> list.getAdapter() != old || ChannelProgrammeTest.events(opened) != null);
        // The extra wait gives a late reopening time to appear before the null check.
        AppHarness.idleFor(300);
        assertNull(ChannelProgrammeTest.events(opened));
    }

    @Test
    public void reminderOnChannelOpenedByDpadOrFromItsNotificationOpensThatChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
        // the second channel opened by D-pad centre, then the programme its notification reopens
        ListView ev = ChannelProgrammeTest.dpadOpenSecond(AppHarness.launch());
        // Row 1 is toggled on the programme opened by D-pad. Row 2 is toggled on the programme
        // opened by the first notification, so the channel id must survive both round trips.
        for (int row = 1; row <= 2; row++) {
            ((ToggleButton) ev.getChildAt(row).findViewById(R.id.checkBox)).performClick();
            alarms.getNextScheduledAlarm().operation.send();
            // An effectively final copy of row for use in the lambda.
            int count = row;
            // Notifications accumulate, so the nth reminder brings the count to n and its
            // notification sits at index n-1.
            AppHarness.idleUntil("notification " + row, () -> posted.size() == count);
            ev = openedBy(posted.getAllNotifications().get(row - 1));
            assertEquals("2", ((EventInfo) ev.getItemAtPosition(0)).channelId);
        }
    }

    /** Taps the notification: the started activity's channel programme. */
    private static ListView openedBy(Notification n) throws Exception {
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Each tap builds a separate MainActivity from the started Intent, and programme waits
        // until its rows have loaded.
        return ChannelProgrammeTest.programme(Robolectric.buildActivity(MainActivity.class, open).setup().visible().get());
    }
}
