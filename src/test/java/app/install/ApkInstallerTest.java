package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.log2.LogFacade;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkInstallerTest {

    @Test
    public void existingApkGoesToTheSystemInstallerAndAMissingOneIsNamed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogFacade.setLogger(new LogAdapter());

        String missing = new File(app.getFilesDir(), "none.apk").getPath();
        assertEquals("apk file is not exist: " + missing, ApkInstaller.installApk(app, missing));
        assertEquals("apk file path is empty/null", ApkInstaller.installApk(app, ""));
        assertNull(shadowOf(app).getNextStartedActivity());

        File apk = new File(app.getFilesDir(), "upgrade.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        assertEquals("", ApkInstaller.installApk(app, apk.getPath()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
