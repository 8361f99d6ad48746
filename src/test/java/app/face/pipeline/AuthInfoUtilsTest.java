package app.face.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.DeviceUtils;
import app.device2.Base64Crypto;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthInfoUtilsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setSerial("SN-0001");
        AuthInfoUtils.resetAuthInit();
    }

    private static String sealedAuthInfo(String deviceSn) throws Exception {
        return Base64Crypto.encrypt("{\"device_sn\":\"" + deviceSn + "\",\"static_license\":\"lic\","
                + "\"secret_key\":\"key\",\"expires_in\":\"3600\"}");
    }

    @Test
    public void licenceInitChecksTheAuthInfoAndTheSerialAndStaysInForce() throws Exception {
        assertEquals(271378433, AuthInfoUtils.initAuth(""));
        // Not sealed on this device: it can't be read.
        assertEquals(271378435, AuthInfoUtils.initAuth("not-an-auth-info"));
        // Sealed, but issued for another device.
        assertEquals(271378434, AuthInfoUtils.initAuth(sealedAuthInfo("SN-9999")));

        // For this device: the face SDK's licence check decides, and its stand-in holds no vendor
        // key, so the licence is refused and nothing is marked initialised.
        assertEquals("SN-0001", DeviceUtils.getSerialNumber());
        assertEquals(271378436, AuthInfoUtils.initAuth(sealedAuthInfo("SN-0001")));
        assertFalse(AuthInfoUtils.authInited);
    }
}
