/*
 * Base presenter for SDK-mode activities. It installs a LoginLogic as the recognize callback and
 * decides what to do with the shared camera on teardown. Release runs under the camera
 * controller's lock. Nothing is done once the camera is released, and otherwise the camera changes
 * only when no SDK-mode activity is still counted as started. Devices that can keep the camera
 * open are switched back to non-silent mode; on other devices the stream stops, and the camera
 * closes when its event handler reports that a reopen is needed.
 */
package face.sdk.presenter;

import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.camera2.CameraController;
import app.camera2.CameraOperateProxy;
import app.camera.model.CameraSupportInfo;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.codescan.CodeScannerController2;
import app.tts.IdentityParams;
import app.facepay.presenter.BelveLioPresenterImpl;

/**
 * SDK模式Activity控制逻辑的基类
 */
public class BaseSdkPresenter extends BelveLioPresenterImpl {

    /**
     * Sets as recognize callback a LoginLogic bound to the activity field and to this presenter. It
     * runs only after the parent constructor has finished.
     */
    public BaseSdkPresenter(BelveLioBaseActivity activity,
                            IdentityParams params) {
        super(activity, params);
        // LoginLogic keeps this presenter so it can read user info and the login response in the
        // union-id step and when filling the result map.
        super.setRecognizeCallback(new LoginLogic(this.activity, this));
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        XlogHelper.logInfo("BaseSdkPresenter", "onDestroy");
        // Holding the controller's lock makes the released check and the stop or close calls one
        // atomic unit for any other code that synchronizes on the same lock.
        synchronized (CameraController.getInstance().lock) {
            if (CameraController.getInstance().isReleased()) {
                XlogHelper.logInfo("BaseSdkPresenter",
                    "camera had released, don't operate after face pay");
                return;
            }
            closeCameraIfUnused();
        }
    }

    public final void closeCameraIfUnused() {
        // A count of zero or below means no SDK-mode activity is still started, so the camera can
        // be wound down; otherwise the method does nothing.
        if (ActivityTracker.getInstance().getSdkModeActivityStartCount() <= 0) {
            CameraSupportInfo cameraSupportInfo =
                CameraController.getInstance().getCameraSupportInfo("BaseSdkPresenter");
            if (cameraSupportInfo != null && cameraSupportInfo.isSupportAlwaysOpen) {
                XlogHelper.logInfo("BaseSdkPresenter",
                    "camera support always open, do nothing, just change mode to qrcode mode");
                // With always-open support the stream keeps running and only the silence flag is
                // cleared.
                CameraOperateProxy.getInstance().setCameraSilence("BaseSdkPresenter", false);
            } else {
                XlogHelper.logInfo("BaseSdkPresenter",
                    "device do not support camera always open, stop stream");
                CameraController.getInstance().stopStream("BaseSdkPresenter");
                if (CameraController.getInstance().getCameraEventHandler().isCameraNeedReopen()) {
                    XlogHelper.logInfo("BaseSdkPresenter", "camera need close, so close it");
                    CameraController.getInstance().closeCamera("BaseSdkPresenter");
                } else {
                    XlogHelper.logInfo("BaseSdkPresenter", "camera do not need close");
                }
            }
            // The scanner config update runs after either camera branch, but only when the
            // activity count check has passed.
            CodeScannerController2.getInstance().updateSdkConfigOnFaceDetectComplete("BaseSdkPresenter" + "onDestroy");
        }
    }
}
