/*
 * Keeps three requested flags (home-page audio play, pay-result audio play and camera pre-open
 * check) and turns each change into an engine mode. Activity starts, audio-stop requests, hang-up
 * and release all funnel into updateSilenceState. That method filters the flags through
 * SilenceDetectStrategy, stores them, and on a real change calls operateSilenceEngine to start or
 * stop SilenceDetectEngine. A volatile hang-up flag blocks engine starts until a non-main activity
 * starts. Face results and pre-open changes are broadcast to listeners held in copy-on-write sets,
 * so listeners may be added or cleared while a broadcast iterates.
 */
package d.d.v.silencedetect;

import android.app.Activity;

import d.d.v.log.XlogHelper;
import app.silence.feature.SilenceFeatureManager;
import app.silence.intercept.SilenceRgbInterceptor;
import silence.listener.FaceCheckListener;
import silence.listener.HangUpListener;
import app.device.util.SdkFlavor;
import com.tencent.wxpayface.pipeline.PipelineCommon;

import java.util.concurrent.CopyOnWriteArraySet;

public class SilenceDetectProxy {


    public CopyOnWriteArraySet<FaceCheckListener> mFaceCallbacks = new CopyOnWriteArraySet<>();

    public CopyOnWriteArraySet<HangUpListener> mPreOpenCallbacks = new CopyOnWriteArraySet<>();

    /**
     * These three flags are written only by updateSilenceState, and every call site in this class
     * holds the instance lock; updateSilenceState never stores both audio flags as true.
     */
    public boolean mHomeAudioRunning = false;
    public boolean payResultAudioRunning = false;
    public boolean mPreOpenCheckRunning = false;


    public SilenceDetectProxy() {
        XlogHelper.logInfo("SilenceDetectProxy", "[SilenceDetectProxy]");

    }

    public final static SilenceDetectProxy INSTANCE = new SilenceDetectProxy();

    public static SilenceDetectProxy getInstance() {
        return INSTANCE;
    }




    /**
     * Audio flags are passed through unchanged, so an activity start only switches pre-open on or
     * off, except for the mini-app container stop below.
     */
    public void updateForActivityStarted(Activity iActivity) {
        if (null == iActivity) {
            XlogHelper.logWarnMessage("SilenceDetectProxy",
                    "[updateSilenceDetectForPreOpenWhenActivityStarted] activity null");
            return;
        }
        if (!SdkFlavor.isOverseasMode()) {
            return;
        }
        String iActivityName = iActivity.getClass().getSimpleName();
        XlogHelper.logInfo("SilenceDetectProxy",
                "updateSilenceDetectForPreOpenWhenActivityStarted : "+iActivityName);
        boolean iIsLposOrMiniActivity = ActivityChecks.isLposOrMiniAppActivity(iActivityName);
        // Any activity other than MainActivity ends a hang-up, letting later engine starts through
        // again.
        if (!ActivityChecks.isMainActivity(iActivityName)) {
            clearHangUp();
        }
        boolean pHomePreOpen = SilenceDetectStrategy.getInstance().isPreOpenEnabled();
        XlogHelper.logInfo("SilenceDetectProxy",
                "[updateHomePreOpenSilenceDetect] homePreOpen: " + pHomePreOpen);
        synchronized (this) {
            // Pre-open is requested only on the payment-result page or an enabled mini-app
            // container, and only when the strategy allows pre-open.
            if (iIsLposOrMiniActivity && pHomePreOpen) {
                updateSilenceState(mHomeAudioRunning, payResultAudioRunning, true);
            } else {
                updateSilenceState(mHomeAudioRunning, payResultAudioRunning, false);
            }
        }
        // Runs after the pre-open update; for example, an enabled mini-app container with pre-open
        // allowed ends as (false, false, true), which gives CAMERA_PRE_OPEN. The container name
        // matches here even with mini apps disabled.
        if (ActivityChecks.isMiniAppContainerActivity(iActivityName)) {
            stopSilenceAudioPlay("SilenceDetectProxy MINI APP RUNNING");
        }
    }




    public void stopSilenceAudioPlay(String iReason) {
        XlogHelper.logInfo("SilenceDetectProxy",
                "[stopSilenceAudioPlay]: " + iReason);
        // Without the serial-scanner device check passing, the audio flags are left as they are.
        if (!SilenceDetectStrategy.getInstance().isDeviceSupported()) {
            XlogHelper.logWarnMessage("SilenceDetectProxy",
                    "stopSilenceDetect but not isSilenceAudioPlayDevice");
            return;
        }
        synchronized (this) {
            // Clears both audio flags but keeps the current pre-open flag.
            updateSilenceState(false, false, mPreOpenCheckRunning);
        }
    }

    // 挂起标记
    public volatile boolean hangUpActive = false;

    /**
     * 获取挂起状态
     */
    public boolean isHangUpActive() {
        return hangUpActive;
    }

    public void notifyNoPeopleFound() {
        for (FaceCheckListener pCallback : mFaceCallbacks) {
            if (null != pCallback) {
                // The no-people signal carries a null rect, so listeners must accept null.
                pCallback.onFaceCheck("FACE_CHECK_NO_PEOPLE_FOUND", null);
            }
        }
    }

