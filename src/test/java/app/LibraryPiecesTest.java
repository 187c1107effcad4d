/*
 * Checks two small pieces that sit on top of libraries. The first is how GenericTransitionOptions
 * behaves in equals and hashCode. The second is what ApiCompat's notification-channel helpers
 * produce. The event channel is registered with the real NotificationManager and read back by its
 * literal id. The service channel is checked against the channel id of the notification builder
 * that posts to it.
 */
package app;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Context;
import com.bumptech.glide.request.transition.NoTransition;
import app.cache.ApiCompat;
import com.bumptech.glide.GenericTransitionOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void transitionOptionsEquality() {
        GenericTransitionOptions first = new GenericTransitionOptions();
        assertEquals(first, new GenericTransitionOptions());
        assertEquals(first, first.clone());
        // Options are not equal to NO_ANIMATION_FACTORY yet share its hash code. The
        // equals/hashCode contract allows this, since equal hash codes need not mean equal
        // objects.
        assertNotEquals(first, NoTransition.NO_ANIMATION_FACTORY);
        assertEquals(NoTransition.NO_ANIMATION_FACTORY.hashCode(), new GenericTransitionOptions().hashCode());
    }

    @Test
    public void channelHelpersMatchWhatPostsToThem() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel event = ApiCompat.createEventChannel();
        ApiCompat.setEventChannelDescription(event);
        manager.createNotificationChannel(event);
        // Looking the channel up by a literal id checks the id that createEventChannel assigns,
        // not just its other fields.
        NotificationChannel made = manager.getNotificationChannel("channelEventNotification");
        assertEquals("Event reminder", made.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, made.getImportance());
        assertEquals("TV Guide event reminder", made.getDescription());
        NotificationChannel service = ApiCompat.createServiceChannel("Downloads");
        // The builder's notifications must carry the same channel id that the service channel was
        // created with.
        assertEquals(service.getId(), ApiCompat.createServiceNotificationBuilder(context).build().getChannelId());
        assertEquals("Downloads", service.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, service.getImportance());
    }
}
