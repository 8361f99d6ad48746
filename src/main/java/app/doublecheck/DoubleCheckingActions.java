/*
 * Runs one face double check for STATE_DOUBLE_CHECKING. onEnter shows the waiting dialog,
 * registers a DetectCallback with the face engine and schedules a timeout. Every ending goes
 * through onExit, which cancels the timeout, stops the check's detection and dismisses the dialog,
 * and only then reports to ActionCallback. A match shows the check mark for 500 ms before success;
 * a mismatch, a detection error or the timeout reports failure.
 */
package app.doublecheck;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.device.util.ThreadManager;
import app.resources.DimenRes;
import app.tts.CodeParams;
import d.d.v.log.XlogHelper;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;

import java.lang.ref.WeakReference;

public final class DoubleCheckingActions {

    private static final String TAG = "DoubleCheckingActions";

    /**
     * The Activity and dialog are held weakly, so each use checks get() for null and skips its
     * work when the object is gone.
     */
    public final WeakReference<Activity> activityRef;
    public final ActionCallback listener;
    public final CodeParams sessionConfig;
    public WeakReference<DoubleCheckDialog> dialogRef;
    public final int timeoutMillis; // 超时时间


    /**
     * Posted by onEnter with a timeoutMillis delay, and removed both on a successful detection and
     * in onExit. It fires only when no face result or error ended the check first.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logInfo(TAG, "[run] tiemout");
            exitWithFailure();
        }
    };
    /**
     * Created once per instance, so the same listener object is registered in startFaceDetect and
     * passed back to the engine in stopFaceDetect.
     */
    public final PipelineResultListener detectCallback = new DetectCallback(this);

    public DoubleCheckingActions(Activity activity, ActionCallback listener, CodeParams sessionConfig, int timeoutMillis) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        this.sessionConfig = sessionConfig;
        this.timeoutMillis = timeoutMillis;
    }

    public void onEnter() {
        XlogHelper.logInfo(TAG, "onEnter");
        showDialogWindow();
        startFaceDetect();
        ThreadManager.getInstance().postToMainThreadDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * Cancelling the timeout first stops a pending timeout from reporting a second failure after
     * this exit.
     */
    public void onExit() {
        XlogHelper.logInfo(TAG, "onExit");
        ThreadManager.getInstance().removeFromMainThread(timeoutTask);
        stopFaceDetect();
        hideDialogWindow();
    }

    /**
     * Cleanup runs before the listener, so the state machine's next state starts with detection
     * stopped and the dialog dismissed.
     */
    public void exitWithSuccess() {
        onExit();
        listener.onSuccess();
    }

    public void exitWithFailure() {
        onExit();
        listener.onFailed();
    }

    public void showDialogWindow() {
        XlogHelper.logInfo(TAG, "showDialogWindow");
        XlogHelper.logDebug(TAG, "开始展示弹窗");
        Activity activity = activityRef.get();
        if (activity == null) return;

        // The dialog sits at the top of the window, offset down by the wx350dp dimension. It is
        // shown only if the activity is not finishing, but dialogRef is set either way.
        dialogRef = new WeakReference<>(new DoubleCheckDialog(activity));
        DoubleCheckDialog dialog = dialogRef.get();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.TOP);
            layoutParams.y = (int) activity.getResources().getDimension(DimenRes.wx350dp);
            window.setAttributes(layoutParams);
            if (!activity.isFinishing()) {
                XlogHelper.logDebug(TAG, "showDialogWindow: suSilenceActivitySilenceActivityccess");
                dialog.show();
                dialog.startRotateAnimation();
            } else {
                XlogHelper.logErrorMessage(TAG, "showDialogWindow: fail: activity is finished!");
            }
        }
    }

    public void startFaceDetect() {
        XlogHelper.logInfo(TAG, "startFaceDetect");

        // 设置回调接口
        FaceEngine.getInstance().notifyResult(detectCallback);
        // 开启人脸检测
        FaceEngine.getInstance().startDetect(TAG);
    }

    public void stopFaceDetect() {
        XlogHelper.logInfo(TAG, "stopFaceDetect");

        // 移除回调接口
        FaceEngine.getInstance().forwardResult(detectCallback);
        // 停止人脸检测
        FaceEngine.getInstance().startDefaultDetect(TAG);
    }

    /**
     * Posted to the main thread because CompareResultTask calls this from a worker thread. A match
     * with a live dialog fades the check mark in over 500 ms and reports success 500 ms later. A
     * mismatch, or a null dialogRef, reports failure at once.
     */
    public void handleCompareResult(final boolean matched) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logInfo(TAG, "doDoubleCheckAfterCompareFeature: matched=" + matched);
                if (matched && dialogRef != null) {
                    DoubleCheckDialog dialog = dialogRef.get();
                    if (dialog != null) {
                        dialog.clearWaitingAnimation();
                        dialog.showArrowLogo(500);
                        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitWithSuccess();
                            }
                        }, 500L);
                    }
                } else {
                    exitWithFailure();
                }
            }
        });
    }

    public void hideDialogWindow() {
        XlogHelper.logInfo(TAG, "hideDialogWindow ");
        if (dialogRef != null) {
            DoubleCheckDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.clearWaitingAnimation();
                dialog.clearAnimations();
                dialog.dismiss();
            }
        }
    }


    public interface ActionCallback {
        void onSuccess();

        void onFailed();
    }

}
