/*
 * Runs a timed self-test of the three camera streams. open() tears down any earlier camera,
 * records the attached USB devices, creates an RKCamera and opens it asynchronously.
 * deviceStateListener.onOpenResult then sets up colour, depth and IR, counts frames per stream,
 * starts all three and posts a task that runs durationSec later, closes the camera, fills in
 * timings and averages, and reports through the callback. release() cancels that task and reports
 * early. Counters and timestamps are plain fields shared by open(), the frame listeners and the
 * delayed task.
 */
package app.camera.selftest;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.SystemClock;

import com.rk.cameracommon.DeviceStateListener;
import com.rk.cameracommon.RKCamera;
import com.rk.cameracommon.RKFrame;
import com.rk.cameracommon.RKStreamListener;
import com.rk.cameracommon.RKStreamType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * RKCamera自检
 */
public class CameraSelfTester {
    /**
     * 结果回调
     */
    public interface SelfTestCallback {
        /**
         * Receives the SelfTestResult instance created by the latest open(). It is reached from
         * the delayed task, from an open failure or from release(), so it may be partially filled.
         */
        void onResult(SelfTestResult iRKSelfTestResult);
    }

    /**
     * Used both to construct the RKCamera and to look up the USB service.
     */
    public Context          context;
    public RKCamera         camera;


    // 统计
    public int              colorFrameCount;
    public int              depthFrameCount;
    public int              irFrameCount;
    /**
     * openStartTime and openResultTime bracket the asynchronous open; their difference becomes
     * openTime.
     */
    public long             openStartTime;
    public long             openResultTime;
    /**
     * Base for the first-frame times of all three streams.
     */
    public long             streamStartTime;


    /**
     * Created in the constructor with no explicit Looper, so it is bound to the constructing
     * thread, which must have a Looper; the end-of-test task runs on that thread.
     */
    public Handler          handler;
    /**
     * Serves as both the test length and the FPS divisor: 10 seconds with 300 colour frames gives
     * an average of 30.
     */
    public int              durationSec;
    public SelfTestCallback callback;
    public SelfTestResult   result;

    public CameraSelfTester(Context iContext) {
        this.context = iContext;
        this.handler = new Handler();
    }

    /**
     * Counters and timestamps are reset first so a rerun does not add to the previous totals.
     */
    public void open(int iSeconds) {
        this.durationSec = iSeconds;
        this.colorFrameCount = 0;
        this.depthFrameCount = 0;
        this.irFrameCount = 0;
        this.openStartTime = 0;
        this.openResultTime = 0;
        this.streamStartTime = 0;
        // Dropping pending messages keeps an earlier run's end task from firing and closing the
        // camera this run creates.
        this.handler.removeCallbacksAndMessages(null);
        if (this.camera != null) {
            // color | depth | ir
            this.camera.stopStream(7);
            this.camera.close();
            this.camera.destroy();
            this.camera = null;
        }
        // Each run gets a fresh result object, so a callback that keeps the earlier object does
        // not see it overwritten.
        this.result = new SelfTestResult();
        result.setUsbDevices(listUsbDevices());
        camera = new RKCamera(context);
        // Taken before open() so that openTime includes the whole asynchronous open up to
        // onOpenResult.
        openStartTime = SystemClock.elapsedRealtime();
        camera.open(context, deviceStateListener);

    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels the pending end task so it cannot touch the camera after it is destroyed below.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // With no camera there is nothing to stop and no callback is made. This happens before any
        // open() and after the delayed task has already finished and cleared camera.
        if (this.camera == null) {
            return;
        }
        if (this.camera != null) {
            // color | depth | ir
            this.camera.stopStream(7);
            this.camera.close();
            this.camera.destroy();
            this.camera = null;
        }
        // Code 1 marks a run ended by release() rather than by the timer; other fields keep
        // whatever was gathered so far.
        if (this.result != null) {
            this.result.setSelfTestResult(1);
        }
        if (this.callback != null) {
            this.callback.onResult(this.result);
        }
    }

    /**
     * 列出当前所有的usb设备
     */
    public final UsbDevice[] listUsbDevices() {
        // Copies the values of getDeviceList into an array in the map's iteration order; with
        // nothing attached the array is empty.
        UsbManager usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceHashMap = usbManager.getDeviceList();
        UsbDevice[] devices = new UsbDevice[deviceHashMap.size()];
        int i = 0;
        Iterator<UsbDevice> iterator = deviceHashMap.values().iterator();
        while (iterator.hasNext()) {
            devices[i++] = iterator.next();
        }
        return devices;
    }

    /**
     * 设置回调
     */
    public void setCallback(SelfTestCallback iCallback) {
        this.callback = iCallback;
    }

