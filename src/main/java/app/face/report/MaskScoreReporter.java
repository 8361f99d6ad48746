/*
 * Sends one chain report per valid mask score. The report combines the score and whether a mask
 * was found with the mask-check and mask-intercept switches read from the engine's last pipeline
 * config.
 */
package app.face.report;

import com.tencent.wxpayface.configs.base.PipelineBaseConfig;

import face.engine.FaceEngine;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;

/**
 * 口罩分数上报器
 * 口罩是否拦截
 * 口罩拦截逻辑是否开启
 */

public class MaskScoreReporter {

    public static void reportMaskScore(float maskScore, boolean hasMask, boolean maskIntercept, String optImgId) {
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug("BreathingMaskInterceptR", "reportMaskDetectScore : " + maskScore);
        }
        // 这里需要过滤下合法浮点数等
        if (!FaceDetectReporter.isValidScore(maskScore)) {
            return;
        }
        PipelineBaseConfig payConfigs = FaceEngine.getInstance().getPayConfigs();
        boolean useMaskCheck = false;
        // Defaults used when no config is loaded: mask check off, intercept on.
        boolean useMaskIntercept = true;
        if (payConfigs != null) {
            useMaskCheck = payConfigs.getLastConfig().getUseMaskCheck();
            useMaskIntercept = payConfigs.getLastConfig().getMaskInterceptEnable();
        }
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("face.app.breathing.mask.detect.score");
        // Scaled by 10000 and truncated, so 0.25 is sent as 2500.
        int iScore = (int) (maskScore * 10000);
        chainReporter.setErrorCode(iScore);
        chainReporter.setBsErrorCode(hasMask ? 1 : 0);
        // Switches are sent as "YES" or "NO" strings; the caller's own intercept flag goes in the
        // second extra value.
        chainReporter.setAppSession(useMaskCheck ? "YES" : "NO");
        chainReporter.setExtValue1(useMaskIntercept ? "YES" : "NO");
        chainReporter.setExtValue2(maskIntercept ? "YES" : "NO");
        chainReporter.setContext(optImgId);
        chainReporter.reportAsync();
    }

}
