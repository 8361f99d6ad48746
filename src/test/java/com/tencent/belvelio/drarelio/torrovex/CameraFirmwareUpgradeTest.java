package com.tencent.belvelio.drarelio.torrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.device.util.AppGlobal;
import app.fw.upgrade.core.ProcessEventListener;
import app.log2.LogFacade;
import app.util.GlobalContext;
import com.tencent.belvelio.rk.torrovex.RKTorroVexImpl;
import iotservice.app.LogAdapter;
import torrovex.db.TorroVexDbTask;

/** With no camera attached: the IMI and RK offline firmware upgrades, and the ASG and RK drivers' opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraFirmwareUpgradeTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(context);
        GlobalContext.setContext(context);
        LogFacade.setLogger(new LogAdapter());
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A firmware package: each named image with its md5 listed in wx_fw_md5.txt. */
    private File firmwarePackage(String name, String... images) throws Exception {
        File file = new File(context.getCacheDir(), name);
        StringBuilder md5s = new StringBuilder("{");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String image : images) {
                byte[] content = ("image " + image).getBytes(StandardCharsets.UTF_8);
                out.putNextEntry(new ZipEntry(image));
                out.write(content);
                out.closeEntry();
                md5s.append(md5s.length() > 1 ? "," : "").append('"').append(image).append("\":\"")
                        .append(md5(content)).append('"');
            }
            out.putNextEntry(new ZipEntry("wx_fw_md5.txt"));
            out.write(md5s.append('}').toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return file;
    }

    private static TorroVexDbTask task(File fw) {
        TorroVexDbTask task = new TorroVexDbTask();
        task.fwPath = fw.getAbsolutePath();
        return task;
    }

    private static ProcessEventListener recorder(final List<Integer> events) {
        return new ProcessEventListener() {
            @Override
            public void onProcessEvent(ProcessEvent event) {
                events.add(event.type);
            }
        };
    }

    private static void awaitAnEvent(List<Integer> events, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /**
     * A whole IMI package is unpacked, then the device is opened; with no camera the upgrade ends
     * as a failure, the unpacked files are removed and the upgrader waits for a reboot.
     */
    @Test
    public void imiUpgradeWithoutACameraFailsAndCleansUp() throws Exception {
        ImiTorroVexImpl upgrader = new ImiTorroVexImpl();
        final List<Integer> events = new ArrayList<>();
        assertTrue(upgrader.isReady());

        upgrader.onTaskEvent(task(firmwarePackage("imi.zip", "upfw3000.imi", "Uvc_Color.src", "Bridge_Fw.src")),
                recorder(events));
        String unpacked = upgrader.extraFilesPath;
        assertNotNull(unpacked);
        assertTrue(new File(unpacked, "upfw3000.imi").exists());
        assertTrue(events.isEmpty());

        awaitAnEvent(events, 5000);
        assertEquals(List.of(ProcessEventListener.ProcessEvent.failure().type), events);
        assertFalse(new File(unpacked, "upfw3000.imi").exists());
        assertFalse(upgrader.isReady());
    }

    /** An IMI upgrade the camera never answers ends as a failure six minutes after it starts. */
    @Test
    public void imiUpgradeTheCameraNeverAnswersFailsAfterSixMinutes() {
        ImiTorroVexImpl upgrader = new ImiTorroVexImpl();
        final List<Integer> events = new ArrayList<>();
        upgrader.upgradeCallback = recorder(events);
        upgrader.imiDevice = new com.drarelio.api.iminect.ImiDevice();

        upgrader.uploadFwAndFlash(upgrader.upgradeListener);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals(List.of(ProcessEventListener.ProcessEvent.failure().type), events);
        assertFalse(upgrader.isReady());
    }

    /** An RK package without its firmware image fails at once, before the camera is touched. */
    @Test
    public void rkPackageWithoutTheFirmwareImageFailsAtOnce() throws Exception {
        RKTorroVexImpl upgrader = new RKTorroVexImpl();
        final List<Integer> events = new ArrayList<>();
        upgrader.onTaskEvent(task(firmwarePackage("rk.zip", "Boot.bin")), recorder(events));
        assertEquals(List.of(ProcessEventListener.ProcessEvent.failure().type), events);
        assertFalse(upgrader.upgrading);
        assertFalse(upgrader.isReady());
    }

    /**
     * A whole RK package is unpacked, then the camera is opened; with no camera the open fails, so
     * the upgrade ends as a failure and the unpacked files are removed.
     */
    @Test
    public void rkUpgradeWithoutACameraFailsAndCleansUp() throws Exception {
        RKTorroVexImpl upgrader = new RKTorroVexImpl();
        final List<Integer> events = java.util.Collections.synchronizedList(new ArrayList<Integer>());
        upgrader.onTaskEvent(task(firmwarePackage("rk-full.zip", "Boot.bin", "Firmware.img")),
                recorder(events));
        String unpacked = upgrader.extractDir;
        assertTrue(new File(unpacked, "Firmware.img").exists());

        awaitAnEvent(events, 10000);
        assertEquals(List.of(ProcessEventListener.ProcessEvent.failure().type), events);
        assertFalse(new File(unpacked, "Firmware.img").exists());
    }

    /**
     * The ASG driver's open waits for the camera's answer: with no camera it fails with the
     * camera's code, the open timeout is not left pending, and the next open tries again.
     */
    @Test
    public void asgOpenWithoutACameraFailsWithTheCamerasCode() {
        com.tencent.belvelio.asg.driver.ASGCameraDriver driver = new com.tencent.belvelio.asg.driver.ASGCameraDriver();
        long start = System.currentTimeMillis();
        camera.model.CameraDevice2.OperationResult result = driver.open();
        assertTrue(System.currentTimeMillis() - start < 10_000);
        assertEquals("OPEN_OPERATE_FAILED", result.resultStatus);
        assertEquals(com.telrera.usb.UVCCamera.CAMERA_NO_DEVICE, result.errorCode);
        assertFalse(driver.isOpened());

        // The failed open left the camera closed, so the next open tries the camera again.
        camera.model.CameraDevice2.OperationResult again = driver.open();
        assertEquals("OPEN_OPERATE_FAILED", again.resultStatus);
        assertEquals(com.telrera.usb.UVCCamera.CAMERA_NO_DEVICE, again.errorCode);
    }

    /** The RK driver's open fails with no camera, and so does the next one: it claims no open device. */
    @Test
    public void rkOpenWithoutACameraFailsEachTime() {
        com.tencent.belvelio.rk.driver.RKCameraDriver driver = new com.tencent.belvelio.rk.driver.RKCameraDriver();
        assertEquals("OPEN_OPERATE_FAILED", driver.open().resultStatus);
        assertEquals("OPEN_OPERATE_FAILED", driver.open().resultStatus);
    }
}
