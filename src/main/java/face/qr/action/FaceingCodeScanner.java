/*
 * Runs a time-limited QR scan on the facing camera while the face pipeline works, and hands
 * decoded text to ActionQRCodeDispatcher as source 6. It only acts in the main process and in SDK
 * or offline mode. A pipeline mode change starts the scan and pipeline completion stops it.
 * Scanning is a one-second task on the ThreadManager single thread that creates and starts a
 * CameraCodeScanner once the camera has been seen open three times. The scan stops after 20 such
 * ticks or 25 ticks in all.
 */
package face.qr.action;

import android.text.TextUtils;

import app.backscreen.listener.CodeListener;
import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device2.ProcessUtils3;
import app.face.pipeline.FaceEngineStateObserver;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineModeListener;
import scan.camera.CameraCodeScanner;

import java.util.concurrent.TimeUnit;

public class FaceingCodeScanner implements CodeListener, PipelineModeListener {
    private final static String TAG = "FaceingCodeScanner";
    private static FaceingCodeScanner instance = new FaceingCodeScanner();
    /**
     * Guards creation, start and teardown of decoder between the polling task and
     * stopActionCodeScan.
     */
    private Object lock = new Object();
    private CameraCodeScanner decoder;

    /**
     * Ticks since the scan started; the scan ends when this reaches 25.
     */
    private int timeCounter = 0;
    /**
     * Ticks on which the camera was open; the decoder starts from 3 and the scan ends at 20.
     */
    private int cameraOpenCounter = 0;
    private boolean isScanning = false;

    /**
     * Each run counts one tick and reposts itself a second later while the limits hold; e.g. with
     * the camera open from the first tick, start is called on ticks 3 to 20 and the scan stops on
     * tick 20, while a camera that never opens ends the scan on tick 25 with no decoder created.
     */
    private Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            if (CameraController.getInstance().isDeviceOpened()) { // first camera is opened...
                cameraOpenCounter++;
            }
            timeCounter++;
            if (cameraOpenCounter >= 3 && isScanning) {
                XlogHelper.logInfo(TAG, "detect qr code : mCameraOpenCounter : "
                        + cameraOpenCounter + " mTimeCounter : " + timeCounter);
                // isScanning is read again under the lock, so a scan stopped in the meantime does
                // not start the decoder.
                synchronized (lock) {
                    if (decoder == null) {
                        decoder = new CameraCodeScanner(FaceingCodeScanner.getInstance(), null, true);
                        decoder.init();
                    }
                    if (FaceEngine.getInstance().isRunning() && isScanning) {
                        decoder.start();
                    }
                }
            }

            // Ending through stopActionCodeScan also resets the counters and destroys the decoder.
            if (isScanning && cameraOpenCounter < 20 && timeCounter < 25) {
                ThreadManager.getInstance().postTaskOnSingleThreadDelay(scanTask, TimeUnit.SECONDS.toMillis(1));
            } else {
                stopActionCodeScan();
            }
        }
    };

    public static FaceingCodeScanner getInstance() {
        return instance;
    }

    public void registerListener() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (isScanScene()) {
            FaceEngineStateObserver.getInstance().addObserver(this);
        }
    }

    /**
     * Ignored while a scan runs, so repeated mode changes neither reset the counters nor post a
     * second task.
     */
    private void startActionCodeScan() {
        if (!isScanScene()) {
            return;
        }
        XlogHelper.logInfo(TAG, "[startActionCodeScan] current scene: " + SdkFlavor.getSdkName());
        XlogHelper.logInfo(TAG, "startActionCodeScan mIsScanning: " + isScanning);
        if (isScanning) {
            return;
        }
        XlogHelper.logInfo(TAG, "startActionCodeScan");
        timeCounter = 0;
        cameraOpenCounter = 0;
        isScanning = true;
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(scanTask, TimeUnit.SECONDS.toMillis(1));
    }

    /**
     * The task is removed before the decoder is torn down, and decoder is set to null so the next
     * scan creates a fresh one.
     */
    private void stopActionCodeScan() {
        XlogHelper.logInfo(TAG, "[stopActionCodeScan] >>>");
        timeCounter = 0;
        cameraOpenCounter = 0;
        isScanning = false;
        ThreadManager.getInstance().removeTaskOnSingleThread(scanTask);
        synchronized (lock) {
            if (decoder != null) {
                decoder.stop();
                decoder.destroy();
                decoder = null;
            }
        }
        XlogHelper.logInfo(TAG, "[stopActionCodeScan] <<<");
    }

    private boolean isScanScene() {
        return SdkFlavor.isSdkMode() || SdkFlavor.isOfflineMode();
    }

    @Override
    public void onCodeReceived(int status, String result, int type) {
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "onCodeScanResult: " + result);
        }
        if (status != 0 || TextUtils.isEmpty(result)) {
            return;
        }
        if (!isScanScene()) {
            return;
        }
        if (!FaceEngine.getInstance().isRunning()) {
            return;
        }
        // 6: code scanned by the facing camera
        ActionQRCodeDispatcher.getInstance().processActionCode(result, 6);
    }

    @Override
    public void onModeChanged(PipelineCommon.PipelineWorkMode curWorkMode) {
        XlogHelper.logInfo(TAG, "onFaceDetectStarted");
        startActionCodeScan();
    }

    @Override
    public void onComplete() {
        XlogHelper.logInfo(TAG, "onFaceDetectStopped");
        stopActionCodeScan();
    }
}
