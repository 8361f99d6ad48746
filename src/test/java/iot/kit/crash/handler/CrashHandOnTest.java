package iot.kit.crash.handler;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.util.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashHandOnTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * From the app's start, an OutOfMemoryError on a thread goes through the app's crash reporter
     * (its tomb file) and on to the performance monitor's handler, which records it for the next start.
     */
    @Test
    public void outOfMemoryOnAThreadReachesTheMonitorsRecord() throws Exception {
        Application app = DeviceHost.startApp();
        Thread thread = new Thread(() -> {
            throw new OutOfMemoryError("test heap");
        }, "oom-thread");
        thread.start();
        thread.join(60_000);

        String record = app.getSharedPreferences(app.getPackageName() + "-Performance", Context.MODE_PRIVATE)
                .getString("oom_dump_info", "");
        assertTrue(record, record.contains("test heap"));
        // The app's reporter had it first: its tomb file.
        String[] tombs = new File(CrashReporter.getTombDir()).list();
        assertTrue(tombs != null && tombs.length == 1);
    }
}