    /**
     * 自检结果
     */
    public class SelfTestResult {
        /**
         * Overall outcome: 0 is set when the timer completes, 1 by release() and 2 when open
         * fails.
         */
        public int      selfTestResult;
        /**
         * Raw code passed to onOpenResult, where 0 means the open succeeded.
         */
        public int      openResult;
        public long     openTime;
        public UsbDevice[] usbDevices;

        public long     firstColorTime;
        public long     firstDepthTime;
        public long     firstIrTime;
        public int      colorAverageFps;
        public int      depthAverageFps;
        public int      irAverageFps;
        /**
         * Set to 1 once onDetach fires and never cleared within the same run.
         */
        public int      detached;

        /**
         * Set to 0 when the stream delivered at least one frame and to -1 when it delivered none;
         * on open failure all three hold the open error code.
         */
        public int startColorResult;
        public int startDepthResult;
        public int startIrResult;


        /**
         * Only the open fields are reset here; the other ints default to 0, so start results read
         * 0 until the run fills them.
         */
        public SelfTestResult() {
            this.openResult = 0;
            this.openTime = 0;
            this.usbDevices = null;
        }


        public void setStartColorResult(int startColorResult) {
            this.startColorResult = startColorResult;
        }

        public void setStartDepthResult(int startDepthResult) {
            this.startDepthResult = startDepthResult;
        }

        public void setStartIrResult(int startIrResult) {
            this.startIrResult = startIrResult;
        }

        public void setUsbDevices(UsbDevice[] usbDevices) {
            this.usbDevices = usbDevices;
        }

        public void setColorAverageFps(int colorAverageFps) {
            this.colorAverageFps = colorAverageFps;
        }

        public void setDepthAverageFps(int depthAverageFps) {
            this.depthAverageFps = depthAverageFps;
        }

        public void setIrAverageFps(int irAverageFps) {
            this.irAverageFps = irAverageFps;
        }

        public void setDetached(int detached) {
            this.detached = detached;
        }

        public void setFirstColorTime(long firstColorTime) {
            this.firstColorTime = firstColorTime;
        }

        public void setFirstDepthTime(long firstDepthTime) {
            this.firstDepthTime = firstDepthTime;
        }

        public void setFirstIrTime(long firstIrTime) {
            this.firstIrTime = firstIrTime;
        }

        public int getColorAverageFps() {
            return colorAverageFps;
        }

        public int getDepthAverageFps() {
            return depthAverageFps;
        }

        public int getIrAverageFps() {
            return irAverageFps;
        }

        public int getStartColorResult() {
            return startColorResult;
        }

        public int getStartDepthResult() {
            return startDepthResult;
        }

        public int getStartIrResult() {
            return startIrResult;
        }

        public int getDetached() {
            return detached;
        }

        public long getFirstDepthTime() {
            return firstDepthTime;
        }

        public long getFirstColorTime() {
            return firstColorTime;
        }

        public long getFirstIrTime() {
            return firstIrTime;
        }

        public void setSelfTestResult(int iSelfTestResult) {
            this.selfTestResult = iSelfTestResult;
        }

        public void setOpenResult(int iOpenResult) {
            this.openResult = iOpenResult;
        }

        public void setOpenTime(long iOpenTime) {
            this.openTime = iOpenTime;
        }

        public int getOpenResult() {
            return openResult;
        }

        public long getOpenTime() {
            return openTime;
        }

        public int getSelfTestResult() {
            return selfTestResult;
        }



        @Override
        public String toString() {
            return "RKSelfTestResult{" +
                    "selfTestResult=" + selfTestResult +
                    ", openResult=" + openResult +
                    ", openTime=" + openTime +
                    ", usbDevices=" + Arrays.toString(usbDevices) +
                    ", firstColorTime=" + firstColorTime +
                    ", firstDepthTime=" + firstDepthTime +
                    ", firstIrTime=" + firstIrTime +
                    ", colorAverageFPS=" + colorAverageFps +
                    ", depthAverageFPS=" + depthAverageFps +
                    ", irAverageFPS=" + irAverageFps +
                    ", isDetach=" + detached +
                    ", startColorResult=" + startColorResult +
                    ", startDepthResult=" + startDepthResult +
                    ", startIrResult=" + startIrResult +
                    '}';
        }
    }

    /**
     * Drives the test after camera.open(). onOpenResult either starts streaming and schedules the
     * end task, or reports failure at once.
     */
    public DeviceStateListener deviceStateListener = new DeviceStateListener() {
        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
            // Only flags the detach; counting and the pending end task carry on.
            if (result != null) {
                result.setDetached(1);
            }
        }

