/*
 * Wraps an asynchronous camera self-test manager so that its start and close operations become
 * blocking calls. setCallback stores the result sink, arms a 20-second timeout on the
 * single-thread executor, starts the test and waits on selfTestLatch until onFinished, onReleased
 * or the timeout counts it down. runSelfTest does the same for closing, with stopLatch and a
 * 3-second timeout. The sink receives the manager's measurements on finish, code 997 for open and
 * each stream on release, and 998 on timeout. The callback and both timeout tasks read the latches
 * and sink through the outer instance, so each blocking call recreates its latch before anything
 * can count it down.
 */
package com.tencent.belvelio.drarelio.selftest;

import d.d.v.log.XlogHelper;
import app.fw.upgrade.core.CameraSelfTest;
import app.device.util.ThreadManager;
import app.selftest.SelfTestManager;

import java.util.concurrent.CountDownLatch;

public class ImiCameraSelfTest implements CameraSelfTest {
    /**
     * Taken from the shared manager instance in the constructor; both blocking methods drive this
     * one object.
     */
    public SelfTestManager imiSelfTest;
    /**
     * Written by all three completion paths; each path checks it for null and only logs an error
     * when it is missing.
     */
    public CameraSelfTest.CameraSelfTestResult resultCallback;
    /**
     * Has a count of one, so whichever of onFinished, onReleased or cameraTimeoutTask fires first
     * releases the caller, and later countdowns have no further effect.
     */
    public CountDownLatch selfTestLatch;
    /**
     * Null until runSelfTest first runs; released by onReleased or cameraStopTimeoutTask.
     */
    public CountDownLatch stopLatch;
    public SelfTestManager.SelfTestCallback selfTestCallback = new SelfTestManager.SelfTestCallback() {

        @Override
        public void onStarted() {
            XlogHelper.logInfo("ImiCameraSelfTest", "ImiDeviceSelfTestCallback onSelfTestStart");
        }

        @Override
        public void onFinished(SelfTestManager.SelfTestResult result) {
            XlogHelper.logInfo("ImiCameraSelfTest", "ImiDeviceSelfTestCallback onSelfTestComplete");
            CameraSelfTest.CameraSelfTestResult cameraSelfTestResult = ImiCameraSelfTest.this.resultCallback;
            if (cameraSelfTestResult != null) {
                cameraSelfTestResult.setOpenResult(result.serialNum);
                ImiCameraSelfTest.this.resultCallback.setOpenTime(result.openDuration);
                ImiCameraSelfTest.this.resultCallback.setStartColorResult(result.colorStatus);
                ImiCameraSelfTest.this.resultCallback.setFirstColorTime(result.colorFirstFrameTime);
                ImiCameraSelfTest.this.resultCallback.setStartDepthResult(result.depthStatus);
                ImiCameraSelfTest.this.resultCallback.setFirstDepthTime(result.depthFirstFrameTime);
                ImiCameraSelfTest.this.resultCallback.setStartIrResult(result.irStatus);
                ImiCameraSelfTest.this.resultCallback.setFirstIrTime(result.irFirstFrameTime);
                // The FPS values are cast to int, so a fractional rate such as 29.7 is stored as
                // 29.
                ImiCameraSelfTest.this.resultCallback.setColorAverageFPS((int) result.colorFPS);
                ImiCameraSelfTest.this.resultCallback.setDepthAverageFPS((int) result.depthFPS);
                ImiCameraSelfTest.this.resultCallback.setIrAverageFPS((int) result.irFPS);
                XlogHelper.logInfo("ImiCameraSelfTest", "ImiCameraSelfTest 测试完成！\n result = " + result.toString());
            } else {
                XlogHelper.logErrorMessage("ImiCameraSelfTest", "mCameraSelfTestResult指针为空");
            }
            // Counted down whether or not the sink was null, so the waiting caller is released on
            // this path either way.
            ImiCameraSelfTest.this.selfTestLatch.countDown();
        }

        @Override
        public void onReleased() {
            XlogHelper.logInfo("ImiCameraSelfTest", "ImiDeviceSelfTestCallback onSelfTestAbort");
            CameraSelfTest.CameraSelfTestResult cameraSelfTestResult = ImiCameraSelfTest.this.resultCallback;
            if (cameraSelfTestResult != null) {
                // A release marks only the open and stream-start results with 997; the first-frame
                // times and FPS values are left as they were.
                cameraSelfTestResult.setOpenResult(997);
                ImiCameraSelfTest.this.resultCallback.setStartColorResult(997);
                ImiCameraSelfTest.this.resultCallback.setStartDepthResult(997);
                ImiCameraSelfTest.this.resultCallback.setStartIrResult(997);
            } else {
                XlogHelper.logErrorMessage("ImiCameraSelfTest", "mCameraSelfTestResult指针为空");
            }
            // A release ends both waits, since it can arrive while a start or a close is pending.
            CountDownLatch stop = ImiCameraSelfTest.this.stopLatch;
            if (stop != null) {
                stop.countDown();
            }
            ImiCameraSelfTest.this.selfTestLatch.countDown();
        }
    };
    /**
     * Posted 3000 ms before closeSelfTest; if no release arrives in time it frees runSelfTest
     * without writing any result codes.
     */
    public Runnable cameraStopTimeoutTask = new Runnable() {

        public void run() {
            XlogHelper.logInfo("ImiCameraSelfTest", "摄像头自测关闭超时");
            ImiCameraSelfTest.this.stopLatch.countDown();
        }
    };
    /**
     * Posted 20000 ms before the test starts; writes 998 so a timeout can be told apart from a
     * release (997).
     */
    public Runnable cameraTimeoutTask = new Runnable() {

        public void run() {
            XlogHelper.logInfo("ImiCameraSelfTest", "摄像头自测超时");
            CameraSelfTest.CameraSelfTestResult cameraSelfTestResult = ImiCameraSelfTest.this.resultCallback;
            if (cameraSelfTestResult != null) {
                cameraSelfTestResult.setOpenResult(998);
                ImiCameraSelfTest.this.resultCallback.setStartColorResult(998);
                ImiCameraSelfTest.this.resultCallback.setStartDepthResult(998);
                ImiCameraSelfTest.this.resultCallback.setStartIrResult(998);
            } else {
                XlogHelper.logErrorMessage("ImiCameraSelfTest", "mCameraSelfTestResult指针为空");
            }
            ImiCameraSelfTest.this.selfTestLatch.countDown();
        }
    };

