/*
 * When the task callback completes, opens the RK camera preview screen on top of whichever face
 * activity is currently in front.
 */
package com.tencent.belvelio.rk.preview;

import android.app.Activity;
import android.content.Intent;

import app.fw.upgrade.core.TaskCallback;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;

public class RKCameraDebugTest implements TaskCallback {
    @Override
    public void onComplete() {
        Activity topFaceActivity = ActivityTracker.getInstance().getTopFaceActivity();
        // With no face activity on top there is nothing to launch from, so the request is dropped
        // and nothing is logged.
        if (topFaceActivity != null) {
            XlogHelper.logInfo("RKCameraDebugTest", "打开RK摄像头检测，待RK提供activity！");
            topFaceActivity.startActivity(new Intent(topFaceActivity, RKExplorerActivity.class));
        }
    }
}
