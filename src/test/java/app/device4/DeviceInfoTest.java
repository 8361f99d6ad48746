package app.device4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void riskControlJsonDescribesTheDeviceWithoutLocationOrProbeData() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        DeviceInfo info = new DeviceInfo();
        info.isVpn = true;

        JsonObject risk = JsonParser.parseString(info.getRiskControlParam()).getAsJsonObject();

        assertEquals("ANDROID", risk.get("device_type").getAsString());
        assertEquals("OTHER", risk.get("device_kind").getAsString());
        assertEquals(35, risk.get("android_version").getAsInt());
        assertEquals(System.currentTimeMillis() / 1000, risk.get("timestamp").getAsLong(), 5);
        // No location source answers here, so no location fields are sent.
        assertFalse(risk.has("latitude"));
        // No probe data could be gathered: hook_data stays empty; the last VPN result is sent as is.
        assertEquals("", risk.get("hook_data").getAsString());
        assertTrue(risk.get("is_vpn").getAsBoolean());
        assertFalse(risk.get("device_config").getAsBoolean());
    }
}
