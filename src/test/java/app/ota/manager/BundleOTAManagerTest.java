package app.ota.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotservice.api.ApiService;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;
import com.tencent.belvelio.ota.OTAModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.tts.PathConfigHolder;
import app.util.GlobalContext;
import d.d.v.z0.e.ota.OtaApiManager;
import ilink.message.SignedEntry;
import iot.api.RequestCallback;
import iot.ota.OtaInfo;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleOTAManagerTest {

    @SuppressWarnings("unchecked")
    @Test
    public void peripheralFirmwareIsRegisteredAndItsUpgradeInfoReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");
        OtaApiManager.getInstance().registerService();
        IBinder registry = Robolectric.buildService(ApiService.class).create().get()
                .onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), ApiService.class.getName()), registry);
        IoTManager manager = IoTManager.getInstance();
        manager.mIoTConnecter.disconnect();
        manager.init(app, "YOUR_BELVELIO_APP_ID", null);
        shadowOf(Looper.getMainLooper()).idle();

        final List<PathConfigHolder> events = new ArrayList<>();
        Bundle scanner = new Bundle();
        scanner.putString("firmware_name", "scanner-fw");
        new OTAModule().getApiInterface().registerFirmwareOTA(app, scanner, events::add);
        shadowOf(Looper.getMainLooper()).idle();

        SignedEntry<String> query = null;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_FIRMWARE_REGISTRATION".equals(entry.key) && entry.value.contains("scanner-fw")) {
                query = (SignedEntry<String>) entry;
            }
        }
        assertNotNull("the service asks the server for the firmware's id", query);
        ((RequestCallback<String>) query.getRequest()).onReqSuccess("{\"ret_code\":0,\"firmware_id\":9}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BundleOTAManager.getInstance().callbacks.containsKey("9"));

        BundleOTAManager.getInstance().onOtaInfo(new OtaInfo(IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setId("9").setUpgradeTaskId("fw-task").setVersion("2.0").build()));
        assertEquals(1, events.size());
        assertEquals("scanner-fw", JsonParser.parseString(events.get(0).getPath())
                .getAsJsonObject().get("firmware_name").getAsString());
        assertEquals("2.0", events.get(0).getSceneConfig().getVersion());
    }
}
