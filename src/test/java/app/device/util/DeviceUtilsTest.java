package app.device.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilsTest {

    @Test
    public void anInstalledAppWithAnOrdinaryAppUidIsNotASystemApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "3.2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = app.getPackageName();
        info.applicationInfo.uid = 10057;
        shadowOf(app.getPackageManager()).installPackage(info);

        assertFalse(DeviceUtils.isSystemApp(app));
    }
}
