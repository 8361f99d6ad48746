package com.tencent.belvelio.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.event.EventBus;
import app.event.EventMessage;
import app.event.EventSources;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WxHeartBeatServiceTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Once the heartbeat thread has set up, a firmware upgrade broadcast brings the service to the
     * foreground (id 88) so it is not killed during the upgrade.
     */
    @Test
    public void firmwareUpgradeBroadcastBringsServiceToForeground() throws Exception {
        WxHeartBeatService service = Robolectric.buildService(WxHeartBeatService.class).create().get();
        ShadowService shadow = shadowOf(service);

        long deadline = SystemClock.uptimeMillis() + 10000;
        while (true) {
            LocalBroadcastManager.getInstance(service)
                    .sendBroadcast(new Intent("com.tencent.belvelio.torrovex.BEGIN_FW_UPGRADE_IN_SERVICE"));
            shadowOf(Looper.getMainLooper()).idle();
            if (shadow.getLastForegroundNotification() != null || SystemClock.uptimeMillis() > deadline) {
                break;
            }
            Thread.sleep(50);
        }

        assertNotNull(shadow.getLastForegroundNotification());
        assertEquals(88, shadow.getLastForegroundNotificationId());
    }

    /** Once destroyed, the service no longer hears a merchant untie. */
    @Test
    public void destroyedServiceNoLongerHearsUntie() {
        UntieCounting service = Robolectric.buildService(UntieCounting.class).create().destroy().get();

        EventBus.getInstance().post(EventSources.SOURCE, 11025);

        assertEquals(0, service.unties);
    }

    public static class UntieCounting extends WxHeartBeatService {
        int unties;

        @Override
        public void onEvent(EventMessage eventMsg) {
            unties++;
        }
    }
}
