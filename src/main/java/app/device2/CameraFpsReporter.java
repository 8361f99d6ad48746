/*
 * Reports the color, depth and IR camera frame rates to ChainReporter at most once a minute.
 * reportFps posts a task that runs 5 seconds later. The task skips if less than a minute has
 * passed since lastReportTime, then reads the three rates from the observer and skips again if all
 * three are negative. Otherwise it records the time and sends the report asynchronously. All
 * callers share the one INSTANCE and therefore the one lastReportTime.
 */
package app.device2;

import android.os.SystemClock;

import app.camera.observer.CameraDataObserver;
import app.device.util.ThreadManager;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

/**
 * 相机FPS上报
 */
public class CameraFpsReporter {
    public static CameraFpsReporter getInstance(){
        return INSTANCE;
    }
    
    public static final CameraFpsReporter INSTANCE = new CameraFpsReporter();
    
    /**
     * Elapsed-realtime millis of the last report sent. Starting at 0 lets the first report through
     * once the device has been up for a minute.
     */
    public long lastReportTime = 0;

    public void reportFps(final CameraDataObserver observer) {
        if (observer == null) {
            XlogHelper.logErrorMessage("CameraFpsReport", "Face detect start, report fps observer null");
            return;
        }

        // The rate limit is checked when the task runs, not when it is posted. Several calls
        // within the 5-second delay each queue a task, and only those that find a minute has
        // passed will report.
        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                // 60 seconds
                if (SystemClock.elapsedRealtime() - lastReportTime < 60 * 1000) {
                    XlogHelper.logErrorMessage("CameraFpsReport", "Face detect start, report too fast");
                    return;
                }

                // Each getter is passed 5000; a negative result counts as a failed reading.
                final int colorFps = observer.getColorFrameState(5 * 1000);
                final int depthFps = observer.getDepthFrameState(5 * 1000);
                final int irFps = observer.getIrFrameState(5 * 1000);
                
                // A report still goes out when only some rates are negative, and those values are
                // sent as they are.
                if (colorFps < 0 && depthFps < 0 && irFps < 0) {
                    XlogHelper.logDebug("CameraFpsReport", "Face detect start, all fps fail retrieve");
                    return;
                }

                XlogHelper.logInfo("CameraFpsReport", "Face detect start, report color fps = "
                        + colorFps + ", depth fps = " + depthFps + ", ir fps = " + irFps);
                // The time is recorded before sending, so the next minute counts from here even if
                // the async send fails.
                lastReportTime = SystemClock.elapsedRealtime();
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo("faceapp.camera.data.fps", "", colorFps, depthFps, "", irFps,
                        "face_error");
                reporter.reportAsync();
            }
        }, 5 * 1000);
    }
}
