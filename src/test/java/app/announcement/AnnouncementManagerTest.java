package app.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.announcement.model.Announcement;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.faceid.config.ConfigDataModel;
import app.faceid.config.ConfigDataWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnouncementManagerTest {

    private static String page(String page, String style) {
        return "{\"page\":\"" + page + "\",\"style\":\"" + style + "\",\"click_info\":{\"click_btn_text\":\"OK\","
                + "\"click_action\":{\"action_type\":\"popup\",\"dialog_btn_info\":{}}}}";
    }

    @After
    public void tearDown() {
        // The config wrapper is a singleton: the next test starts without this one's configs.
        ConfigDataWrapper.INSTANCE = null;
    }

    @Test
    public void newAnnouncementConfigIsParsedQueuedAndDispatchedThroughTheInterceptors() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        String config = "{\"announcements\":[{\"title\":\"Maintenance\",\"content\":\"tonight\","
                + "\"begin_time\":\"2020-01-01 00:00:00\",\"end_time\":\"2099-01-01 00:00:00\",\"targets\":["
                + "{\"app_scene\":1,\"app_pages\":[" + page("after_sdk_facescan", "tips") + "]},"
                + "{\"app_scene\":2,\"app_pages\":[" + page("front_home", "dialog") + "]}]}]}";
        ConfigDataModel model = new ConfigDataModel().setType("service_announcement").setVersion(3);
        model.setConfig(config);
        ConfigDataWrapper.getInstance().putConfig("service_announcement", model);

        AnnouncementManager manager = new AnnouncementManager();
        final List<String> refreshed = new ArrayList<>();
        AnnouncementManager.AnnouncementListener listener = new AnnouncementManager.AnnouncementListener() {
            @Override
            public void refreshAnnouncements() {
                refreshed.add("refresh");
            }
        };
        manager.addListener("home", listener);

        manager.refreshAnnouncements();

        assertEquals(1, refreshed.size());
        // One announcement per target and page. Neither can show here: the LPOS one is for
        // another app scene and no face screen is up for the SDK one, so both are parked.
        assertTrue(manager.queue.isEmpty());
        assertEquals(2, manager.retryQueue.size());
        for (Announcement a : manager.retryQueue) {
            assertEquals("Maintenance", a.title);
            if (a.getScene() == 1) {
                assertEquals(5, a.getPages().getPage());
                assertEquals(100, a.getPages().getShowType());
            }
        }

        // The same version again changes nothing.
        manager.refreshAnnouncements();
        assertEquals(1, refreshed.size());
        assertEquals(2, manager.retryQueue.size());

        // Resuming puts the parked ones back through the chain; they are parked again.
        manager.resumeAnnouncements(app);
        assertEquals(2, manager.retryQueue.size() + manager.queue.size());
    }

    @Test
    public void aNewCustomVersionAloneKeepsTheUnchangedGlobalAnnouncements() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        ConfigDataModel global = new ConfigDataModel().setType("service_announcement_global").setVersion(1)
                .setConfig("{\"announcements\":[{\"title\":\"Global\",\"begin_time\":\"2020-01-01 00:00:00\","
                        + "\"end_time\":\"2099-01-01 00:00:00\",\"targets\":[{\"app_scene\":2,\"app_pages\":["
                        + page("front_home", "dialog") + "]}]}]}");
        ConfigDataWrapper.getInstance().putConfig("service_announcement_global", global);
        ConfigDataModel custom = new ConfigDataModel().setType("service_announcement").setVersion(3)
                .setConfig(global.getConfig().replace("Global", "Custom"));
        ConfigDataWrapper.getInstance().putConfig("service_announcement", custom);
        AnnouncementManager manager = new AnnouncementManager();
        manager.refreshAnnouncements();
        assertEquals(2, manager.announcements.size());

        // The custom announcements are withdrawn; the global one, unchanged, stays.
        custom.setVersion(4).setConfig("{\"announcements\":[]}");
        manager.refreshAnnouncements();
        assertEquals(1, manager.announcements.size());
        assertEquals("Global", manager.announcements.get(0).title);
    }
}
