/*
 * A task callback that opens SystemExplorerActivity once it completes. setImageProcessor hands the
 * processor and resolution to that activity through its static fields, which the activity's
 * onCreate reads. So it has to be called before the activity starts, or the activity shows no
 * previews.
 */
package com.tencent.belvelio.camera2d.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import camera.model.CameraDevice2;
import camera.model.CameraResolution;
import app.fw.upgrade.core.TaskCallback;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

public class SystemCameraDebugTest implements TaskCallback {
    @Override
    public void onComplete() {
        // Prefers starting from the top activity; if there is none, it falls back to the
        // application context.
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        if (activity != null) {
            XlogHelper.logInfo("SystemCameraDebugTest", "Open system camera explorer");
            activity.startActivity(new Intent(activity, SystemExplorerActivity.class));
        } else {
            XlogHelper.logErrorMessage("SystemCameraDebugTest", "Open system camera explorer, activity null");
            Context context = AppGlobal.getContext();
            // With neither an activity nor a context, nothing is opened.
            if (context == null) {
                return;
            }
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, SystemExplorerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setImageProcessor(CameraDevice2.ImageProcessor imageProcessorListener,
            CameraResolution cameraResolution) {
        XlogHelper.logInfo("SystemCameraDebugTest", "Open system camera explorer, set image processor");
        SystemExplorerActivity.imageProcessorListener = imageProcessorListener;
        SystemExplorerActivity.cameraResolution = cameraResolution;
    }
}
