/*
 * Singleton that turns a requested silence-detect mode into calls on FaceEngine and records the
 * mode in effect, where SILENCE_MODE_UNKNOWN means stopped. Starting installs
 * SilenceRgbInterceptor and SilenceModeDispatcher on FaceEngine, and stopping removes them. After
 * either, syncModeToProxy pushes the new mode to the dispatcher. Both entry points are
 * synchronized on the instance, and SilenceDetectProxy.operateSilenceEngine picks which mode
 * string to pass.
 */
package d.d.v.silencedetect;

import android.text.TextUtils;

import face.engine.FaceEngine;
import d.d.v.log.XlogHelper;
import app.silence.intercept.SilenceRgbInterceptor;
import silence.processor.SilenceModeDispatcher;

public class SilenceDetectEngine {

    public String mCurrentSilenceDetectMode = "SILENCE_MODE_UNKNOWN";

    public static SilenceDetectEngine INSTANCE = new SilenceDetectEngine();

    public static SilenceDetectEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void startSilenceDetect(String targetMode) {
        XlogHelper.logInfo("SilenceDetectEngine",
                "[startSilenceDetect] " + targetMode);
        // Repeating the current mode does nothing, while switching modes (for example AUDIO_PLAY
        // to CAMERA_PRE_OPEN) re-runs the FaceEngine calls below without a stop in between.
        if (TextUtils.equals(targetMode, mCurrentSilenceDetectMode)) {
            XlogHelper.logInfo("SilenceDetectEngine",
                    "[startSilenceDetect] targetMode: " + targetMode + " mCurrentSilenceDetectMode: " + mCurrentSilenceDetectMode);
            return;
        }
        // While SilenceDetectProxy is hung up no mode can start; stopSilenceDetect has no such
        // gate.
        if (SilenceDetectProxy.getInstance().isHangUpActive()) {
            return;
        }
        FaceEngine.getInstance().setStateChecker(SilenceRgbInterceptor.getInstance());
        FaceEngine.getInstance().notifyStatus(SilenceModeDispatcher.getInstance());
        // The mode string is never passed to FaceEngine; it reaches other code only through
        // syncModeToProxy.
        mCurrentSilenceDetectMode = targetMode;
        FaceEngine.getInstance().stopFacePayDetect("SilenceDetectEngine");
        FaceEngine.getInstance().startSilenceDetect("SilenceDetectEngine");
        syncModeToProxy();
    }

    public final void syncModeToProxy() {
        SilenceModeDispatcher.getInstance().onSilenceModeChanged(mCurrentSilenceDetectMode);
    }

    public synchronized void stopSilenceDetect() {
        XlogHelper.logInfo("SilenceDetectEngine",
                "[stopSilenceDetect]");
        if (TextUtils.equals(mCurrentSilenceDetectMode, "SILENCE_MODE_UNKNOWN")) {
            XlogHelper.logWarnMessage("SilenceDetectEngine",
                    "[stopSilenceDetect] but mCurrentSilenceDetectMode: " + mCurrentSilenceDetectMode);
            return;
        }
        FaceEngine.getInstance().setStateChecker(null);
        FaceEngine.getInstance().notifyStatus(null);
        FaceEngine.getInstance().stopSilenceDetect("SilenceDetectEngine");
        mCurrentSilenceDetectMode = "SILENCE_MODE_UNKNOWN";
        syncModeToProxy();
    }

    public boolean isModeUnknown() {
        return TextUtils.equals(mCurrentSilenceDetectMode, "SILENCE_MODE_UNKNOWN");
    }

}
