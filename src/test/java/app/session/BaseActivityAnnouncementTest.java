package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.tencent.belvelio.widget.errorcode.ErrorCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.resources.ResourceIds;
import app.util.DeviceHost;
import app.util.TestApps;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BaseActivityAnnouncementTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * From the app's start, a BaseActivity screen on the front display has its announcements
     * client: a tips announcement for the front home page, pushed with the heartbeat's config,
     * shows on it.
     */
    @Test
    public void pushedAnnouncementShowsOnTheScreen() {
        DeviceHost.startApp();
        ErrorCodeActivity screen = Robolectric.buildActivity(ErrorCodeActivity.class).setup().get();
        assertNotNull(screen.announcementClient);

        // The heartbeat service registers the type and hands the server's conf_data to the wrapper.
        String announcements = "{\"announcements\":[{\"title\":\"Maintenance\",\"content\":\"Closed tonight\","
                + "\"begin_time\":\"2020-01-01 00:00:00\",\"end_time\":\"2099-01-01 00:00:00\",\"targets\":["
                + "{\"app_scene\":2,\"app_pages\":[{\"page\":\"front_home\",\"style\":\"tips\",\"click_info\":"
                + "{\"click_btn_text\":\"OK\",\"click_action\":{\"action_type\":\"popup\",\"dialog_btn_info\":{}}}}]}]}]}";
        TestApps.heartbeatConfig("service_announcement", 1, 3, announcements);
        // The client's messages wait behind each frame's pending layout pass (the manager's own window,
        // then the screen's): frames pass until the tips show, a second's worth at most.
        for (int frame = 0; frame < 60 && screen.findViewById(ResourceIds.announcement_tips_text) == null; frame++) {
            DeviceHost.idleMainLooper();
        }
        TextView tips = screen.findViewById(ResourceIds.announcement_tips_text);
        assertNotNull(tips);
        assertEquals("Closed tonight", tips.getText().toString());
    }
}
