package app.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import app.guide2.EventListAdapter;
import app.guide2.MovieListAdapter;
import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.TimeZone;
import model.EventInfo;
import model.Movie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import stubserver.GuideServer;
import testsupport.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private GuideServer server;
    private TimeZone zone;

    @Before
    public void start() {
        zone = AppHarness.setLocalTime(10, 30);
        server = AppHarness.startServer();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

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
        long noon = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(noon, alarms.getNextScheduledAlarm().triggerAtTime);
        toggle.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        toggle.performClick();

        alarms.getNextScheduledAlarm().operation.send();
        ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
        AppHarness.idleUntil("notification", () -> posted.size() == 1);
        Notification n = posted.getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("12:00 Film Review"));
        ListView shown = openedBy(n);
        assertEquals("2", ((EventInfo) shown.getItemAtPosition(0)).channelId);
        // the reminder set today still shows on
        assertTrue(((ToggleButton) shown.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void reminderOnChannelOpenedByDpadOrFromItsNotificationOpensThatChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowNotificationManager posted = shadowOf(app.getSystemService(NotificationManager.class));
        // the second channel opened by D-pad centre, then the programme its notification reopens
        ListView ev = ChannelProgrammeTest.dpadOpenSecond(AppHarness.launch());
        for (int row = 1; row <= 2; row++) {
            ((ToggleButton) ev.getChildAt(row).findViewById(R.id.checkBox)).performClick();
            alarms.getNextScheduledAlarm().operation.send();
            int count = row;
            AppHarness.idleUntil("notification " + row, () -> posted.size() == count);
            ev = openedBy(posted.getAllNotifications().get(row - 1));
            assertEquals("2", ((EventInfo) ev.getItemAtPosition(0)).channelId);
        }
    }

    /** Taps the notification: the started activity's channel programme. */
    private static ListView openedBy(Notification n) throws Exception {
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ChannelProgrammeTest.programme(Robolectric.buildActivity(MainActivity.class, open).setup().visible().get());
    }

    @Test
    public void reminderKeysHoldTheEventAndTodaysDate() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        EventListAdapter adapter = new EventListAdapter(RuntimeEnvironment.getApplication(), new Bundle(), new EventInfo[0], 3, 40, true);
        EventInfo news = new EventInfo("1", "News", "x", "20:00", "21:00");
        assertEquals("Ch120:003" + today + "News", adapter.buildReminderKey(news, "Ch1"));
        assertNotEquals(adapter.buildReminderKey(news, "Ch1"), adapter.buildReminderKey(new EventInfo("1", "News", "x", "21:00", "22:00"), "Ch1"));
        Movie film = new Movie();
        film.channelId = 5;
        film.title = "Film";
        film.startTime = "21:30";
        assertEquals("5Film" + today + "21:30", MovieListAdapter.buildMovieKey(film));
    }
}