        @Override
        public void onOpenResult(int result) {
            // Recorded whatever the outcome, though only the success path turns it into openTime.
            openResultTime = SystemClock.elapsedRealtime();

            // The qualified name is needed because the parameter result shadows the field.
            if (CameraSelfTester.this.result != null) {
                CameraSelfTester.this.result.setOpenResult(result);
            }

            if (result == 0) {
                // camera is null if release() ran before the open finished; in that case nothing
                // is started and no end task is posted.
                if (camera != null) {
                    // stream types: 2 = color, 1 = depth, 4 = ir
                    camera.setFrameMode(RKStreamType.COLOR, 480, 640, 0, true);
                    // All three streams are set to the same 480x640 frame mode before the
                    // listeners are registered and the streams started.
                    camera.setFrameMode(RKStreamType.DEPTH, 480, 640, 0, true);
                    camera.setFrameMode(RKStreamType.IR, 480, 640, 0, true);
                    // 8-bit IR output matches the PIXEL_FORMAT_IR8BIT listener registered below.
                    camera.setOutput16BitIrData(false);

                    // Each listener only counts frames. It records the first frame's delay from
                    // streamStartTime, so a first colour frame 350 ms after start stores 350.
                    camera.registerStreamListener(RKStreamType.COLOR, RKCamera.PIXEL_FORMAT_RGB888, new RKStreamListener() {
                        @Override
                        public void onFrame(RKFrame iStream) {
                            colorFrameCount++;
                            if(colorFrameCount == 1) {
                                if (CameraSelfTester.this.result != null) {
                                    CameraSelfTester.this.result.setFirstColorTime(SystemClock.elapsedRealtime() - streamStartTime);
                                }
                            }
                        }
                    });
                    camera.registerStreamListener(RKStreamType.DEPTH, RKCamera.PIXEL_FORMAT_DEPTH, new RKStreamListener() {
                        @Override
                        public void onFrame(RKFrame iStream) {
                            depthFrameCount++;
                            if (depthFrameCount == 1) {
                                if (CameraSelfTester.this.result != null) {
                                    CameraSelfTester.this.result.setFirstDepthTime(SystemClock.elapsedRealtime() - streamStartTime);
                                }
                            }
                        }
                    });
                    camera.registerStreamListener(RKStreamType.IR, RKCamera.PIXEL_FORMAT_IR8BIT, new RKStreamListener() {
                        @Override
                        public void onFrame(RKFrame iStream) {
                            irFrameCount++;
                            if (irFrameCount == 1) {
                                if (CameraSelfTester.this.result != null) {
                                    CameraSelfTester.this.result.setFirstIrTime(SystemClock.elapsedRealtime() - streamStartTime);
                                }
                            }
                        }
                    });

                    // color | depth | ir
                    camera.startStream(7);

                    // Set after startStream returns, so first-frame times are measured from then.
                    streamStartTime = SystemClock.elapsedRealtime();

                    // 延迟N秒后，停止采集，停止检测，销毁设备
                    handler.postDelayed(new Runnable() {
                        // Runs durationSec * 1000 ms after posting, for example 5000 ms for a
                        // 5-second test, unless open() or release() removes it first.
                        @Override
                        public void run() {
                            camera.stopStream(7);
                            camera.close();
                            camera.destroy();
                            camera = null;

                            if (CameraSelfTester.this.result != null) {
                                // 平均采集速度=采集总帧数/采集总时间(秒)
                                CameraSelfTester.this.result.setSelfTestResult(0);
                                // Only this success path stores openTime; failure and release
                                // leave it at 0.
                                CameraSelfTester.this.result.setOpenTime(openResultTime - openStartTime);
                                // Integer division truncates, so 149 colour frames over 5 seconds
                                // gives 29.
                                CameraSelfTester.this.result.setColorAverageFps(colorFrameCount / durationSec);
                                CameraSelfTester.this.result.setDepthAverageFps(depthFrameCount / durationSec);
                                CameraSelfTester.this.result.setIrAverageFps(irFrameCount / durationSec);
                                // 0 when at least one frame arrived and -1 when none did, for each
                                // stream independently.
                                CameraSelfTester.this.result.setStartColorResult((colorFrameCount > 0) ? 0 : -1);
                                CameraSelfTester.this.result.setStartDepthResult((depthFrameCount > 0) ? 0 : -1);
                                CameraSelfTester.this.result.setStartIrResult((irFrameCount > 0) ? 0 : -1);
                            }
                            if (callback != null) {
                                callback.onResult(CameraSelfTester.this.result);
                            }
                        }
                    }, durationSec * 1000);
                }
            } else {
                // On failure the open error code is copied into all three start results. The
                // camera object is left in place, so a later release() still closes it and calls
                // the callback again with code 1.
                if (CameraSelfTester.this.result != null) {
                    CameraSelfTester.this.result.setSelfTestResult(2);
                    CameraSelfTester.this.result.setStartColorResult(result);
                    CameraSelfTester.this.result.setStartDepthResult(result);
                    CameraSelfTester.this.result.setStartIrResult(result);
                }
                if (callback != null) {
                    callback.onResult(CameraSelfTester.this.result);
                }
            }
        }
    };
}
