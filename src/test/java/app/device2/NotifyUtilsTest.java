package app.device2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyUtilsTest {

    @Test
    public void defaultNotificationIsPostedOnTheLowImportanceChannelAndCancelledById() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        int id = NotifyUtils.nextNotificationId();
        NotifyUtils.showDefaultNotification(id, "POS", "cable disconnected", android.R.drawable.stat_notify_error);

        Notification posted = shadowOf(nm).getNotification(id);
        assertEquals("belvelio_notify_id", posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("belvelio_notify_id").getImportance());
        assertEquals("cable disconnected", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(id + 1, NotifyUtils.nextNotificationId());

        NotifyUtils.cancelNotification(id);
        assertEquals(0, shadowOf(nm).size());
    }
}
