/*
 * Launches ImiExplorerActivity when a task completes. It starts from the top tracked activity if
 * there is one. Otherwise it uses the application context, which needs FLAG_ACTIVITY_NEW_TASK
 * because that context is not an activity. If neither is available, nothing is launched.
 */
package com.tencent.belvelio.drarelio.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.lifecycle.ActivityTracker;
import app.fw.upgrade.core.TaskCallback;
import app.device.util.AppGlobal;

public class ImiCameraDebugTest implements TaskCallback {
    @Override
    public void onComplete() {
        Activity activity = ActivityTracker.getInstance().getTopFaceActivity();
        if (activity != null) {
            activity.startActivity(
                    new Intent(activity, ImiExplorerActivity.class)
            );
            return;
        }
        Context ctx = AppGlobal.getContext();
        if (ctx == null)
            return;
        ctx.startActivity(
                new Intent(ctx, ImiExplorerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
}
