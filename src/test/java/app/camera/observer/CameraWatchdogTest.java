package app.camera.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.camera.model.UsbDeviceReporter;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import camera.power.BatteryOptimizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.camera.model.TripleFrameListener;
import app.camera2.CameraController;
import app.media.FeatureProvider;
import camera.dispatch.CameraDataDispatcher;
import camera.model.FrameData;
import camera.model.FramePool;
import app.util.TestApps;

/**
 * The camera's frame path (dispatcher, synchronizer, frame pool) and the watchdogs the camera
 * controller's start registers. The controller starts once a JVM, with the application of the
 * first test: the test that sends broadcasts to its receivers runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = Application.class)
public class CameraWatchdogTest {

    private CameraController controller;

    @Before
    public void setUp() {
        Application app = TestApps.start();
        controller = CameraController.getInstance();
        controller.init(app, new FeatureProvider());
        // The arrival flags are static: clear what an earlier test left.
        CameraDataObserver.colorFrameReceived.set(false);
        CameraDataObserver.depthFrameReceived.set(false);
        CameraDataObserver.irFrameReceived.set(false);
        CameraDataObserver.syncFrameReceived.set(false);
    }

    @After
    public void tearDown() {
        controller.frameProcessor.setStreamState(3);
        controller.release("test");
    }

    private static FrameData frame(FrameData f, long id, long exposure) {
        f.frameId = id;
        f.exposureTime = exposure;
        return f;
    }

    @Test
    public void b_colorAndDepthWithinToleranceAreDeliveredAsOneSetAndOthersDropped() {
        CameraDataDispatcher dispatcher = controller.dataDispatcher;
        final List<FrameData[]> sets = new ArrayList<>();
        TripleFrameListener listener = new TripleFrameListener() {
            @Override
            public void onThreeFrames(FrameData color, FrameData depth, FrameData ir) {
                sets.add(new FrameData[]{color, depth, ir});
            }
        };
        dispatcher.addFaceRecognizeStreamListener(listener);
        dispatcher.setDepthEnabled(true);
        dispatcher.onProgress(1); // color + depth
        FramePool pool = new FramePool(2);
        FrameData c1 = pool.nextPreviewFrame();
        FrameData c2 = pool.nextPreviewFrame();
        // The ring hands the first slot out again after poolSize calls.
        assertSame(c1, pool.nextPreviewFrame());
        assertNotSame(c1, c2);

        // Color 1000 and depth 1020 lie within the tolerance: one set.
        dispatcher.onAdd(frame(c1, 1, 1000));
        dispatcher.onRemove(frame(pool.nextDepthFrame(), 1, 1020));
        assertEquals(1, sets.size());
        assertSame(c1, sets.get(0)[0]);
        assertEquals(1020, sets.get(0)[1].exposureTime);
        assertEquals(null, sets.get(0)[2]);
        // Color 2000 and depth 2100 are too far apart: the older is dropped, nothing delivered.
        dispatcher.onAdd(frame(c2, 2, 2000));
        dispatcher.onRemove(frame(pool.nextDepthFrame(), 2, 2100));
        assertEquals(1, sets.size());
        dispatcher.removeFaceRecognizeStreamListener(listener);
        dispatcher.setDepthEnabled(false);
    }

    @Test
    public void c_watchdogReportsAStreamWithoutColorFramesAndNotOneWithThem() {
        CameraDataObserver watchdog = controller.frameProcessor;
        CameraStatusObserver.lastErrorCode = 0;
        watchdog.setStreamState(1);
        // No frame arrived since the stream started: "no color frame".
        watchdog.checkTask.run();
        assertEquals(271378467, controller.getCameraEventHandler().getLastErrorCode());
        assertEquals(271378467, watchdog.checkState);

        // A color frame through the controller's dispatcher: the next check is clean.
        CameraStatusObserver.lastErrorCode = 0;
        controller.dataDispatcher.onAdd(frame(new FrameData(), 7, 1));
        watchdog.streamStateCheckTime = Integer.MIN_VALUE;
        watchdog.checkTask.run();
        assertEquals(0, watchdog.checkState);
        assertEquals(0, controller.getCameraEventHandler().getLastErrorCode());
        assertTrue(watchdog.streamStarted);
    }

    @Test
    public void a_screenOffStopsTheCameraUnderAWakeLockAndTheDailyUsbReportRunsOnItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> screen = new ArrayList<>();
        BatteryOptimizer.ScreenStateListener listener = new BatteryOptimizer.ScreenStateListener() {
            @Override
            public void onScreenStateChanged(boolean on) {
                screen.add(on);
            }
        };
        BatteryOptimizer.getInstance().addListener(listener);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(BatteryOptimizer.getInstance().isScreenOff());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(false, true), screen);

        // The USB device report: an alarm every six hours; its broadcast collects the devices
        // (none attached) and marks the day reported.
        ShadowAlarmManager alarms = org.robolectric.Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(TimeUnit.HOURS.toMillis(6), alarms.getNextScheduledAlarm().getIntervalMs());
        app.sendBroadcast(new Intent("com.tencent.belvelio.getallusbdevice.every.day.six.task"));
        ShadowLooper.idleMainLooper();
        UsbDeviceReporter.sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(20, TimeUnit.SECONDS);
        assertTrue(UsbDeviceReporter.isReportedToday());
    }

    @Test
    public void d_laserOnTimeAndAppRunMinutesAreCountedForTheDay() {
        // The laser watchdog adds each on-period to today's total.
        CameraLaserOperateObserver laser = CameraLaserOperateObserver.getInstance();
        long before = laser.getTodayLaserOnTime();
        laser.onLaserLightOn();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        laser.onLaserLightOff();
        assertEquals(before + TimeUnit.MINUTES.toMillis(2), laser.getTodayLaserOnTime());
        // While off, nothing more is counted.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        laser.onLaserLightOff();
        assertEquals(before + TimeUnit.MINUTES.toMillis(2), laser.getTodayLaserOnTime());

        // The app-run watchdog stores the whole minutes since its start at each tick.
        AppRunTimeObserver.appStartTime = SystemClock.elapsedRealtime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(90_500));
        AppRunTimeObserver.tick();
        assertEquals(1L, SharePrefUtils.getLong(RuntimeEnvironment.getApplication(),
                "com.tencent.belvelio.camera.observers.app.run.elapse.time", -1));
    }

    @Test
    public void e_screenOffOnAndOffAgainWithinTheHoldLeavesNoWakeLockHeld() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryOptimizer optimizer = new BatteryOptimizer();
        optimizer.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        optimizer.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        optimizer.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Both delayed releases (30 s each) run on the single thread.
        shadowOf(ThreadManager.getInstance().getSingleThreadLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(lock.isHeld());
    }
}
