package ota.install.executor.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionInstallExecutorTest {

    @Test
    public void repeatedInstallsKeepOneSessionCallback() {
        LogFacade.setLogger(new LogAdapter());
        Application app = RuntimeEnvironment.getApplication();
        Uri apk = Uri.parse("content://missing/app.apk");
        for (int i = 0; i < 2; i++) {
            new SessionInstallExecutor().installPackage(app, new SessionInstallExecutor.PendingSession(
                (ok, next, log) -> { }, new OTAExecuteLog("t", "s", "com.example", "1")), apk, false);
        }

        assertEquals(1, shadowOf(app.getPackageManager().getPackageInstaller())
            .getAllSessionCallbacks().size());
    }
}
