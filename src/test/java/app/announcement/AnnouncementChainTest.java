package app.announcement;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.announcement.intercept.AnnouncementInterceptor;
import app.announcement.intercept.AnnouncementResultInterceptor;
import app.announcement.intercept.AnnouncementTimeoutInterceptor;
import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.GsonUtils2;
import app.device.util.SharePrefUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnouncementChainTest {

    private static Announcement announcement(String key, long begin, long end) {
        Announcement announcement = new Announcement();
        announcement.setCacheKey(key);
        announcement.setTitle("notice");
        announcement.setBeginTime(begin);
        announcement.setEndTime(end);
        announcement.setPages(new AnnouncementPage("front_home", "banner", true, null));
        return announcement;
    }

    @Test
    public void chainShowsACurrentAnnouncementAndDropsExpiredOrAlreadyHandledOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        List<AnnouncementInterceptor> interceptors = Arrays.<AnnouncementInterceptor>asList(
                new AnnouncementTimeoutInterceptor(), new AnnouncementResultInterceptor());
        long now = System.currentTimeMillis();

        Announcement current = announcement("a1", now - 60000, now + 60000);
        assertSame(current, new AnnouncementChain(interceptors, current, 0).proceed(current, app));

        Announcement expired = announcement("a2", now - 120000, now - 60000);
        assertNull(new AnnouncementChain(interceptors, expired, 0).proceed(expired, app));

        // The user closed this one before: its cached copy carries handle=true.
        Announcement handled = announcement("a3", now - 60000, now + 60000);
        Announcement cached = announcement("a3", now - 60000, now + 60000);
        cached.setHandle(true);
        SharePrefUtils.putString(app, "a3", GsonUtils2.toJson(cached));
        assertNull(new AnnouncementChain(interceptors, handled, 0).proceed(handled, app));
    }
}
