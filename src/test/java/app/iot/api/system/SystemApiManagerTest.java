package app.iot.api.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.iot.connect.ClientStub;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemApiManagerTest {

    private static IoTProtocol.CommonRsp ask(IoTIpcAIDL api, ClientStub client) throws Exception {
        return IoTProtocol.CommonRsp.parseFrom(
                api.invoke(client, "SE_TAMPER_STATUS_IS_GOOD", ProtoHelper.DEFAULT_REQ.toByteArray()));
    }

    @Test
    public void tamperStatusIsForTrustedSystemAppsAndAtMostOnceASecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        Signature platformKey = new Signature(new byte[]{7, 7, 7, 7});
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[]{platformKey};

        SystemApiManager.getInstance().start();
        IoTIpcAIDL api = IoTIpcAIDL.Stub.asInterface(
                ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api.system"));
        ClientStub client = new ClientStub();
        client.setClientId("YOUR_BELVELIO_APP_ID");

        // An ordinary app is refused, and an immediate second ask is turned away by the rate limit.
        assertEquals(-3004, ask(api, client).getHeader().getStatusCode());
        assertEquals(-41002, ask(api, client).getHeader().getStatusCode());

        // A preinstalled app signed with the platform key gets the answer: no secure element here,
        // so the tamper status is not good.
        own.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        PackageInfo platform = new PackageInfo();
        platform.packageName = "android";
        platform.applicationInfo = new ApplicationInfo();
        platform.applicationInfo.packageName = "android";
        platform.signatures = new Signature[]{platformKey};
        shadowOf(app.getPackageManager()).installPackage(platform);
        Thread.sleep(1100);
        IoTProtocol.CommonRsp rsp = ask(api, client);
        assertEquals(0, rsp.getHeader().getStatusCode());
        IoTProtocol.IntProto status = ProtoHelper.parseRspContent(rsp, IoTProtocol.IntProto.class);
        assertEquals(-41001, status.getIntValue());
    }
}
