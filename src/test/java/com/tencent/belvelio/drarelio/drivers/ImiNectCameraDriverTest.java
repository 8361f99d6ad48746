package com.tencent.belvelio.drarelio.drivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import camera.model.CameraDevice2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImiNectCameraDriverTest {

    @Test
    public void openWithoutAnAttachedCameraFailsAndLeavesTheDeviceClosed() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        ImiNectCameraDriver driver = new ImiNectCameraDriver();

        CameraDevice2.OperationResult result = driver.open();

        assertEquals("DEVICE_STATUS_ERROR", result.resultStatus);
        assertFalse(driver.getDeviceState().isOpened());
        assertFalse(driver.getDeviceState().canClose());
    }
}
