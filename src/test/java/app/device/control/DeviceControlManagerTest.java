package app.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.belvelio.DeviceManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.GlobalSettings;
import app.util.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceControlManagerTest {

    private static final String BLOCK = "{\"block\":2,\"rule_code\":\"r7\",\"first_hint\":\"设备已停用\","
            + "\"second_hint\":\"请联系\\\\n服务商\",\"qrcode\":\"https://help.example/q\",\"intf_hint\":\"\",\"update_time\":1}";

    @Test
    public void blockPushIsKeptAndReplayedAsTheBlockScreenWhileAnIncompletePushIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        DeviceControlManager manager = new DeviceControlManager();

        // A push without the hint fields is not taken.
        manager.onNotify("{\"block\":1}");
        assertEquals("", GlobalSettings.getDeviceBlock());

        manager.onNotify(BLOCK);
        assertEquals(BLOCK, GlobalSettings.getDeviceBlock());
        assertTrue(DeviceControlManager.needDeviceBlock);

        manager.checkDeviceBlock();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceManagementActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("MODE", -1));
        assertEquals(0, started.getIntExtra("next_action", -1));
        assertEquals("设备已停用", started.getStringExtra("first_tx"));
        assertEquals("请联系\n服务商", started.getStringExtra("second_tx"));
        assertEquals("https://help.example/q", started.getStringExtra("qrcode"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
