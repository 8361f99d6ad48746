/*
 * Implements the camera self-test interface without running any camera check. Registering a
 * callback fills each of its twelve result fields with 999 and logs the result. Running the test
 * only writes a log line.
 */
package com.tencent.belvelio.asg.selftest;

import app.fw.upgrade.core.CameraSelfTest;
import d.d.v.log.XlogHelper;

/**
 * ASG相机自检
 */
public class ASGCameraSelfTest implements CameraSelfTest {


    /**
     * Holds the callback from the last setCallback call. It stays null until setCallback runs.
     */
    public CameraSelfTest.CameraSelfTestResult listener;
    /**
     * 开始自检
     *
     * @param listener 事件监听器
     */
    @Override
    public void setCallback(CameraSelfTest.CameraSelfTestResult listener) {
        XlogHelper.logInfo("ASGCameraSelfTest","ASGCameraSelfTest.startCameraSelfTest not supprot by now");
        // The listener is stored before it is filled, so the field refers to the same populated
        // object. A null listener fails on the first setter call.
        this.listener=listener;
        this.listener.setOpenResult(999);
        this.listener.setOpenTime(999L);
        this.listener.setColorAverageFPS(999);
        this.listener.setDepthAverageFPS(999);
        this.listener.setIrAverageFPS(999);
        this.listener.setFirstColorTime(999);
        this.listener.setFirstDepthTime(999);
        this.listener.setFirstIrTime(999);
        this.listener.setIsDetach(999);
        this.listener.setStartColorResult(999);
        this.listener.setStartDepthResult(999);
        this.listener.setStartIrResult(999);
        // What this log line shows depends on the callback's own toString.
        XlogHelper.logInfo("ASGCameraSelfTest","ASGCameraSelfTest.startCameraSelfTest 测试完成！\n result = "+listener.toString());
    }

    @Override
    public void runSelfTest()
    {
        // Does no work and never reads the listener, so results exist only after setCallback has
        // run.
        XlogHelper.logInfo("ASGCameraSelfTest","ASGCameraSelfTest.stopCameraSelfTest not supprot by now");
    }

}
