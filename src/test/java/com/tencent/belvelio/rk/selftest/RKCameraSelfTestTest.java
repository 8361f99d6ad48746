package com.tencent.belvelio.rk.selftest;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.fw.upgrade.core.CameraSelfTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKCameraSelfTestTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
    }

    /** No RK camera attached: the open fails with no device, and that code fills every stream result. */
    @Test
    public void selfTestWithoutCameraReportsNoDevice() {
        RKCameraSelfTest selfTest = new RKCameraSelfTest();
        CameraSelfTest.CameraSelfTestResult result = new CameraSelfTest.CameraSelfTestResult();

        selfTest.setCallback(result);

        assertEquals(-4, result.getStartColorResult());
        assertEquals(-4, result.getStartDepthResult());
        assertEquals(-4, result.getStartIrResult());
        assertEquals(0, selfTest.countDownLatch.getCount());
    }
}
