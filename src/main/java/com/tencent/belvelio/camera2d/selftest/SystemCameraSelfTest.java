/*
 * A placeholder camera self-test that fills every result field of the callback with 999 as soon as
 * the callback is set. runSelfTest only logs.
 */
package com.tencent.belvelio.camera2d.selftest;

import app.fw.upgrade.core.CameraSelfTest;
import d.d.v.log.XlogHelper;

public class SystemCameraSelfTest implements CameraSelfTest {
    public CameraSelfTestResult resultCallback;

    @Override
    public void setCallback(CameraSelfTestResult callback) {
        XlogHelper.logInfo("SystemCameraSelfTest", "startCameraSelfTest not supprot by now");
        resultCallback = callback;
        // The same marker goes into every open, timing, FPS, detach and start field, so callers
        // see one uniform value, not real measurements.
        int notSupprot = 999;
        // A null callback throws here, because it is used without a check.
        resultCallback.setOpenResult(notSupprot);
        resultCallback.setOpenTime(notSupprot);
        resultCallback.setFirstColorTime(notSupprot);
        resultCallback.setFirstDepthTime(notSupprot);
        resultCallback.setFirstIrTime(notSupprot);
        resultCallback.setColorAverageFPS(notSupprot);
        resultCallback.setDepthAverageFPS(notSupprot);
        resultCallback.setIrAverageFPS(notSupprot);
        resultCallback.setIsDetach(notSupprot);
        resultCallback.setStartColorResult(notSupprot);
        resultCallback.setStartDepthResult(notSupprot);
        resultCallback.setStartIrResult(notSupprot);
        // Logs the whole result after all fields are set.
        XlogHelper.logInfo("SystemCameraSelfTest", "startCameraSelfTest 测试完成！\n result = " + resultCallback.toString());
    }

    @Override
    public void runSelfTest() {
        XlogHelper.logInfo("SystemCameraSelfTest", "stopCameraSelfTest not supprot by now");
    }
}
