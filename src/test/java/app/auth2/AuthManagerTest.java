package app.auth2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.log2.LogFacade;
import app.log2.LogSink;
import app.util.GlobalContext;

/**
 * Client auth of the IoT service: a binder client is allowed an api only when its cached client
 * id, package, signature and api all match the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {

    private static final String LINK_API = "com.tencent.belvelio.iot.api.link";
    private static final String CMD_API = "com.tencent.belvelio.iot.api.cmd";

    private static class Client extends IoTClientAIDL.Stub {
        @Override
        public String getClientId() {
            return null;
        }

        @Override
        public void notify(String id, String topic, byte[] content) {
        }
    }

    @Before
    public void setUp() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger((LogSink) Proxy.newProxyInstance(LogSink.class.getClassLoader(),
                new Class<?>[]{LogSink.class}, (proxy, method, args) -> null));
    }

    private static Client cache(String clientId, String pkg, String sign) {
        Client client = new Client();
        ClientInfo info = new ClientInfo(client.asBinder(), clientId, pkg, sign, 99999);
        synchronized (ClientInfoManager.getInstance().clientInfoMap) {
            ClientInfoManager.getInstance().clientInfoMap.put(client.asBinder(), info);
        }
        return client;
    }

    @Test
    public void checkPermission_followsTheTable() {
        AuthManager auth = new AuthManager();
        Client wmpf = cache("YOUR_WMPF_APP_ID", "com.tencent.wmpf", "38a28beb03d32280e16e8cf39305996b");
        assertTrue(auth.checkPermission(wmpf, LINK_API));
        // the api is not in the entry's list
        assertFalse(auth.checkPermission(wmpf, CMD_API));

        Client wrongSign = cache("YOUR_WMPF_APP_ID", "com.tencent.wmpf", "00000000000000000000000000000000");
        assertFalse(auth.checkPermission(wrongSign, LINK_API));

        Client otherPackage = cache("YOUR_WMPF_APP_ID", "com.example.other", "38a28beb03d32280e16e8cf39305996b");
        assertFalse(auth.checkPermission(otherPackage, LINK_API));
    }

    @Test
    public void checkPermission_unknownClientIsDenied() {
        AuthManager auth = new AuthManager();
        assertFalse(auth.checkPermission(new Client(), LINK_API));
        assertFalse(auth.checkPermission(cache("NO_SUCH_ID", "com.example.x", "x"), LINK_API));
    }
}
