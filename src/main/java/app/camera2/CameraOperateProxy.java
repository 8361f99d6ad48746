/*
 * Decides, for each foreground page, whether to open the shared camera and which home-page camera
 * mode to apply, combining the page type with a pre-open flag. The flag follows hang-up callbacks
 * from the silence detector and the pre-open setting of its strategy. A real change of the flag
 * re-evaluates the current foreground activity. Both callers of page evaluation first require
 * overseas mode, the main process and an activity on the front screen. Page evaluation and flag
 * updates are synchronized on the instance so they don't interleave.
 */
package app.camera2;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.belvelio.utils.ActivityUtil;

import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.proxy.MiniAppModuleProxy;
import d.d.v.silencedetect.ActivityChecks;
import d.d.v.silencedetect.SilenceDetectProxy;
import d.d.v.silencedetect.SilenceDetectStrategy;
import silence.listener.HangUpListener;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;

public class CameraOperateProxy implements HangUpListener, SilenceDetectStrategy.ConfigListener {
    /**
     * Created when the class loads. The constructor registers it with the silence detector and its
     * strategy, so callbacks can arrive before `getInstance` is first called.
     */
    public static final CameraOperateProxy INSTANCE = new CameraOperateProxy();
    /**
     * Whether the home page may run pre-detection. It is set by hang-up callbacks and by
     * main-activity evaluation, and read by every page decision.
     */
    public boolean mAllowPreOpen = false;

    public CameraOperateProxy() {
        SilenceDetectProxy.getInstance().addPreOpenCallback(this);
        SilenceDetectStrategy.getInstance().addConfigListener(this);
    }

    public static CameraOperateProxy getInstance() {
        return INSTANCE;
    }

    public void setCameraSilence(String gateway, boolean preCallInNfc) {
        CameraOperateUtils.operateCameraMode(gateway, preCallInNfc);
    }

    @Override
    public void onConfigChanged() {
        // No change while a hang-up is active. Otherwise a disabled pre-open setting forces the
        // flag false, which re-evaluates the page only if the flag was true before. Enabling the
        // setting changes nothing here.
        if (SilenceDetectProxy.getInstance().isHangUpActive()) {
            XlogHelper.logInfo("CameraOperateProxy", "[onSilenceConfigChanged] isHangUpByFacePay");
        } else if (!SilenceDetectStrategy.getInstance().isPreOpenEnabled()) {
            XlogHelper.logInfo("CameraOperateProxy", "[onSilenceConfigChanged] closed pre open");
            onHangUpChanged(false);
        }
    }

    public void onPageStart(Activity activity) {
        XlogHelper.logWarnMessage("CameraOperateProxy", "[operateCameraModeAutoForAutoStartWhenPageOnStart]");
        if (activity != null && SdkFlavor.isOverseasMode() && ActivityUtil.isOnFrontScreen(activity) && ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            String activityName = activity.getClass().getSimpleName();
            XlogHelper.logInfo("CameraOperateProxy", "[operateCameraModeAutoForAutoStartWhenPageOnStart], activityName: " + activityName);
            onPageStateChanged(activityName);
        }
    }

    /**
     * Matching pages open the camera and apply the home mode with the current flag. Mini-app
     * containers open it and apply home mode only for a first-screen mini app, otherwise pre-open.
     * The main activity opens it and copies the pre-open setting into the flag. Upgrade and
     * inspection pages leave the camera alone. Any other page pre-opens, and setting pages open
     * the camera first.
     */
    public final synchronized void onPageStateChanged(String activityName) {
        XlogHelper.logInfo("CameraOperateProxy", "[onPageOrSilenceStateChanged] activityName: " + activityName + " mAllowPreOpen: " + this.mAllowPreOpen);
        if (!TextUtils.isEmpty(activityName)) {
            if (ActivityChecks.isLposActivity(activityName)) {
                CameraController.getInstance().open("CameraOperateProxy");
                CameraOperateUtils.operateHomePageCamera(this.mAllowPreOpen);
            } else if (ActivityChecks.isMiniAppContainerActivity(activityName)) {
                CameraController.getInstance().open("CameraOperateProxy");
                if (MiniAppModuleProxy.getInstance().isFirstScreenMiniAppRunning()) {
                    XlogHelper.logInfo("CameraOperateProxy", "首屏小程序运行中");
                    CameraOperateUtils.operateHomePageCamera(this.mAllowPreOpen);
                } else {
                    XlogHelper.logInfo("CameraOperateProxy", "非首屏小程序运行");
                    CameraOperateUtils.preOpenHomePageCamera();
                }
            } else if (ActivityChecks.isMainActivity(activityName)) {
                CameraController.getInstance().open("CameraOperateProxy");
                if (SilenceDetectStrategy.getInstance().isPreOpenEnabled()) {
                    XlogHelper.logInfo("CameraOperateProxy", "[onPageOrSilenceStateChanged] home page open pre detect");
                    // Writing the flag here does not trigger re-evaluation, unlike
                    // `onHangUpChanged`.
                    this.mAllowPreOpen = true;
                } else {
                    XlogHelper.logWarnMessage("CameraOperateProxy", "[onPageOrSilenceStateChanged] home page not open pre detect");
                    this.mAllowPreOpen = false;
                }
                CameraOperateUtils.removeTimeOutDropDownTask();
            } else if (ActivityChecks.isTorroVexActivity(activityName)) {
                XlogHelper.logInfo("CameraOperateProxy", "固件升级界面 不接管摄像头");
            } else if (ActivityChecks.isInspectActivity(activityName)) {
                XlogHelper.logInfo("CameraOperateProxy", "设备自检界面 不接管摄像头");
            } else {
                if (ActivityChecks.isSettingActivity(activityName)) {
                    XlogHelper.logInfo("CameraOperateProxy", "设置界面启动时，打开相机，规避由调试界面返回后，相机未开启");
                    CameraController.getInstance().open("CameraOperateProxy");
                }
                CameraOperateUtils.preOpenHomePageCamera();
            }
        }
    }

    @Override
    public void onHangUpChanged(boolean isHangUp) {
        XlogHelper.logWarnMessage("CameraOperateProxy", "[onPreOpenProcessorResult] allowPreOpen: " + isHangUp);
        // Unchanged values are ignored. On a real change, `onPreOpenStateChanged` can call the
        // synchronized `onPageStateChanged` on this thread, which re-enters the monitor it already
        // holds.
        synchronized (this) {
            if (isHangUp != this.mAllowPreOpen) {
                this.mAllowPreOpen = isHangUp;
                onPreOpenStateChanged();
            }
        }
    }

    /**
     * Nothing happens outside overseas mode, outside the main process, or when the tracked
     * activity is missing or not on the front screen.
     */
    public final void onPreOpenStateChanged() {
        XlogHelper.logInfo("CameraOperateProxy", "[onPreOpenStateChanged] mAllowPreOpen: " + this.mAllowPreOpen);
        if (SdkFlavor.isOverseasMode() && ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (currentActivity != null && ActivityUtil.isOnFrontScreen(currentActivity)) {
                onPageStateChanged(currentActivity.getClass().getSimpleName());
            }
        }
    }
}
