package app.install.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstallReportTest {

    @Test
    public void installEnvironmentIsReportedFromPermissionsAndPackages() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app).denyPermissions("android.permission.INSTALL_PACKAGES", "android.permission.REBOOT");
        ChainReporter.create().getBuffer();

        AppInstallReport.getInstance().performReport();

        List<String> records = new ArrayList<>();
        JsonArray nodes = ChainReporter.create().getBuffer();
        for (JsonElement node : nodes) {
            String text = node.toString();
            if (text.contains("iot.service.ota.v2.application.report")) {
                records.add(text);
            }
        }
        assertEquals(1, count(records, "\"isHadWRPermission\"", "\"true\""));
        assertEquals(1, count(records, "\"isHadInstallPkgPermission\"", "\"false\""));
        assertEquals(1, count(records, "\"isHadRebootPermission\"", "\"false\""));
        // This device has the pay app (this package) but no IoT service or base package.
        assertEquals(1, count(records, "\"isHadSysAppPayFace\"", "\"false\""));
        assertEquals(1, count(records, "\"isHadSysAppService\"", "\"null\""));
        assertEquals(1, count(records, "\"isHadSysAppBase\"", "\"null\""));
    }

    private static int count(List<String> records, String key, String value) {
        int n = 0;
        for (String r : records) {
            if (r.contains(key) && r.contains(value)) {
                n++;
            }
        }
        return n;
    }
}
