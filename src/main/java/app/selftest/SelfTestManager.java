/*
 * Runs a timed self-test of an ImiNect camera. It opens the device, starts a color stream plus
 * either a depth+IR or a depth-only stream, and counts frames on reader threads for a set time. It
 * then reports timings, SDK status codes and frame rates through a SelfTestCallback. The public
 * entry points and the SDK listener callbacks mostly post numbered messages to one HandlerThread,
 * where MessageHandler turns each code into a call on the manager, so stream start/stop, teardown
 * and callbacks run one at a time on that thread. FrameReader threads post a delayed stop message
 * once their first frame arrives, and each handled stop ORs a bit into completedStreams; when it
 * equals requiredStreams, the finish message is posted. The flags starting, streaming and closing
 * decide which calls are accepted, and a disconnect or an open failure can end the run early
 * through the same finish callback.
 */
package app.selftest;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDevice.ImiStreamType;
import com.drarelio.api.iminect.ImiDeviceState;
import com.drarelio.api.iminect.ImiErrorCode;
import com.drarelio.api.iminect.ImiLog;
import com.drarelio.api.iminect.ImiNect;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfTestManager implements ImiDevice.OpenDeviceListener, ImiDevice.DeviceStateListener {
    /**
     * Written on the handler thread and read from caller threads (closeSelfTest polls starting),
     * hence volatile. starting spans startSelfTest until streams start or the run ends; closing
     * spans a release in flight.
     */
    public volatile boolean streaming = false, closing = false, starting = false;
    /**
     * Single looper thread on which every numbered message, and so every callback to
     * SelfTestCallback, is processed.
     */
    public HandlerThread handlerThread = null;
    /**
     * One reader per running stream; the IR, DEPTH and DEPTH_IR readers all share the depthStream
     * field.
     */
    public FrameReader colorStream = null, depthStream = null;
    public static SelfTestManager instance = null;
    public MessageHandler handler = null;
    public SelfTestResult result = null;
    public SelfTestCallback callback = null;
    /**
     * Bit masks built from ImiStreamType.toNative(). For a COLOR plus DEPTH_IR run, required holds
     * both bits and the run finishes once both stop messages have ORed their bits into completed.
     */
    public int requiredStreams = 0, completedStreams = 0;

    /**
     * Wall-clock milliseconds taken just before the open or stream start; openDuration and
     * first-frame latencies are measured from these.
     */
    public long selfTestOpenStart = 0L;
    public long colorStartTime = 0L;
    public long depthStartTime = 0L;
    public long irStartTime = 0L;
    /**
     * In seconds, as passed to startSelfTest; multiplied by 1000 wherever it becomes a delay.
     */
    public long selfTestDuration = 0L;

    /**
     * A new instance is created by each startSelfTest and handed to onFinished; -1 in the timing
     * and status fields means the value was never measured.
     */
    public static class SelfTestResult {
        public boolean disconnected = false;
        public long openDuration = -1;
        public long colorFirstFrameTime = -1;
        public long depthFirstFrameTime = -1;
        public long irFirstFrameTime = -1;
        /**
         * Set to 0 once streams start; on an open failure it instead holds the negated digits of
         * the failure text, via parseSerialNumber.
         */
        public int serialNum = -1;
        public boolean colorOk, irOk, depthOk;
        public boolean streamsStarted;
        /**
         * Time spent inside the startStream call itself, not time to first frame.
         */
        public long colorElapsedTime, depthElapsedTime, irElapsedTime;
        /**
         * Return codes of startStream, where 0 means success; irStatus is set to 999 when only
         * depth is tested.
         */
        public int colorStatus = -1, irStatus = -1, depthStatus = -1;
        /**
         * USB devices present when the run started, later scanned by hasSupportedDevice to choose
         * the depth stream type.
         */
        public HashMap<String, UsbDevice> availableDevices = null;

        /**
         * Rounded frames per second, filled in only when that stream's stop message is handled
         * with a reader present.
         */
        public long colorFPS = 0, depthFPS = 0, irFPS = 0;
    }

    public interface SelfTestCallback {
        void onReleased();

        void onFinished(SelfTestResult ret);

        void onStarted();
    }

    /**
     * Maps message codes to manager calls: 0 start, 1 release, 2 finished, 3 open ok, 4 open
     * failed, 5 start stream, 6 close, 7 stop, 8 stream stop.
     */
    public class MessageHandler extends Handler {
        public final SelfTestManager manager;

        /**
         * The weak reference is resolved once, so the final field then holds the manager directly
         * for the handler's lifetime.
         */
        public MessageHandler(Looper l, WeakReference<SelfTestManager> ref) {
            super(l);
            manager = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the reference was already cleared at construction, every message is silently
            // dropped.
            if (manager != null) {
                switch (msg.what) {
                    case 0: //self test start, notify listener
                    case 1: //self test release, notify listener
                    case 2: //self test finished, notify listener
                        SelfTestManager.handleCallbackMessage(manager, msg.what);
                        break;
                    case 3: //self test open device successfully
                        SelfTestManager.handleOpenSuccess(manager);
                        break;
                    case 4: //self test open device failed
                        SelfTestManager.handleOutputMessage(manager, (String) msg.obj);
                        break;
                    case 5: //start stream
                        // Timeout is half the duration in milliseconds, read from the outer
                        // instance: a 10-second test gives 10 * 1000 / 2 = 5000 ms.
                        SelfTestManager.handleStartStream(manager, (ImiDevice.ImiStreamType) msg.obj, getDurationSeconds(SelfTestManager.this) * 1000 / 2);
                        break;
                    case 6: //self test close message
                        SelfTestManager.handleCloseMessage(manager);
                        break;
                    case 7:
                        SelfTestManager.handleStopMessage(manager);
                        break;
                    case 8: //stream stop
                        SelfTestManager.handleStreamStop(manager, (ImiDevice.ImiStreamType) msg.obj);
                        break;
                }
            }
        }
    }

    //reads frames of one stream and counts them
    public class FrameReader extends Thread {
        public final ImiDevice device;
        public final ImiDevice.ImiStreamType streamType;
        public volatile boolean active = false;
        public final long timeoutMs;
        /**
         * firstFrameReadTime is set on the first frame and lastFrameReadTime by getFps; together
         * they bound the FPS interval.
         */
        public long firstFrameReadTime = 0L, lastFrameReadTime = 0L;
        public int fpsCalcCount = 0;

        public FrameReader(ImiDevice imiDevice, ImiStreamType type, long timeout) {
            device = imiDevice;
            streamType = type;
            timeoutMs = timeout;
        }

        /**
         * Divides all counted frames, the first included, by seconds since the first frame. For
         * example, 301 frames over 10.0 s gives 30.1, which rounds to 30. If no frame arrived, the
         * count is 0, so the result is 0. The time > 0 check covers a call within the same
         * millisecond.
         */
        public int getFps() {
            lastFrameReadTime = System.currentTimeMillis();
            float time = (float) ((lastFrameReadTime - firstFrameReadTime) / 1000.0);
            float fps = (time > 0) ? (fpsCalcCount / time) : 0;
            return Math.round(fps);
        }

        /**
         * A Thread can start only once; the active guard stops a second start while it runs, and
         * startStream creates a new reader for each run.
         */
        public void startReading() {
            if (!active) {
                active = true;
                start();
            }
        }

        /**
         * Join blocks the caller, normally the handler thread, until the loop sees active cleared,
         * at most one readNextFrame call or 20 ms sleep later. A reader that is not active returns
         * at once without joining.
         */
        public void stopReading() {
            if (active) {
                active = false;
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            super.run();
            while (active) {
                // A null frame means none was ready; the else branch sleeps 20 ms before polling
                // again.
                if (device.readNextFrame(streamType, 25) != null) {
                    fpsCalcCount++;
                    // Fires once per reader, so only one delayed stop message is scheduled per
                    // stream.
                    if (fpsCalcCount ==1) {
                        firstFrameReadTime = System.currentTimeMillis();
                        //the stream is stopped timeoutMs after its first frame
                        getHandler(SelfTestManager.this).sendMessageDelayed(getHandler(SelfTestManager.this).obtainMessage(8, streamType), timeoutMs);

                        // Latency is measured from the start time that startStream recorded before
                        // calling the SDK. For DEPTH_IR, one value fills both the depth and the IR
                        // fields.
                        if (streamType == ImiStreamType.COLOR) {
                            getResult(SelfTestManager.this).colorFirstFrameTime = System.currentTimeMillis() - getColorStartTime(SelfTestManager.this);
                        } else if (streamType == ImiStreamType.DEPTH_IR) {
                            getResult(SelfTestManager.this).depthFirstFrameTime = getResult(SelfTestManager.this).irFirstFrameTime =
                                    System.currentTimeMillis() - getDepthStartTime(SelfTestManager.this);
                        } else if (streamType == ImiStreamType.DEPTH) {
                            getResult(SelfTestManager.this).depthFirstFrameTime = System.currentTimeMillis() - getDepthStartTime(SelfTestManager.this);
                        } else if (streamType == ImiStreamType.IR) {
                            getResult(SelfTestManager.this).irFirstFrameTime = System.currentTimeMillis() - getIrStartTime(SelfTestManager.this);
                        }
                    }
                } else {
                    try {
                        sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Runs on the handler thread in response to message 3.
     */
    public static void handleOpenSuccess(SelfTestManager mgr) {
        mgr.startStreams();
    }

    public static long getColorStartTime(SelfTestManager mgr) {
        return mgr.colorStartTime;
    }

    public static long getDepthStartTime(SelfTestManager mgr) {
        return mgr.depthStartTime;
    }

    public static long getIrStartTime(SelfTestManager mgr) {
        return mgr.irStartTime;
    }

    public static long getDurationSeconds(SelfTestManager mgr) {
        return mgr.selfTestDuration;
    }

    public static void handleStopMessage(SelfTestManager mgr) {
        mgr.abortSelfTest();
    }

    public static void handleCloseMessage(SelfTestManager mgr) {
        mgr.releaseDevice();
    }

    public static MessageHandler getHandler(SelfTestManager mgr) {
        return mgr.handler;
    }

    public static SelfTestResult getResult(SelfTestManager mgr) {
        return mgr.result;
    }

    /**
     * The disconnected flag makes repeated disconnect reports post only one stop message per run,
     * and it also blocks later open callbacks. The flag resets only when startSelfTest creates a
     * new result.
     */
    @Override
    public void onDeviceStateChanged(String s, ImiDeviceState imiDeviceState) {
        if (imiDeviceState == ImiDeviceState.IMI_DEVICE_STATE_DISCONNECT) {
            if (!result.disconnected) {
                result.disconnected = true;
                this.handler.sendEmptyMessage(7); //stop self test
            }
        }
    }

    @Override
    public void onOpenDeviceFailed(String ret) {
        if (!this.result.disconnected) {
            this.handler.sendMessage(handler.obtainMessage(4, ret));
        }
    }

    @Override
    public void onOpenDeviceSuccess() {
        if (!this.result.disconnected) {
            this.handler.sendEmptyMessage(3);
        }
    }

    public static void handleOutputMessage(SelfTestManager mgr, String line) {
        mgr.onSelfTestOutput(line);
    }

    public static void handleStreamStop(SelfTestManager mgr, ImiDevice.ImiStreamType streamType) {
        mgr.onStreamStopped(streamType);
    }

    public static void handleCallbackMessage(SelfTestManager mgr, int what) {
        mgr.dispatchCallback(what);
    }

    @SuppressLint("PrivateApi")
    public static Application currentApplication() {
        try {
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the instance on first call; each construction starts its own HandlerThread.
     */
    public static SelfTestManager getInstance() {
        if (instance == null) {
            instance = new SelfTestManager();
        }

        return instance;
    }

    /**
     * The thread is started before getLooper, which waits until the looper exists, so the handler
     * always gets a live looper.
     */
    public SelfTestManager() {
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper(), new WeakReference<>(this));
    }

    /**
     * Acts only while starting, so a failure report after streams have started, or a second
     * report, is ignored. It finishes the run with the serial field taken from the text.
     */
    public final void onSelfTestOutput(String line) {
        if (starting) {
            starting = false;

            this.result.serialNum = parseSerialNumber(line);

            this.handler.sendEmptyMessage(2); //finished
        }
    }

    /**
     * Called from a caller thread; returns early while a release is already pending.
     */
    public void closeSelfTest() {
        if (closing) {
            ImiLog.d("selfTest", "self test is closing!");
            return;
        }

        if (starting) {
            ImiLog.d("selfTest", "self test is starting wait for a while!");
        }

        // Once the SDK has started, only handler messages clear starting (open success, open
        // failure or stop), so calling this on the handler thread while starting would spin
        // forever.
        while (starting) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Set before message 6 is posted so that startSelfTest and further close calls are
        // rejected until releaseDevice clears it.
        closing = true;
        this.handler.sendEmptyMessage(6);
    }

    public final void releaseDevice() {
        // Pending stream-stop messages are dropped first so none is handled after the readers and
        // the SDK have been torn down.
        if (null != handler && handler.hasMessages(8)) {
            handler.removeMessages(8);
        }

        // Readers are joined before the SDK is destroyed, so no reader thread is still in
        // readNextFrame when the device closes; the fields are also nulled here.
        if (colorStream != null) {
            colorStream.stopReading();
            colorStream = null;
        }

        if (depthStream != null) {
            depthStream.stopReading();
            depthStream = null;
        }

        requiredStreams = completedStreams = 0;

        if (ImiNect.isInitialized()) {
            ImiDevice.getInstance().close();
            ImiDevice.destroy();
            ImiNect.destroy();
        }

        streaming = false;
        closing = false;

        // onReleased is queued last, after all state has been reset.
        this.handler.sendEmptyMessage(1); //release
    }

    public static void handleStartStream(SelfTestManager selfTestManager, ImiStreamType streamType, long timeout) {
        selfTestManager.startStream(streamType, timeout);
    }

    /**
     * 启动整机自检 <br/>
     * @return 自检启动结果 <br/>
     *         IMI_OK: 设备自检已启动<br/>
     *         IMI_INVALID_PARAM: 传入参数非法<br/>
     *         IMI_INVALID_OPERATION: 操作非法<br/>
     * @param time 时长 <br/>
     * @param callback 整机自检事件回调接口
     * */
    public int startSelfTest(long time, SelfTestCallback callback) {
        // time is in seconds; 3 is the smallest accepted value. Argument checks come before the
        // state checks, so a bad argument is reported even while busy.
        if (time < 3) {
            ImiLog.d("selfTest", "time can not be less than 3");
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        if (callback == null) {
            ImiLog.d("selfTest", "callback can not be null");
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        if (closing) {
            ImiLog.d("selfTest", "self test is closing!");
            return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
        }

        if (starting) {
            ImiLog.d("selfTest", "self test is starting!");
            return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
        }

        if (streaming) {
            ImiLog.d("selfTest", "self test is started!");
            return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
        }

        // Set before anything is posted, so overlapping start or close calls see the run as busy.
        starting = true;
        this.callback = callback;

        selfTestDuration = time;

        this.result = new SelfTestResult();

        // The USB device list is captured before the SDK is reinitialized and kept in the result
        // for the later stream-type choice.
        UsbManager usbManager = (UsbManager) currentApplication().getSystemService(Context.USB_SERVICE);
        this.result.availableDevices = usbManager.getDeviceList();

        // Tears down any SDK state left from an earlier run before initializing again.
        if (ImiNect.isInitialized()) {
            ImiDevice.getInstance().close();
            ImiDevice.destroy();
            ImiNect.destroy();
        }

        //启动自检
        this.handler.sendEmptyMessage(0);

        // onStarted is already queued, so it is delivered even if initialization fails. A nonzero
        // code only clears starting and is returned to the caller.
        int ret = ImiNect.initialize();
        if (ret == 0) {
            ImiDevice imiDevice = ImiDevice.getInstance();
            selfTestOpenStart = System.currentTimeMillis();
            // The outcome arrives later through onOpenDeviceSuccess or onOpenDeviceFailed;
            // openDuration is measured from the timestamp set just above.
            imiDevice.open(currentApplication(), 0, this); //open with default device mode
            imiDevice.addDeviceStateListener(this);
        } else {
            starting = false;
        }

        return ret;
    }

    /**
     * Runs on the handler thread, so a stop message posted at once by a failed startStream is
     * handled only after this method has set all required bits and streaming. That order keeps the
     * masks from matching early and keeps the finish message from being skipped.
     */
    public final void startStreams() {
        this.result.openDuration = System.currentTimeMillis() - selfTestOpenStart;
        this.result.streamsStarted = true;
        // Marks in the result that the device opened, replacing the -1 default.
        result.serialNum = 0;

        ImiDevice device = ImiDevice.getInstance();

        requiredStreams |= ImiStreamType.COLOR.toNative();
        startStream(ImiStreamType.COLOR, selfTestDuration * 1000);

        // 0 starts the combined DEPTH_IR stream; 1 starts DEPTH alone and marks IR as untested.
        int checkResult = hasSupportedDevice(this.result.availableDevices, device);

        if (checkResult == 0) {
            requiredStreams |= ImiStreamType.DEPTH_IR.toNative();
            startStream(ImiStreamType.DEPTH_IR, selfTestDuration * 1000);
        } else if (checkResult == 1) {
            //no IR stream is tested, mark the IR results
            result.irStatus = 999;
            result.irFirstFrameTime = 999;
            result.irFPS = 999;
            requiredStreams |= ImiStreamType.DEPTH.toNative();
            startStream(ImiStreamType.DEPTH, selfTestDuration * 1000);
        }

        // From here, closeSelfTest stops waiting and abortSelfTest treats the run as streaming.
        starting = false;
        streaming = true;
    }

    /**
     * Runs on the handler thread for codes 0, 1 and 2; it does nothing when no callback is set.
     */
    public final void dispatchCallback(int callbackType) {
        if (this.callback != null) {
            switch (callbackType) {
                case 0: //self test start
                    this.callback.onStarted();
                    break;
                case 1: //self test release
                    this.callback.onReleased();
                    break;
                case 2: //self test finished
                    // The finish path closes and destroys the SDK itself, so onFinished always
                    // sees the device released and the masks cleared.
                    if (ImiNect.isInitialized()) {
                        //关闭imi device
                        ImiDevice.getInstance().close();
                        ImiDevice.destroy();
                        ImiNect.destroy();
                    }
                    streaming = false;
                    requiredStreams = completedStreams = 0;
                    this.callback.onFinished(this.result);
                    break;
            }
        }
    }

    /**
     * Each branch records its start time, SDK status and call duration in the result, then either
     * starts a reader or posts an immediate stop.
     */
    public final void startStream(ImiStreamType streamType, long timeMS) {
        ImiDevice imiDevice = ImiDevice.getInstance();

        // Re-applies the stream's current frame mode before starting it.
        imiDevice.setFrameMode(streamType, imiDevice.getCurrentFrameMode(streamType));

        if (streamType == ImiStreamType.COLOR) {
            colorStartTime = System.currentTimeMillis();
            int ret = imiDevice.startStream(streamType.toNative());
            this.result.colorOk = ret == 0;
            this.result.colorElapsedTime = System.currentTimeMillis() - colorStartTime;
            this.result.colorStatus = ret;

            if (ret == 0) {
                colorStream = new FrameReader(imiDevice, ImiStreamType.COLOR, timeMS);
                colorStream.startReading();
            } else {
                // A failed start posts its stop at once, so its bit still reaches completedStreams
                // and the run can finish without waiting for frames.
                this.handler.sendMessage(handler.obtainMessage(8, streamType));
            }

        } else if (streamType == ImiStreamType.DEPTH) {
            depthStartTime = System.currentTimeMillis();
            int ret = imiDevice.startStream(streamType.toNative());
            result.depthOk = ret == 0;
            result.depthElapsedTime = System.currentTimeMillis() - depthStartTime;
            result.depthStatus = ret;

            if (ret == 0) {
                depthStream = new FrameReader(imiDevice, ImiStreamType.DEPTH, timeMS);
                depthStream.startReading();
            } else {
                this.handler.sendMessage(handler.obtainMessage(8, streamType));
            }
        } else if (streamType == ImiStreamType.IR) {
            irStartTime = System.currentTimeMillis();
            int ret = imiDevice.startStream(streamType.toNative());
            result.irOk = ret == 0;
            result.irElapsedTime = System.currentTimeMillis() - irStartTime;
            result.irStatus = ret;

            if (ret == 0) {
                // The IR reader is stored in depthStream, which onStreamStopped reads for the IR
                // case.
                depthStream = new FrameReader(imiDevice, ImiStreamType.IR, timeMS);
                depthStream.startReading();
            } else {
                this.handler.sendMessage(handler.obtainMessage(8, streamType));
            }

        } else if (streamType == ImiStreamType.DEPTH_IR) {
            // Depth and IR share one start time, so both latencies and both call durations come
            // out equal.
            depthStartTime = System.currentTimeMillis();
            irStartTime = depthStartTime;
            int ret = imiDevice.startStream(streamType.toNative());

            this.result.depthOk = this.result.irOk = ret == 0;
            this.result.depthElapsedTime =
                    this.result.irElapsedTime = System.currentTimeMillis() - irStartTime;
            this.result.depthStatus = this.result.irStatus = ret;

            if (ret == 0) {
                depthStream = new FrameReader(imiDevice, ImiStreamType.DEPTH_IR, timeMS);
                depthStream.startReading();
            } else {
                this.handler.sendMessage(handler.obtainMessage(8, streamType));
            }
        }
    }

    /**
     * Only acts while a run is starting or streaming; after a release or a finish, it posts
     * nothing.
     */
    public final void abortSelfTest() {
        if (streaming || starting) {
            if (handler != null && handler.hasMessages(8)) {
                handler.removeMessages(8);
            }

            //kill streams
            if (colorStream != null) {
                colorStream.stopReading();
            }
            if (depthStream != null) {
                depthStream.stopReading();
            }

            requiredStreams = completedStreams = 0;
            starting = false;
            streaming = false;
            // An aborted run still ends through onFinished, with whatever the result holds so far.
            this.handler.sendEmptyMessage(2); //finished
        }
    }

    /**
     * Reads the FPS before stopping the reader; getFps stamps the end time, so the interval ends
     * here.
     */
    public final void onStreamStopped(ImiStreamType streamType) {
        if (streamType == ImiStreamType.COLOR) {
            if (colorStream != null) {
                this.result.colorFPS = colorStream.getFps();
                colorStream.stopReading();
            }
        } else if (streamType == ImiStreamType.DEPTH) {
            if (depthStream != null) {
                this.result.depthFPS = depthStream.getFps();
                depthStream.stopReading();
            }
        } else if (streamType == ImiStreamType.IR) {
            if (depthStream != null) {
                this.result.irFPS = depthStream.getFps();
                depthStream.stopReading();
            }
        } else if (streamType == ImiStreamType.DEPTH_IR) {
            if (depthStream != null) {
                this.result.irFPS = this.result.depthFPS = depthStream.getFps();
                depthStream.stopReading();
            }
        }

        // The SDK stream is stopped even when no reader exists, which happens when the start call
        // failed.
        Objects.requireNonNull(ImiDevice.getInstance()).stopStream(streamType.toNative());
        // ORing makes a duplicate stop for the same stream leave the mask unchanged.
        completedStreams |= streamType.toNative();
        if (completedStreams == requiredStreams) {
            // Clears any other delayed stops still pending once every required stream has
            // reported.
            handler.removeMessages(8);
            // After an abort or a release, streaming is false, so no second finish message is
            // posted.
            if (streaming) {
                this.handler.sendEmptyMessage(2);
            }
        }
    }

    public final int parseSerialNumber(String value) {
        int serialNum = -1;

        if (value != null) {
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(value);
            String number = matcher.replaceAll("");
            number = number.trim();

            // Non-digits are removed and the number is negated, so "code 12" gives -12. A null
            // input, or one without digits, gives -1.
            if (!number.isEmpty()) {
                // A digit run beyond int range, such as ten nines, makes parseInt throw
                // NumberFormatException, which is not caught here.
                serialNum = -1 * Integer.parseInt(number);
            }
        }

        return serialNum;
    }

    //0: start DEPTH_IR, 1: start DEPTH only; decided by the last matching USB device
    public final int hasSupportedDevice(HashMap<String, UsbDevice> devicesList, ImiDevice device) {
        int supported = 0;
        // HashMap order decides which device is last. With an empty map or no matching device, the
        // result stays 0, so DEPTH_IR is started.
        Iterator<UsbDevice> it = devicesList.values().iterator();

        while (it.hasNext()) {
            UsbDevice ud = it.next();

            int vid = ud.getVendorId();
            int pid = ud.getProductId();
            // Only devices with vendor id 11707 affect the result; product ids 4 and 771 always
            // pick DEPTH alone.
            if (vid == 11707) {
                if (pid == 4) {
                    supported = 1;
                } else if (pid == 768) {
                    // For product id 768, the serial number reported by the open ImiDevice
                    // decides: containing A200CPLV3 keeps DEPTH_IR; anything else picks DEPTH.
                    supported = device.getAttribute().getSerialNumber().contains("A200CPLV3") ? 0 : 1;
                } else if (pid == 771) {
                    supported = 1;
                }
            }
        }

        return supported;
    }
}