    public final void operateSilenceEngine() {
        XlogHelper.logInfo("SilenceDetectProxy",
                "[operateSilenceEngine] mSilencePreOpenCheckRunning: " + mPreOpenCheckRunning + " mHomePageSilenceAudioPlayRunning: " + mHomeAudioRunning + " mLposResultPageAudioPlayRunning: " + payResultAudioRunning);
        if (!SilenceDetectStrategy.getInstance().isEngineSupported()) {
            XlogHelper.logWarnMessage("SilenceDetectProxy",
                    "[operateSilenceEngine] but not support open silence detect");
            SilenceDetectEngine.getInstance().stopSilenceDetect();
            return;
        }
        // Maps flags to a mode: pre-open with no audio gives CAMERA_PRE_OPEN, pre-open with audio
        // gives AUDIO_PLAY_WITH_CAMERA_PRE_OPEN, audio alone gives AUDIO_PLAY, and nothing
        // requested stops the engine.
        if (mPreOpenCheckRunning) {
            if (!mHomeAudioRunning && !payResultAudioRunning) {
                SilenceDetectEngine.getInstance().startSilenceDetect("SILENCE_MODE_CAMERA_PRE_OPEN");
            } else {
                SilenceDetectEngine.getInstance().startSilenceDetect("SILENCE_MODE_AUDIO_PLAY_WITH_CAMERA_PRE_OPEN");
            }

        } else {
            if (!mHomeAudioRunning && !payResultAudioRunning) {
                SilenceDetectEngine.getInstance().stopSilenceDetect();
            } else {
                SilenceDetectEngine.getInstance().startSilenceDetect("SILENCE_MODE_AUDIO_PLAY");
            }
        }
    }


    /**
     * release leaves the hang-up flag set, so engine starts stay blocked until clearHangUp runs.
     */
    public void release() {
        clearFaceCallbacks();
        hangUpAllSilenceDetect("SilenceDetectProxy release");
        synchronized (this) {
            // Needed because hangUpAllSilenceDetect returns early when already hung up, and would
            // then leave the flags untouched.
            updateSilenceState(false, false, false);
        }
        SilenceFeatureManager.getInstance().release();
    }

    public void clearHangUp() {
        XlogHelper.logInfo("SilenceDetectProxy", "[dropDownHangUp]");
        hangUpActive = false;
    }

    public void hangUpAllSilenceDetect(String iReason) {
        XlogHelper.logInfo("SilenceDetectProxy", "hangUpAllSilenceDetect: " + iReason);
        // Repeated hang-ups do nothing until clearHangUp resets the flag.
        if (hangUpActive) {
            return;
        }
        // The flag is set before the flags are reset, so any engine start reached during the reset
        // is already refused.
        hangUpActive = true;
        SilenceRgbInterceptor.getInstance().hangUp();
        synchronized (this) {
            updateSilenceState(false, false, false);
        }
    }

    public final void updateSilenceState(boolean iHomeAudioStart, boolean iPayResultAudioStart, boolean iPreOpenCheckStart) {
        // Each requested flag is forced false when its strategy switch is off; for example, a
        // home-audio request with home silence disabled becomes false.
        if (!SilenceDetectStrategy.getInstance().isSilenceDetectEnabled()) {
            iHomeAudioStart = false;
        }
        if (!SilenceDetectStrategy.getInstance().isResultPageEnabled()) {
            iPayResultAudioStart = false;
        }
        if (!SilenceDetectStrategy.getInstance().isPreOpenEnabled()) {
            iPreOpenCheckStart = false;
        }

        XlogHelper.logInfo("SilenceDetectProxy",
                "[updateSilenceDetectState] iHomeAudioRunning: " + iHomeAudioStart + " iPayResultAudioRunning: " + iPayResultAudioStart + " iPreOpenCheckRunning: " + iPreOpenCheckStart);
        // Requesting both audio modes at once is rejected without storing any flag.
        if (iHomeAudioStart && iPayResultAudioStart) {
            XlogHelper.logErrorMessage("SilenceDetectProxy",
                    "[updateSilenceAudioPlayStartState] don`t support iHomeAudioStart and iPayResultAudioStart both start");
            return;
        }
        boolean pStateChanged = true;
        // Flags are stored even when unchanged, but the engine is driven only on a real change,
        // which avoids repeated start and stop calls.
        if (iHomeAudioStart == mHomeAudioRunning && payResultAudioRunning == iPayResultAudioStart && iPreOpenCheckStart == mPreOpenCheckRunning) {
            XlogHelper.logInfo("SilenceDetectProxy",
                    "[updateSilenceAudioPlayStartState] state not changed");
            pStateChanged = false;
        }
        mHomeAudioRunning = iHomeAudioStart;
        payResultAudioRunning = iPayResultAudioStart;
        mPreOpenCheckRunning = iPreOpenCheckStart;
        if (pStateChanged) {
            operateSilenceEngine();
        }
    }

    public void notifyFaceResult(String iAlarm, PipelineCommon.YtRect iRect) {
        for (FaceCheckListener pCallback : mFaceCallbacks) {
            if (null != pCallback) {
                pCallback.onFaceCheck(iAlarm, iRect);
            }
        }
    }

    public void notifyCameraPreOpenChanged(String iReason, boolean iPreOpen) {
        XlogHelper.logInfo("SilenceDetectProxy",
                "[notifyCameraPreOpenChanged] user: " + iReason + " preOpen: " + iPreOpen);
        for (HangUpListener pCallback : mPreOpenCallbacks) {
            if (null != pCallback) {
                // iReason is used only for logging; listeners receive only the boolean.
                pCallback.onHangUpChanged(iPreOpen);
            }
        }
    }


    public void addPreOpenCallback(HangUpListener iCallback) {
        if (null != iCallback) {
            // Null is ignored, and the set drops a listener that is already present.
            mPreOpenCallbacks.add(iCallback);
        }
    }

    public synchronized void clearFaceCallbacks() {
        mFaceCallbacks.clear();
    }
};
