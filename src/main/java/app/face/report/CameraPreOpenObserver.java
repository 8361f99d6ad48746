/*
 * Tracks, through a shared singleton, whether the camera was pre-opened. onPreOpenChanged stores
 * the latest state, and reportPreOpenHint later sends that state as a chain report, but only when
 * the pre-open feature is enabled.
 */
package app.face.report;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import d.d.v.silencedetect.SilenceDetectStrategy;

/**
 * 用于监控是否预打开了摄像头的观察者
 */
public class CameraPreOpenObserver {

    /**
     * Eagerly created singleton; getInstance only returns it.
     */
    public static final CameraPreOpenObserver INSTANCE = new CameraPreOpenObserver();

    /**
     * This is a plain field: the last value set by onPreOpenChanged is what gets reported. Nothing
     * is reported unless pre-open is enabled in SilenceDetectStrategy.
     */
    public boolean preOpen = false;

    public static CameraPreOpenObserver getInstance() {
        return INSTANCE;
    }

    public void onPreOpenChanged(boolean preOpen) {
        XlogHelper.logInfo("CameraPreOpenObserver", "[preOpenChanged] isPreOpen: " + preOpen);
        this.preOpen = preOpen;
    }

    /**
     * 上报是否已经预打开了摄像头
     */
    public void reportPreOpenHint () {
        if (SilenceDetectStrategy.getInstance().isPreOpenEnabled()) {
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("silence.camera.pre.open.hint.result");
            // Error code 1 means the camera was pre-opened and 0 means it was not; the home
            // pre-open switch value goes along as a string.
            chainReporter.setErrorCode(preOpen ? 1 : 0);
            chainReporter.setExtKey2Object("camera_pre_open_switch", String.valueOf(SilenceDetectStrategy.getInstance().mOpenHomeCameraPreOpen));
            chainReporter.reportAsync();
            XlogHelper.logInfo("CameraPreOpenObserver", "[onStartFacePayDetect] hint result: " + preOpen);
        }
    }
}
