package app.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.faceid.config.IoTConfigData;
import app.faceid.config.IoTConfigWrapper;
import ui.banner.BannerWindowManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosterManagerTest {

    @Test
    public void posterConfigShowsTheFloatingBannerItsCloseButtonHidesItForAWhileAndAnEmptyOneRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        ShadowSettings.setCanDrawOverlays(true);

        PosterManager poster = PosterManager.getInstance();
        poster.registerPoster();
        // Posters are an LPOS feature: this SDK build leaves the config unregistered.
        assertNull(IoTConfigWrapper.getInstance().findModel("frog_sdk_poster"));

        IoTConfigData config = poster.getPosterConfig();
        config.setVersion("1");
        config.setValue("{\"sdk_poster_type\":11,\"floating_poster\":{\"medium_url\":\"https://cdn.example/p.png\","
                + "\"screen_width\":320,\"screen_height\":240,\"screen_x\":10,\"screen_y\":20,\"draggable\":true},"
                + "\"close_button\":{\"enable\":false}}");
        config.getListener().onUpdated();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BannerWindowManager.isBannerViewAdded());
        assertEquals("https://cdn.example/p.png", BannerWindowManager.imageUrl);
        assertEquals(320, BannerWindowManager.screenWidth);
        assertTrue(BannerWindowManager.draggable);
        assertFalse(BannerWindowManager.closeButtonEnabled);
        assertEquals(30, BannerWindowManager.reshowTimeEndPay);

        // A new version with the close button: closing hides the banner until its close delay has passed.
        config.setVersion("2");
        config.setValue("{\"sdk_poster_type\":11,\"floating_poster\":{\"medium_url\":\"https://cdn.example/p.png\","
                + "\"screen_width\":320,\"screen_height\":240,\"screen_x\":10,\"screen_y\":20,\"draggable\":false},"
                + "\"close_button\":{\"enable\":true},\"reshow_time_close\":5}");
        config.getListener().onUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BannerWindowManager.isBannerViewAdded());
        assertEquals(5, BannerWindowManager.reshowTimeClose);
        BannerWindowManager.bannerView.closeButton.performClick();
        assertFalse(BannerWindowManager.isBannerViewAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(BannerWindowManager.isBannerViewAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(BannerWindowManager.isBannerViewAdded());

        config.setValue("");
        config.getListener().onUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BannerWindowManager.isBannerViewAdded());
    }

    @Test
    public void floatingPosterTypeWithoutFloatingPosterDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        ShadowSettings.setCanDrawOverlays(true);
        IoTConfigData config = PosterManager.getInstance().getPosterConfig();
        config.setVersion("no-floating");
        config.setValue("{\"sdk_poster_type\":11}");
        config.getListener().onUpdated();
        shadowOf(Looper.getMainLooper()).idle();

        config.setValue("");
        config.getListener().onUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BannerWindowManager.isBannerViewAdded());
    }
}
