/*
 * Task callback that, once its task completes, opens the ASJExplorerActivity camera preview from
 * whichever activity ActivityTracker reports as current, and does nothing when no activity is
 * current.
 */
package com.tencent.belvelio.asg.preview;

import android.app.Activity;
import android.content.Intent;

import app.fw.upgrade.core.TaskCallback;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;

public class ASGCameraDebugTest implements TaskCallback {

    @Override
    public void onComplete() {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if(activity != null){
            XlogHelper.d("ASGCameraDebugTest", "打开ASG摄像头检测，待ASG提供activity！");
            Intent intent = new Intent(activity, ASJExplorerActivity.class);
            activity.startActivity(intent);
        }
    }
}
