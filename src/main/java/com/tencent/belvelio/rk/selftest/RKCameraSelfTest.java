/*
 * Runs a blocking camera self-test through CameraSelfTester. setCallback stores the caller's
 * result object, schedules a 20-second timeout, calls open(3) and waits on a one-count latch.
 * Either selfTestListener or timeoutRunnable then fills the result object and counts the latch
 * down. The result object, latch and listener are shared fields, and setCallback must run first
 * because both callbacks count down the latch it creates.
 */
package com.tencent.belvelio.rk.selftest;

import app.camera.selftest.CameraSelfTester;
import app.fw.upgrade.core.CameraSelfTest;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.util.concurrent.CountDownLatch;

public class RKCameraSelfTest implements CameraSelfTest {

    public CameraSelfTester rkSelfTest;
    public CameraSelfTest.CameraSelfTestResult mCameraSelfTestResult;
    /**
     * A new latch with count 1 is made on each setCallback call. The first countDown unblocks the
     * waiting thread, and any later countDown does nothing.
     */
    public CountDownLatch countDownLatch;

    public RKCameraSelfTest() {
        rkSelfTest = new CameraSelfTester(AppGlobal.getContext());
    }


    @Override
    public void setCallback(CameraSelfTest.CameraSelfTestResult  cameraSelfTestResult) {
        mCameraSelfTestResult = cameraSelfTestResult;
        rkSelfTest.setCallback(selfTestListener);

        countDownLatch = new CountDownLatch(1);

        // The timeout fires after 20 * 1000 = 20000 ms on the single task thread, unless it is
        // removed once the wait ends.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(timeoutRunnable, 20 * 1000);
        XlogHelper.logInfo("RKCameraSelfTest", "start mRKSelfTest.startSelfTest");
        rkSelfTest.open(3);
        try {
            // This blocks the calling thread until a result or the timeout arrives. An interrupt
            // is only printed, and the method then carries on as if the test had finished, so the
            // result object may be left unfilled.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        XlogHelper.logInfo("RKCameraSelfTest", "complete mRKSelfTest.startSelfTest");
        //启动超时到此为止
        ThreadManager.getInstance().removeTaskOnSingleThread(timeoutRunnable);
    }

    @Override
    public void runSelfTest() {
        // The listener is attached again before release, so any result the tester reports goes
        // through selfTestListener.
        rkSelfTest.setCallback(selfTestListener);
        rkSelfTest.release();
    }

    public CameraSelfTester.SelfTestCallback selfTestListener = new CameraSelfTester.SelfTestCallback() {
        @Override
        public void onResult(CameraSelfTester.SelfTestResult result) {
            XlogHelper.logInfo("RKCameraSelfTest", "onSelfTestResult result.getSelfTestResult() = " + result.getSelfTestResult());

            // For any value other than 1, every timing, FPS, detach and start result is copied
            // from the tester. For exactly 1, the open result and all three stream start results
            // are set to 997 instead.
            if (result.getSelfTestResult() != 1) {
                if (null != mCameraSelfTestResult) {
                    mCameraSelfTestResult.setOpenResult(result.getOpenResult());
                    mCameraSelfTestResult.setOpenTime(result.getOpenTime());
                    mCameraSelfTestResult.setFirstColorTime(result.getFirstColorTime());
                    mCameraSelfTestResult.setFirstDepthTime(result.getFirstDepthTime());
                    mCameraSelfTestResult.setFirstIrTime(result.getFirstIrTime());
                    mCameraSelfTestResult.setColorAverageFPS(result.getColorAverageFps());
                    mCameraSelfTestResult.setDepthAverageFPS(result.getDepthAverageFps());
                    mCameraSelfTestResult.setIrAverageFPS(result.getIrAverageFps());
                    mCameraSelfTestResult.setIsDetach(result.getDetached());

                    mCameraSelfTestResult.setStartColorResult(result.getStartColorResult());
                    mCameraSelfTestResult.setStartDepthResult(result.getStartDepthResult());
                    mCameraSelfTestResult.setStartIrResult(result.getStartIrResult());
                } else {
                    XlogHelper.logErrorMessage("RKCameraSelfTest" ,"mCameraSelfTestResult指针为空");
                }
            }else{
                if (null != mCameraSelfTestResult) {
                    mCameraSelfTestResult.setOpenResult(997);
                    mCameraSelfTestResult.setStartColorResult(997);
                    mCameraSelfTestResult.setStartDepthResult(997);
                    mCameraSelfTestResult.setStartIrResult(997);
                } else {
                    XlogHelper.logErrorMessage("RKCameraSelfTest" ,"mCameraSelfTestResult指针为空");
                }
            }
            XlogHelper.logInfo("RKCameraSelfTest" , "RKCameraSelfTest 测试完成！\n result = " + result.toString());

            // The latch is counted down even when no result object was set, so setCallback is
            // always released.
            countDownLatch.countDown();
        }
    };

    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo("RKCameraSelfTest" , "摄像头自测超时");

            if (null != mCameraSelfTestResult) {
                // On timeout, the open and stream start results are set to 998, which is distinct
                // from the 997 the listener writes.
                mCameraSelfTestResult.setOpenResult(998);
                mCameraSelfTestResult.setStartColorResult(998);
                mCameraSelfTestResult.setStartDepthResult(998);
                mCameraSelfTestResult.setStartIrResult(998);
            } else {
                XlogHelper.logErrorMessage("RKCameraSelfTest" ,"mCameraSelfTestResult指针为空");
            }

          // This ends setCallback's wait, so the caller stays blocked for no more than 20 seconds.
          countDownLatch.countDown();
        }
    };
}
