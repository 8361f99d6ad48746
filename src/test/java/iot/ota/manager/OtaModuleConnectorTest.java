package iot.ota.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.belvelio.iotservice.deamon.HeartBeatService;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaModuleConnectorTest {

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void startRegistersTheIoTPackagesForUpgradesAndAnUpgradeStartAsksForALogUploadNow() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        install(app, "com.tencent.belvelio.iotservice");
        install(app, "com.tencent.belvelio.iotbase");

        OtaModuleConnector.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> asked = new HashSet<>();
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_APP_REGISTRATION".equals(entry.key)) {
                asked.add(JsonParser.parseString(entry.value).getAsJsonObject().get("package_name").getAsString());
            }
        }
        assertTrue(asked.contains("com.tencent.belvelio.iotservice"));
        assertTrue(asked.contains("com.tencent.belvelio.iotbase"));

        // OTAManager's events now come to the connector.
        OTAManager.getInstance().getApiCallback().onUpgradeStart();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), started.getComponent().getClassName());
        assertEquals("UploadLogNow", started.getStringExtra("iot.service.heartbeat.operation"));
    }
}
