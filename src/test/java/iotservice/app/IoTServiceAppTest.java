package iotservice.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.belvelio.iotservice.deamon.HeartBeatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import iot.servicemanager.ServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IoTServiceAppTest {

    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * The service's crash handler ends the process after a crash; in this shared test JVM the
     * JVM's own handler is put back once the start has been checked.
     */
    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void inTheIoTServiceProcessEveryIpcApiIsRegisteredAndTheHeartbeatStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // BelveLioApp opens the config store and sets the app-wide context first in every process.
        BelveLioConfig.getInstance().init(app);
        AppGlobal.setContext(app);
        ActivityManager.RunningAppProcessInfo iotProcess = new ActivityManager.RunningAppProcessInfo(
                "com.tencent.belvelio.iotservice.core", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(iotProcess));

        IoTServiceApp.getInstance().initialize(app, new FileUriProvider(), new LogAdapter(), false);
        shadowOf(Looper.getMainLooper()).idle();

        String[] apis = {"sdkmgr", "ota", "link", "report", "order", "device", "cmd", "system"};
        for (String api : apis) {
            assertNotNull(api, ServiceManager.getInstance().getService("com.tencent.belvelio.iot.api." + api));
        }
        Intent heartbeat = shadowOf(app).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), heartbeat.getComponent().getClassName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMissingLoggerIsRefused() {
        IoTServiceApp.getInstance().initialize(RuntimeEnvironment.getApplication(), new FileUriProvider(), null, false);
    }
}
