package com.tencent.belvelio.drarelio.selftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.concurrent.CountDownLatch;

import app.fw.upgrade.core.CameraSelfTest;
import app.selftest.SelfTestManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImiCameraSelfTestTest {

    @Test
    public void finishedSelfTestFillsTheMatchingResultFields() {
        ImiCameraSelfTest selfTest = new ImiCameraSelfTest();
        selfTest.resultCallback = new CameraSelfTest.CameraSelfTestResult();
        selfTest.selfTestLatch = new CountDownLatch(1);
        SelfTestManager.SelfTestResult result = new SelfTestManager.SelfTestResult();
        result.serialNum = 0;
        result.openDuration = 420;
        result.colorFirstFrameTime = 610;
        result.depthFirstFrameTime = 630;
        result.irFirstFrameTime = 650;
        result.colorFPS = 25;
        result.depthFPS = 15;
        result.irFPS = 10;

        selfTest.selfTestCallback.onFinished(result);

        CameraSelfTest.CameraSelfTestResult filled = selfTest.resultCallback;
        assertEquals(0, filled.getOpenResult());
        assertEquals(420, filled.getOpenTime());
        assertEquals(610, filled.getFirstColorTime());
        assertEquals(630, filled.getFirstDepthTime());
        assertEquals(650, filled.getFirstIrTime());
        assertEquals(25, filled.getColorAverageFPS());
        assertEquals(10, filled.getIrAverageFPS());
        assertEquals(0, selfTest.selfTestLatch.getCount());
    }

    /** A release while the start call waits, with no stop call before, ends that wait. */
    @Test
    public void releaseBeforeAnyStopEndsTheWaitingStart() {
        ImiCameraSelfTest selfTest = new ImiCameraSelfTest();
        selfTest.resultCallback = new CameraSelfTest.CameraSelfTestResult();
        selfTest.selfTestLatch = new CountDownLatch(1);

        selfTest.selfTestCallback.onReleased();

        assertEquals(997, selfTest.resultCallback.getOpenResult());
        assertEquals(0, selfTest.selfTestLatch.getCount());
    }

    /** With no IMI device the SDK fails to start; that start does not block the next one. */
    @Test
    public void aFailedSdkStartLeavesTheSelfTestFreeToStartAgain() {
        SelfTestManager manager = new SelfTestManager();
        SelfTestManager.SelfTestCallback callback = new ImiCameraSelfTest().selfTestCallback;
        int first = manager.startSelfTest(3L, callback);
        assertNotEquals(0, first);
        assertEquals(first, manager.startSelfTest(3L, callback));
    }
}
