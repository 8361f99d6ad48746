/*
 * Decodes codes from camera frames. While scanning is started and no decode is running, onFrame
 * converts a frame to 8-bit gray in a shared buffer and submits a DecodeTask to a single decode
 * thread. The task runs the Qbar decoder, and handleResults forwards the first non-empty result to
 * the callback with result type 2 and reports it. DetectState guards init, start and stop against
 * repeats; init must run before start and before frames arrive, since it creates the timer and
 * counter they use. In facing-action mode only frames are taken and scanning stops after one
 * decoded frame.
 */
package scan.camera;

import android.graphics.Point;
import android.text.TextUtils;

import com.tencent.qbar.QbarNative.QBarResult;
import com.tencent.youtu.YtSDKKitInterface;

import app.backscreen.listener.CodeListener;
import app.camera.model.CameraStateListener;
import app.camera.model.FrameListener;
import app.camera2.CameraController;
import app.camera2.CameraOperateProxy;
import app.codescan.ScannerConfig;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.ThreadManager;
import app.device2.ElapsedTimer;
import app.device2.FpsCounter;
import app.device2.ImageSaver;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import camera.model.FrameData;
import decoder.LogSink;
import decoder.QbarDecoder;
import scan.AbstractScanner;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CameraCodeScanner extends AbstractScanner implements FrameListener, CameraStateListener {

    private static final String TAG = "CameraCodeScanner";
    /**
     * Counts every frame seen since creation, decoded or not; it is logged with each result.
     */
    public long lapseFrameCount = 0;
    /**
     * Counts the frames actually handed to the decoder; it only grows in onFrame when a task is
     * submitted.
     */
    public long noQrFrameCount = 0;
    public FpsCounter frameCounter;
    public ElapsedTimer lapseTimer;
    /**
     * Gray image shared by all decode tasks, one byte per pixel, reused while the frame size stays
     * the same.
     */
    public byte[] grayFrame;
    public DecodeTask decodeTask;
    /**
     * Single non-daemon worker at normal priority; the queue has no bound, but onFrame only
     * submits once the last decode is done, so tasks do not pile up.
     */
    public ThreadPoolExecutor decodeExecutor = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, CameraCodeScanner.class.getSimpleName());
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }
                    if (thread.getPriority() != Thread.NORM_PRIORITY) {
                        thread.setPriority(Thread.NORM_PRIORITY);
                    }
                    return thread;
                }
            });
    public Future decodeFuture;
    /**
     * Static, so it applies to every instance; init forces it off in release or non-debug builds.
     */
    public static boolean sSaveResultImage = false;
    public boolean mIsForFacingActionScan = false;
    public LogSink decodeLogger = new LogSink() {
        @Override
        public void d(String tag, String msg) {
            XlogHelper.logDebug(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            XlogHelper.logErrorMessage(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            XlogHelper.logInfo(tag, msg);
        }
    };

    public CameraCodeScanner(CodeListener scanner, ScannerConfig.ScanOptions listener) {
        this(scanner, listener, false);
    }

    public CameraCodeScanner(CodeListener scanner, ScannerConfig.ScanOptions listener,boolean isForFacingActionScan) {
        super(scanner, listener);
        mIsForFacingActionScan = isForFacingActionScan;
    }

    /**
     * Only the first result counts: true when it exists and has non-empty data, whatever later
     * entries hold.
     */
    public final boolean hasValidResult(QBarResult[] results) {
        if (results == null) {
            return false;
        }
        if (results.length < 1) {
            return false;
        }
        if (results[0] == null || TextUtils.isEmpty(results[0].data)) {
            return false;
        }
        return true;
    }

    @Override
    public void init() {
        XlogHelper.logInfo(TAG, "CameraCodeScanner init, mIsOpenCodeBar : " + GlobalSettings.isLposCodeBarSupport());
        // The decoder is initialised only in the main process, and on every init call, even before
        // the repeat check below.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            QbarDecoder.getInstance().init(AppGlobal.getContext(), decodeLogger, GlobalSettings.isLposCodeBarSupport());
        }

        if (state.isInitialized()) {
            return;
        }
        state.init();

        // Counter and timer are created together on the first init; start and onFrame use them
        // without null checks.
        if (frameCounter == null) {
            frameCounter = new FpsCounter("CameraCodeScannerFrameCounter", 10, 60000L);
            lapseTimer = new ElapsedTimer();
            if (AppModuleProxy.getApi().isRelease() || !AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo(TAG, "外发版本或者非测试版本，均强关闭存储二维码图片");
                sSaveResultImage = false;
            }
        }
    }


    @Override
    public void start() {
        if (state.isStarted()) {
            return;
        }

        XlogHelper.logInfo(TAG, "startDetect, mIsForFacingActionScan: " + mIsForFacingActionScan);
        state.start();

        CameraController.getInstance().addDataListener(this);
        // In facing-action mode the camera state listener, silence setting and data dispatch are
        // left untouched; only frames are taken.
        if (!mIsForFacingActionScan) {
            CameraController.getInstance().addCameraStateListener(TAG, this);
            CameraOperateProxy.getInstance().setCameraSilence(TAG, false);
            //扫码的时候数据分发打开
            CameraController.getInstance().setDataDispatcherEnable(true);
        }
        // Starts timing for the elapsed-time figure logged with each result.
        lapseTimer.start();
    }


    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void onError(int errorCode, String msg) {
        XlogHelper.logInfo(TAG, "onDeviceOpened errorCode: " + errorCode + " msg : " + msg + " isForActionScan: "+mIsForFacingActionScan);
        // Error 271378583 is ignored; any other error goes to the callback on a pool thread as
        // result code 271378577, with the message and code joined by a space, e.g. "busy 5".
        if (errorCode != 271378583) {
            ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    notifyResult(271378577, msg+" "+ errorCode, 2);
                }
            });

        }
    }

    @Override
    public void onFrame(FrameData frame) {
        frameCounter.tick();
        lapseFrameCount++;
        // Frames arriving while a decode is still running are dropped, so the decoder sees one
        // frame at a time and grayFrame is not overwritten mid-decode.
        if (state.isStarted() && (decodeFuture == null || decodeFuture.isDone())) {
            noQrFrameCount++;
            decodeTask = new DecodeTask(frame.data, new Point(frame.width, frame.height));
            decodeFuture = decodeExecutor.submit(decodeTask);
        }
    }

    /**
     * Runs on the decode thread.
     */
    public void handleResults(QBarResult[] results) {
        // The started check drops a result that finishes after stop.
        if (hasValidResult(results) && state.isStarted()) {
            XlogHelper.logInfo(TAG, "afterDecode, result size : " + results.length
                    + ", code type: " + results[0].typeName
                    + ", charset : " + results[0].charset + " mIsForFacingActionScan: "+mIsForFacingActionScan);
            XlogHelper.logInfo(TAG, "after decode, mLapseFrameCount : " + lapseFrameCount
                    + " mNoQRcodeFrameCount : " + noQrFrameCount
                    + " mLpaseTime : " + lapseTimer.elapsedMs() + " ms");
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.lpos.code.scan.result.type", "", 0, 0, "SUCCESS" + results[0].typeName, 0L, "face_run");
            reporter.reportAsync();
            notifyResult(0, results[0].data, 2);
            if (sSaveResultImage && AppModuleProxy.getApi().isDebug()) {
                ImageSaver.saveImage(grayFrame, decodeTask.frameSize.x, decodeTask.frameSize.y, "/sdcard/code-result.jpg");
            }
        }
        // Stops after every decoded frame in facing-action mode, whether or not a code was found.
        if (mIsForFacingActionScan) {
            XlogHelper.logInfo(TAG, "当前模式为facing action scan模式，所以停止扫码，只进行单帧识别");
            stop();
        }
    }

    @Override
    public void stop() {
        if (state.isStopped()) {
            return;
        }
        state.stop();

        XlogHelper.logInfo(TAG, "stopDetect, mIsForFacingActionScan : "+mIsForFacingActionScan);
        // Frame delivery ends here; in normal mode the stream listener under TAG is removed as
        // well.
        CameraController.getInstance().removeDataListener(this);
        if (!mIsForFacingActionScan) {
            //非facing action scan模式时,调用removeStreamListener
            CameraController.getInstance().removeStreamListener(TAG);
        }
    }


    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onDone() {
    }

    public void destroy() {
        XlogHelper.logInfo(TAG, "destroy");
        state.reset();
        // Shutdown lets a running decode finish but makes any later submit from onFrame throw
        // RejectedExecutionException.
        decodeExecutor.shutdown();
    }

    /**
     * Conversion happens in the constructor, on the thread that delivered the frame; only the
     * decoding runs on the executor.
     */
    public class DecodeTask implements Runnable {

        public Point frameSize;

        public DecodeTask(byte[] frame, Point frameSize) {
            // The buffer is reallocated when the pixel count changes, e.g. 640x480 needs 307200
            // bytes.
            if (grayFrame == null || grayFrame.length != frameSize.x * frameSize.y) {
                grayFrame = new byte[frameSize.x * frameSize.y];
            }
            this.frameSize = frameSize;
            YtSDKKitInterface.convertRgb2Gray8(frame, frameSize.x, frameSize.y, grayFrame);
        }

        @Override
        public void run() {
            // Rechecked because stop may run between submit and execution.
            if (state.isStarted()) {
                QBarResult[] results = QbarDecoder.getInstance().decode(grayFrame, frameSize);
                handleResults(results);
            }
        }
    }


}