    // Stops the camera self-test and waits until it has closed or the close times out.
    @Override
    public void runSelfTest() {
        // A latch cannot be reset, so every close gets a fresh one.
        this.stopLatch = new CountDownLatch(1);
        // Armed before closeSelfTest, so the timer also covers a close that never reports back.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(this.cameraStopTimeoutTask, 3000L);
        XlogHelper.logInfo("ImiCameraSelfTest", "start mImiSelfTest.stopCameraSelfTest");
        this.imiSelfTest.closeSelfTest();
        try {
            // The wait itself has no timeout; it relies on the posted task to end it.
            this.stopLatch.await();
        } catch (InterruptedException e) {
            // An interrupt is only printed, and the method still goes on to remove the pending
            // timeout.
            e.printStackTrace();
        }
        XlogHelper.logInfo("ImiCameraSelfTest", "complete mImiSelfTest.stopCameraSelfTest");
        // Removing the task matters because it reads stopLatch when it runs; left pending, it
        // could release the latch of a later close.
        ThreadManager.getInstance().removeTaskOnSingleThread(this.cameraStopTimeoutTask);
    }

    // Starts the camera self-test and blocks until it completes, aborts or times out.
    @Override
    public void setCallback(CameraSelfTest.CameraSelfTestResult callback) {
        this.resultCallback = callback;
        this.selfTestLatch = new CountDownLatch(1);
        // Armed before the test starts, so the 20-second limit also covers the startSelfTest call
        // itself.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(this.cameraTimeoutTask, 20000L);
        XlogHelper.logInfo("ImiCameraSelfTest", "start mImiSelfTest.startSelfTest");
        this.imiSelfTest.startSelfTest(3L, this.selfTestCallback);
        try {
            this.selfTestLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        XlogHelper.logInfo("ImiCameraSelfTest", "complete mImiSelfTest.startSelfTest");
        // Left pending, this task would write 998 into whatever sink a later call had stored and
        // release that call's latch.
        ThreadManager.getInstance().removeTaskOnSingleThread(this.cameraTimeoutTask);
    }

    public ImiCameraSelfTest() {
        this.imiSelfTest = SelfTestManager.getInstance();
    }
}
