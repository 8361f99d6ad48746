/*
 * Drives a depth-camera device reached over Android USB or through a file or network driver.
 * getInstance builds the object once ImiNect is initialized, and the constructor fills the static
 * maps and m_Streams and starts a handler thread and a dispatch thread. open checks the request,
 * then opens a file or network device in place, or asks USB permission and posts OPEN_IMIDEVICE
 * and, for a UVC color interface, OPEN_CAMERA to DeviceHandler, which runs openDeivceLocked and
 * openCameraLocked and reports through OpenDeviceListener. Each ImiStream holds one stream's
 * handle, modes and open flag, and failures land in the shared m_Status. close resets per-open
 * state; destroy drops the shared state.
 */
package com.drarelio.api.iminect;

import static com.drarelio.api.iminect.ImiDevice.ImiStreamType.*;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 描述：设备类
 *
 * Opens a camera device, requests USB permissions for it and reads multi-frame data on
 * worker threads for each stream.
 *
 * Shared SDK entry point. The maps, status, latches and dispatch thread are static, so every
 * construction resets them for all callers.
 */
public class ImiDevice {
    /**
     * 设备分发线程
     **/
    public static ImiDeviceDispatchThread mDispatchThread;
    /**
     * Singleton created by getInstance and cleared by destroy, which also shuts down this object's
     * multi-frame thread pool. While it is non-null, getInstance returns it instead of
     * constructing again, so the static maps are filled once per getInstance/destroy cycle.
     */
    public static ImiDevice m_Device;
    /**
     * 设备实例
     **/
    public static boolean b_Instance;
    /**
     * 上下文
     **/
    public Context m_context = null;

    /**
     * USB授权Helper类
     **/
    public ImiUsbPermissionHelper m_UsbHelper = null;
    /**
     * 打开设备监听器
     **/
    public OpenDeviceListener m_openlistener = null;
    /**
     * 设备句柄
     * -1 means no handle has been assigned.
     * -1 until a native open sets a handle.
     * -1 marks a handle that is not set. reset puts streamHandle back to the same value.
     **/
    public long m_deviceHandle = -1;
    /**
     * 设备Camera接口句柄
     **/
    public long m_cameraHandle = -1;
    /**
     * 设备信息
     **/
    public com.drarelio.api.iminect.ImiDeviceAttribute m_DeviceAttribute = null;

    /**
     * 设备是否支持RGB视频流(UVC)
     **/
    public boolean bSupportUVC = false;
    /**
     * 设备是否支持设备自带彩色(非UVC)
     **/
    public boolean bSupportColorStream = true;

    /**
     * 设备是否已打开
     **/
    public boolean b_DeviceOpened = false;
    /**
     * 设备RGB视频流接口是否已打开(UVC)
     **/
    public boolean b_CameraOpened = false;
    /**
     * 设备是否正在打开
     **/
    public boolean b_DeviceOpenning = false;
    /**
     * 设备是否正在关闭
     * Volatile because open() can read it while another thread is closing.
     **/
    public volatile boolean b_DeviceClosing = false;
    /** device Permission */
    public boolean b_DevicePermissionGranted = false;
    /** Camera Permission */
    public boolean b_CameraPermissionGranted = false;
    /**
     * 打开设备同步计数
     * Static, so one latch is shared by every ImiDevice. It is null until assigned, and it must be
     * set before message 1 is sent, because the failure branch of DeviceHandler counts it down.
     */
    public static CountDownLatch m_openDeviceLatch = null;
    /**
     * 停止视频流同步计数
     **/
    public static CountDownLatch m_stopStreamLatch;
    /**
     * Set by startStream only on its path that starts the UVC color side and the device side
     * together; a second call on that path while it is true gets IMI_NOT_PERMITTED. It is cleared
     * after the latch wait, whether or not the streams came up.
     */
    public boolean b_StreamStarting = false;
    /**
     * stopStream's counterpart to b_StreamStarting: a second combined UVC stop while one is
     * waiting on m_stopStreamLatch returns IMI_NOT_PERMITTED.
     */
    public boolean b_StreamStopping = false;
    /**
     * 开启视频流同步计数
     **/
    public static CountDownLatch m_startStreamLatch;
    /**
     * 帧同步开关
     **/
    public boolean b_EnableFramesSync = true;
    /**
     * 帧同步是否已打开
     **/
    public boolean b_SyncFramesOn = false;
    /**
     * 帧同步开关正在调用
     **/
    public boolean b_SyncFramesExecuting = false;
    /**
     * AE模式
     **/
    public int m_CameraAEMode = 0;

    /**
     * RGB视频流接口打开结果(UVC)
     **/
    public int tmp_CameraErrorCode = -1;
    /**
     * Devcie打开结果
     **/
    public int tmp_DeviceErrorCode = -1;
    /**
     * 当前的设备包裹，获取信息
     */
    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;

    /**
     * 公共错误状态
     * Static, so status codes set by open() on any instance land in this one object.
     * Static, so status, driver info, the stream map and the latches are shared by every ImiDevice
     * instance.
     **/
    public static ImiStatus m_Status;
    /**
     * Driver description read from ImiNect.get_DriverInfo when getInstance first builds the
     * device. Its type sends open into the in-place file or network path, and any type other than
     * IMI_DRIVER_USB makes startStream refuse IR and DEPTH_IR.
     */
    public static ImiDriverInfo m_driverInfo;

    /**
     * These maps and m_Status are static, so all ImiDevice instances share them.
     * Maps a stream type to the frame type passed to native point-cloud conversion.
     */
    public static HashMap<ImiStreamType, ImiFrameType> SFM;
    /**
     * Inverse of SFM. ImiStream.readNextFrame uses it to turn the frame type reported by the
     * native read back into a stream type, whose bit becomes the ImiFrame type.
     */
    public static HashMap<ImiFrameType, ImiStreamType> FSM;
    /**
     * Short labels used in log messages, such as the first-frame, frame-mode and save messages.
     */
    public static HashMap<ImiStreamType, String> streamNames;
    /**
     * Deivce流信息Map
     * This map is static, so it is shared by all ImiDevice instances.
     **/
    // key:streamtype
    // value:Stream
    public static HashMap<ImiStreamType, ImiStream> m_Streams;

    /**
     * One shared container that readNextMultiFrames fills and returns on every call. The reader
     * threads overwrite its slots, so a slot whose stream produced nothing this time still holds
     * the frame stored by an earlier call, or null.
     */
    public ImiMultiFrames m_multiFrames = new ImiMultiFrames();
    public final int MIN_STREAM_FLAGS = 0;
    // 啟動Device時允許開啟的Flag
    /**
     * 停止全部视频流时使用的流类型标志
     * This ORs every stream bit together: 0x01|0x02|...|0x80 = 0xFF. Any valid request mask lies
     * between MIN_STREAM_FLAGS and this value.
     */
    public final int MAX_STREAM_FLAGS = ImiStreamType.COLOR.toNative()
            | ImiStreamType.DEPTH.toNative() | ImiStreamType.IR.toNative()
            | ImiStreamType.DEPTH_SKELETON.toNative()
            | ImiStreamType.USER_INDEX_SKELETON.toNative()
            | ImiStreamType.SKELETON.toNative()
            | ImiStreamType.DEPTH_IR.toNative()
            | ImiStreamType.FLOOD_IR.toNative();

    /**
     * Returned as is by getSupportedExposureAbsoluteTimes. The array itself is handed out, so a
     * caller that writes into it changes what later callers get.
     */
    public int[] EXP_TIMES = {5000, 2500, 1250, 625, 312, 156, 78, 39, 20, 10, 5, 2, 1};

    /**
     * Device线程计时
     **/
    public long tmpDeviceTime = 0;
    /**
     * RGB视频流接口线程计时(UVC)
     **/
    public long tmpCameraTime = 0;

    /**
     * Runs the per-stream readers started by readNextMultiFrames. One call starts at most four
     * readers (color, depth, DEPTH_IR, FLOOD_IR), so four threads let all of them block on their
     * reads at the same time. destroy shuts it down.
     */
    public ExecutorService m_multiFrameThreadPool = Executors.newFixedThreadPool(4);
    /**
     * Timeout for the color read of the current readNextMultiFrames call, in milliseconds; that
     * call also waits on m_multiLatch for up to twice this value.
     */
    public int m_readMutilFrameTimeOut = 0;
    /**
     * Timeout for the depth, DEPTH_IR and FLOOD_IR reads. readNextMultiFrames sets it to the
     * caller's timeout, then drops it to 1 ms when a color reader runs, so the color read does the
     * waiting and the depth-type reads take what is ready.
     */
    public int m_readMutilFrameOtherTimeOut = 5;
    /**
     * Recreated by each readNextMultiFrames call with one count per reader it starts; every reader
     * counts it down once whether or not it got a frame.
     */
    public CountDownLatch m_multiLatch = null;
    //adjust color&DepthorIR flag
    public boolean m_multiUpdateColor = false;
    /**
     * m_multiUpdateColor and this flag are cleared at the start of each readNextMultiFrames call
     * and set by the readers that stored a frame; that call returns null unless the flag it checks
     * is set.
     */
    public boolean m_multiUpdateDepthorIR = false;

    /**
     * Looper thread that DeviceHandler runs on, so the native device and camera opens run off the
     * caller's thread and one at a time, in the order their messages arrive.
     */
    public HandlerThread mDeviceHandlerThread;
    /**
     * Device消息处理Handler
     */
    public DeviceHandler mDeviceHandler;

    /**
     * Results of open. Depending on where the request ends, a callback may arrive on the caller's
     * thread (argument checks and file or network opens), in a permission callback, on the device
     * handler thread, or on an AsyncTask pool thread from awaitInTask. Most failure texts start
     * with the code in brackets, e.g. a missing device gives the IMI_NOT_FOUND code in brackets
     * followed by "no device found".
     */
    public interface OpenDeviceListener {
        void onOpenDeviceSuccess();

        // status is string type,including fail status and header
        // header format:[code] which code is the err code of Native side
        void onOpenDeviceFailed(String error_desc);
    }

    /**
     * 流类型
     * <p>Media Stream type</p>
     * <p>Stream type include color\depth\ir etc.</p>
     * Every value is a single distinct bit, so several stream types can be ORed into one request
     * mask and tested with a bitwise AND.
     */
    public enum ImiStreamType {
        /**
         * A mask of 0x07 asks for COLOR, DEPTH and IR together; open and startStream reject masks
         * below 0 or above MAX_STREAM_FLAGS (0xFF).
         */
        COLOR(0x00000001),      // 彩色流
        DEPTH(0x00000002),      // 深度流
        IR(0x00000004),         // 红外流
        DEPTH_SKELETON(0x00000008),     // 深度骨骼流
        USER_INDEX_SKELETON(0x00000010),    // USER INDEX骨骼流
        SKELETON(0x00000020),      // 骨骼流
        DEPTH_IR (0x00000040),   //  深度红外重叠流
        FLOOD_IR(0x00000080);      // 泛光红外流
        /**
         * The bit for this stream; toNative returns it and the flag helpers AND request masks with
         * it.
         */
        public final int mValue;

        ImiStreamType(int value) {
            mValue = value;
        }

        /**
         * Linear search over the eight values for an exact match. Only a single bit matches: a
         * combined mask such as 0x03 (COLOR|DEPTH), or 0, throws NoSuchElementException, which
         * imiConvertDepthToPointCloud would meet for a frame whose type is not a single stream
         * bit.
         */
        public static ImiStreamType fromNative(int value) {
            for (ImiStreamType type : ImiStreamType.values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            throw new NoSuchElementException();
        }

        public int toNative(){
            return mValue;
        }
    }

    /**
     * Builds the shared lookup tables and one ImiStream per stream type, then starts the device
     * handler thread and the dispatch thread that forwards jobs to it. The ImiStream objects are
     * inner objects of this instance, so the static m_Streams map reads open flags and handles
     * from whichever ImiDevice filled it last.
     */
    public ImiDevice() {
        m_Status = new ImiStatus();
        SFM = new HashMap<ImiStreamType, ImiFrameType>();
        FSM = new HashMap<ImiFrameType, ImiStreamType>();
        streamNames = new HashMap<ImiStreamType, String>();
        m_Streams = new HashMap<ImiStreamType, ImiStream>();
        SFM.put(ImiStreamType.COLOR, ImiFrameType.COLOR);
        SFM.put(ImiStreamType.DEPTH, ImiFrameType.DEPTH);
        SFM.put(ImiStreamType.IR, ImiFrameType.IR);
        SFM.put(ImiStreamType.DEPTH_SKELETON, ImiFrameType.DEPTH_SKELETON);
        SFM.put(ImiStreamType.USER_INDEX_SKELETON, ImiFrameType.USER_INDEX_SKELETON);
        SFM.put(ImiStreamType.SKELETON, ImiFrameType.SKELETON);
        SFM.put(ImiStreamType.DEPTH_IR, ImiFrameType.DEPTH_IR);
        SFM.put(ImiStreamType.FLOOD_IR, ImiFrameType.FLOOD_IR);

        FSM.put(ImiFrameType.COLOR, ImiStreamType.COLOR);
        FSM.put(ImiFrameType.DEPTH, ImiStreamType.DEPTH);
        FSM.put(ImiFrameType.IR, ImiStreamType.IR);
        FSM.put(ImiFrameType.DEPTH_SKELETON, ImiStreamType.DEPTH_SKELETON);
        FSM.put(ImiFrameType.USER_INDEX_SKELETON, ImiStreamType.USER_INDEX_SKELETON);
        FSM.put(ImiFrameType.SKELETON, ImiStreamType.SKELETON);
        FSM.put(ImiFrameType.DEPTH_IR, ImiStreamType.DEPTH_IR);
        FSM.put(ImiFrameType.FLOOD_IR, ImiStreamType.FLOOD_IR);

        streamNames.put(ImiStreamType.COLOR, "Color");
        streamNames.put(ImiStreamType.DEPTH, "Depth");
        streamNames.put(ImiStreamType.IR, "IR");
        streamNames.put(ImiStreamType.DEPTH_SKELETON, "DepthSK");
        streamNames.put(ImiStreamType.USER_INDEX_SKELETON, "Uindex");
        streamNames.put(ImiStreamType.SKELETON, "Skeleton");
        streamNames.put(ImiStreamType.DEPTH_IR, "Depth_IR");
        streamNames.put(ImiStreamType.FLOOD_IR, "Flood_IR");

        m_Streams.put(ImiStreamType.COLOR, new ImiStream(ImiStreamType.COLOR));
        m_Streams.put(ImiStreamType.DEPTH, new ImiStream(ImiStreamType.DEPTH));
        m_Streams.put(ImiStreamType.IR, new ImiStream(ImiStreamType.IR));
        m_Streams.put(ImiStreamType.DEPTH_SKELETON, new ImiStream(
                ImiStreamType.DEPTH_SKELETON));
        m_Streams.put(ImiStreamType.USER_INDEX_SKELETON, new ImiStream(
                ImiStreamType.USER_INDEX_SKELETON));
        m_Streams.put(ImiStreamType.SKELETON, new ImiStream(ImiStreamType.SKELETON));
        m_Streams.put(ImiStreamType.DEPTH_IR, new ImiStream(ImiStreamType.DEPTH_IR));
        m_Streams.put(ImiStreamType.FLOOD_IR, new ImiStream(ImiStreamType.FLOOD_IR));

        // The HandlerThread is started before getLooper is called; getLooper on a thread that was
        // never started returns null, and DeviceHandler needs a live Looper.
        mDeviceHandlerThread = new HandlerThread("Device Handler Thread");
        mDeviceHandlerThread.start();
        mDeviceHandler = new DeviceHandler(mDeviceHandlerThread.getLooper());
        // Replaces the static mDispatchThread; destroy ends whichever one is stored here.
        mDispatchThread = new ImiDeviceDispatchThread(mDeviceHandler, mDeviceHandlerThread);
        mDispatchThread.start();
    }

    /**
     * Maps a UVC camera mode to the device-side mode type with the same size and rate. YUYV
     * becomes YUV422, RGB888 becomes RGB24, YUV420SP and MJPEG keep their names, and any other
     * camera format falls back to RGB24. Example: YUYV 1280x720 at 30 fps gives YUV422 1280x720 at
     * 30 fps.
     */
    private ImiFrameMode CameraFrameModeToFrameMode(ImiCameraFrameMode mode) {
        ImiPixelFormat format = ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24;
        switch (mode.getPixelFormat()) {
            case IMI_CAMERA_PIXEL_FORMAT_YUYV:
                format = ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_YUV422;
                break;
            case IMI_CAMERA_PIXEL_FORMAT_RGB888:
                format = ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24;
                break;
            case IMI_CAMERA_PIXEL_FORMAT_YUV420SP:
                format = ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_YUV420SP;
                break;
            case IMI_CAMERA_PIXEL_FORMAT_MJPEG:
                format = ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_MJPEG;
                break;
            default:
                break;
        }
        return new ImiFrameMode(format, mode.getWidth(), mode.getHeight(),
                mode.getFps());
    }

    /**
     * Reverse of CameraFrameModeToFrameMode, used before the native camera calls in setFrameMode
     * and open. Formats with no camera equivalent, such as a depth format, fall back to RGB888;
     * resolution and frame rate are copied unchanged.
     */
    private ImiCameraFrameMode FrameModeToCameraFrameMode(ImiFrameMode mode) {
        ImiCameraPixelFormat format = ImiCameraPixelFormat.IMI_CAMERA_PIXEL_FORMAT_RGB888;
        switch (mode.getFormat()) {
            case IMI_PIXEL_FORMAT_IMAGE_YUV422:
                format = ImiCameraPixelFormat.IMI_CAMERA_PIXEL_FORMAT_YUYV;
                break;
            case IMI_PIXEL_FORMAT_IMAGE_RGB24:
                format = ImiCameraPixelFormat.IMI_CAMERA_PIXEL_FORMAT_RGB888;
                break;
            case IMI_PIXEL_FORMAT_IMAGE_YUV420SP:
                format = ImiCameraPixelFormat.IMI_CAMERA_PIXEL_FORMAT_YUV420SP;
                break;
            case IMI_PIXEL_FORMAT_IMAGE_MJPEG:
                format = ImiCameraPixelFormat.IMI_CAMERA_PIXEL_FORMAT_MJPEG;
                break;
            default:
                break;
        }
        return new ImiCameraFrameMode(format, mode.getResolutionX(),
                mode.getResolutionY(), mode.getFramerate());
    }

    /**
     * Writes the camera file descriptor as decimal text into sonixfwfd.txt, under ImiNect's
     * configure data path when one is set and otherwise under the app's files directory. The old
     * file is deleted and recreated first, so it holds only this descriptor: fd 57 leaves the two
     * bytes "57". I/O failures are printed and not reported to the caller.
     */
    private void SetSonixFwFd(int fd) {
        ImiLog.d("set Sonix fd = " + fd);
        File dirFile = null;
        if (ImiNect.getConfigureDataPath() != null) {
            try {
                dirFile = new File(ImiNect.getConfigureDataPath());
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
            } catch (Exception e) {
                ImiLog.d("@@@@@ set Sonix fd file path error ");
                e.printStackTrace();
            }
        } else {
            // m_context is set by setContext at the start of open and cleared by close, so this
            // branch relies on an open being in progress.
            dirFile = m_context.getFilesDir();
        }
        File f_hjfd = new File(dirFile, "sonixfwfd.txt");
        try {
            RandomAccessFile raf;
            // Deleting first means the seek below, to the length of a freshly created empty file,
            // lands at offset 0.
            if (f_hjfd.exists()) {
                ImiLog.d("sonixfwfd.txt exsit and delete");
                f_hjfd.delete();
            }
            if (f_hjfd.createNewFile()) {
                ImiLog.d("create sonixfwfd.txt success");
                // The "rwd" mode makes each write reach the storage device before write returns,
                // and the finally closes the file even if the write throws.
                raf = new RandomAccessFile(f_hjfd, "rwd");
                try {
                    raf.seek(f_hjfd.length());
                    String str = String.format(Locale.getDefault(), "%d", fd);
                    byte[] bytes = str.getBytes();
                    raf.write(bytes);
                } finally {
                    raf.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs openCameraLocked on the shared AsyncTask pool instead of the device handler thread; its
     * outcome only goes to the latch, status and listener that openCameraLocked itself updates.
     */
    private void openCameraInTask(final com.drarelio.api.iminect.ImiDevice imicamera, final int fd, final UsbDevice device, final int streamFlags) {
        new ImiLoaderTask() {
            @Override
            public int doTask() {
                return openCameraLocked(imicamera, fd, device, streamFlags);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Waits on a pool thread for the open latch so open can return at once. It waits at most 120
     * s; after a timeout it goes on to the same check as after a normal release. Success is
     * reported only when the device and the camera are both open and every requested stream runs;
     * failures were already reported by the step that counted the latch down, so nothing is
     * reported here in that case.
     */
    private void awaitInTask(final com.drarelio.api.iminect.ImiDevice imicamera, final CountDownLatch latch, final int streamFlags) {
        new ImiLoaderTask() {
            @Override
            public int doTask() {
                ImiLog.d("ImiLoaderTask awaitInTask");
                try {
                    final int TIMEOUT = 120;
                    long time = System.currentTimeMillis();
                    latch.await(TIMEOUT, TimeUnit.SECONDS);

                    ImiLog.d("Device Opened use wait use " + (System.currentTimeMillis() - time));

                    // Cleared even after a timeout, so a new open is accepted once the wait ends.
                    b_DeviceOpenning = false;
                    if (b_DeviceOpened && b_CameraOpened && isStreamOn(streamFlags)) {
                        m_Status.setStatus(0, 0);
                        m_openlistener.onOpenDeviceSuccess();
                    }
                } catch (InterruptedException e) {
                    ImiLog.e("awaitInTask OPEN failed catch " + e.toString());
                }
                return 0;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tears down the shared state created by getInstance: ends the dispatch thread, clears and
     * drops the four static maps, shuts down the multi-frame pool and forgets the singleton and
     * status, so the next getInstance builds everything anew. It does not call close, so native
     * handles of a device still open are not released here. Later calls that read the maps see
     * null; readNextFrame and readNextMultiFrames test m_Streams for that.
     */
    public static void destroy() {
        if (!b_Instance) {
            return;
        }

        mDispatchThread.end();
        mDispatchThread = null;

        if (SFM != null) {
            SFM.clear();
            SFM = null;
        }

        if (FSM != null) {
            FSM.clear();
            FSM = null;
        }

        if (streamNames != null) {
            streamNames.clear();
            streamNames = null;
        }

        if (m_Streams != null) {
            m_Streams.clear();
            m_Streams = null;
        }

        m_driverInfo = null;
        if (m_Device != null) {
            m_Device.m_multiFrameThreadPool.shutdown();
        }
        m_Device = null;
        b_Instance = false;
        m_Status = null;
    }

    /**
     * Native device enumeration, used only by the file and network open path, which takes the
     * first entry.
     */
    private ImiDeviceAttribute[] getImiDeviceList() {
        return NativeMethods.imiGetDeviceList();
    }

    /**
     * Returns null without building anything while ImiNect is not initialized. The driver info is
     * read only when the singleton is first built, so a driver change after that is not seen until
     * destroy and a new getInstance.
     */
    public static ImiDevice getInstance() {
        if (!ImiNect.isInitialized()) {
            ImiLog.e("ImiNect not Initialized !!!");
            return null;
        }
        if (m_Device == null) {
            m_driverInfo = ImiNect.get_DriverInfo();
            m_Device = new ImiDevice();
            ImiDevice.b_Instance = true;
        }
        return m_Device;
    }

    /**
     * Returns the device path without its last two segments, the bus and device numbers. Example:
     * "/dev/bus/usb/001/002" splits into "", dev, bus, usb, 001, 002; the loop joins the first
     * four back, giving "/dev/bus/usb". Null or empty input, or a path with fewer than three
     * segments such as "a/b", gives null.
     */
    private String getUSBFSName(String deviceID) {
        if (TextUtils.isEmpty(deviceID)) {
            return null;
        }

        String[] info = null;
        String result = null;
        info = deviceID.split("/");

        if (info != null && info.length > 2) {
            StringBuilder s = new StringBuilder(info[0]);
            for (int i = 1; i < info.length - 2; i++) {
                s.append("/");
                s.append(info[i]);
            }
            result = s.toString();
        }

        return result;
    }

    /**
     * isFlagOff and isFlagOn test one stream bit of a request mask. Every stream value is a
     * positive single bit, so the AND is either 0 or that bit, and the "> 0" test in isFlagOn is
     * the exact opposite of this one.
     */
    private boolean isFlagOff(int flags, ImiStreamType streamType) {
        return (flags & streamType.toNative()) == 0;
    }

    private boolean isFlagOn(int flags, ImiStreamType streamType) {
        return (flags & streamType.toNative()) > 0;
    }

    /**
     * True when the mask asks for more than one of DEPTH, DEPTH_SKELETON, USER_INDEX_SKELETON,
     * SKELETON, DEPTH_IR and FLOOD_IR; COLOR and IR are not counted. Example: 0x82
     * (DEPTH|FLOOD_IR) counts 2 and is rejected, while 0x07 (COLOR|DEPTH|IR) counts 1 and passes
     * this test, though other checks may still refuse it.
     */
    private boolean isStreamFlagsInvalid(int flags) {
        int cnt = 0;
        if (isFlagOn(flags, DEPTH)) {
            cnt++;
        }
        if (isFlagOn(flags, DEPTH_SKELETON)) {
            cnt++;
        }
        if (isFlagOn(flags, USER_INDEX_SKELETON)) {
            cnt++;
        }
        if (isFlagOn(flags, SKELETON)) {
            cnt++;
        }
        if (isFlagOn(flags, DEPTH_IR)) {
            cnt++;
        }
        if (isFlagOn(flags, FLOOD_IR)) {
            cnt++;
        }

        return cnt > 1;
    }

    /**
     * True when every stream named in the mask is closed; streams not named are ignored, since
     * each term reads "not requested, or requested and closed". A mask of 0 gives true, so
     * stopStream(0) on an open device returns IMI_OK. Example: mask 0x03 with COLOR open and DEPTH
     * closed gives false.
     */
    private boolean isStreamOff(int flags) {
        return (isFlagOff(flags, DEPTH) ||
                    isFlagOn(flags, DEPTH) && !m_Streams.get(DEPTH).isOpened())
                && (isFlagOff(flags, COLOR) ||
                        isFlagOn(flags, COLOR) && !m_Streams.get(COLOR).isOpened())
                && (isFlagOff(flags, IR) ||
                        isFlagOn(flags, IR) && !m_Streams.get(IR).isOpened())
                && (isFlagOff(flags, DEPTH_SKELETON) ||
                        isFlagOn(flags, DEPTH_SKELETON) && !m_Streams.get(DEPTH_SKELETON).isOpened())
                && (isFlagOff(flags, USER_INDEX_SKELETON) ||
                        isFlagOn(flags, USER_INDEX_SKELETON) && !m_Streams.get(USER_INDEX_SKELETON).isOpened())
                && (isFlagOff(flags, SKELETON) ||
                        isFlagOn(flags, SKELETON) && !m_Streams.get(SKELETON).isOpened())
                && (isFlagOff(flags, DEPTH_IR) ||
                        isFlagOn(flags, DEPTH_IR) && !m_Streams.get(DEPTH_IR).isOpened())
                && (isFlagOff(flags, FLOOD_IR) ||
                        isFlagOn(flags, FLOOD_IR) && !m_Streams.get(FLOOD_IR).isOpened());
    }

    /**
     * True when every stream named in the mask is open. A mask of 0 gives true, so startStream(0)
     * on an open device returns IMI_OK at once, and awaitInTask reports success for an open that
     * asked for no streams. Example: mask 0x06 with DEPTH open and IR closed gives false.
     */
    private boolean isStreamOn(int flags) {
        return (isFlagOff(flags, DEPTH) ||
                    isFlagOn(flags, DEPTH) && m_Streams.get(DEPTH).isOpened())
                && (isFlagOff(flags, COLOR) ||
                        isFlagOn(flags, COLOR) && m_Streams.get(COLOR).isOpened())
                && (isFlagOff(flags, IR) ||
                        isFlagOn(flags, IR) && m_Streams.get(IR).isOpened())
                && (isFlagOff(flags, DEPTH_SKELETON) ||
                        isFlagOn(flags, DEPTH_SKELETON) && m_Streams.get(DEPTH_SKELETON).isOpened())
                && (isFlagOff(flags, USER_INDEX_SKELETON) ||
                        isFlagOn(flags, USER_INDEX_SKELETON) && m_Streams.get(USER_INDEX_SKELETON).isOpened())
                && (isFlagOff(flags, SKELETON) ||
                        isFlagOn(flags, SKELETON) && m_Streams.get(SKELETON).isOpened())
                && (isFlagOff(flags, DEPTH_IR) ||
                        isFlagOn(flags, DEPTH_IR) && m_Streams.get(DEPTH_IR).isOpened())
                && (isFlagOff(flags, FLOOD_IR) ||
                        isFlagOn(flags, FLOOD_IR) && m_Streams.get(FLOOD_IR).isOpened());
    }

    /**
     * Native camera open; this instance is passed to the native side along with the arguments.
     * openCameraLocked passes, in order, the vendor id, product id, file descriptor, bus number,
     * device number and usbfs root.
     */
    private int openCamera(int deviceFd, int path_len, int width, int height, int pixelFormat, String configSavePath) {
        return NativeMethods.nativeOpenCamera2(this, deviceFd, path_len, width, height, pixelFormat, configSavePath);
    }

    /**
     * RGB视频流接口(UVC)初始与打开线程
     **/
    private int openCameraLocked(ImiDevice pDevInst, int fd,
                                 UsbDevice device, int uStreamFlags) {
        // Opens the UVC color interface of a device whose depth side DeviceHandler has already
        // opened, then starts COLOR if the mask asks for it. Any failure closes the whole device
        // and tells the listener. Unless an exception escapes, the result goes to
        // tmp_CameraErrorCode and one count of the open latch.
        int ret = -1;
        String str = device.getDeviceName();
        ImiLog.d("openCameraLocked " + str);
        String[] splits = null;
        // Bus and device numbers come from the last two path segments: "/dev/bus/usb/001/002"
        // gives bus 1 and dev 2. An empty name leaves both 0. The parsing sits outside the try, so
        // a non-numeric segment throws NumberFormatException up to DeviceHandler, whose
        // RuntimeException catch reports it and counts the latch.
        if (!TextUtils.isEmpty(str)) {
            splits = str.split("/");
        }
        int bus = 0;
        int dev = 0;
        if (splits != null) {
            bus = Integer.parseInt(splits[splits.length - 2]);
            dev = Integer.parseInt(splits[splits.length - 1]);
        }
        try {
            // The descriptor file is rewritten on every camera open attempt, before the native
            // open runs.
            SetSonixFwFd(fd);
            ret = pDevInst.openCamera(device.getVendorId(), device.getProductId(), fd, bus, dev, getUSBFSName(str));
            ImiLog.d("openCameraLocked ret: " + ret);
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException open camera");
        }
        if (ret == 0) {
            ImiLog.d("Device Opened Camera use " + (System.currentTimeMillis() - tmpCameraTime));
            tmpCameraTime = System.currentTimeMillis();
            // Set before the color modes are queried because ImiStream.getSupportFrameMode and
            // getCurrentFrameMode return null for UVC color while it is false; the query fills the
            // cached supported-mode list that setFrameMode validates against.
            b_CameraOpened = true;
            m_Streams.get(ImiStreamType.COLOR).getSupportFrameMode();
            m_Streams.get(ImiStreamType.COLOR).getCurrentFrameMode();
            if (isFlagOn(uStreamFlags, ImiStreamType.COLOR)) {
                ret = pDevInst.startStream(ImiStreamType.COLOR.toNative());
                if (ret != 0) {
                    // close tears down the depth side opened earlier as well, resets the per-open
                    // state and drains and drops the open latch.
                    pDevInst.close();
                    m_openlistener.onOpenDeviceFailed("[" + ret +
                            "] start Camera stream failed");
                    ImiLog.d("onOpenDeviceFailed called");
                }
            }
        } else {
            // Status 17 is IMI_STATUS_open_Camera_openFailed. The listener text is the native code
            // in brackets followed by a short reason picked from that code, e.g. IMI_DEVICE_BUSY
            // gives "device busy"; codes without their own text get "open device failed".
            m_Status.setStatus(17, ret);
            ImiLog.e("Camera open failed ret = " + ret);
            pDevInst.close();
            String errInfo;
            if (ret == ImiErrorCode.IMI_DEVICE_BUSY.toNative()) {
                errInfo = "device busy";
            } else if (ret == ImiErrorCode.IMI_INVALID_DEVICE.toNative()) {
                errInfo = "Device is not UVC-compliant";
            } else if (ret == ImiErrorCode.IMI_INVALID_MODE.toNative()) {
                errInfo = "Mode not supported";
            } else if (ret == -9) {
                errInfo = "UVC pipe error";
            } else {
                errInfo = "open device failed";
            }
            m_openlistener.onOpenDeviceFailed("[" + ret + "] " +
                    errInfo);
            ImiLog.d("onOpenDeviceFailed called");
        }
        // The result is stored before countDown. A thread returning from await on this latch
        // therefore sees the value. Both the success and failure branches reach this point, so the
        // latch is counted once per call, unless a close() in a failure branch has already released
        // and dropped it.
        tmp_CameraErrorCode = ret;
        if (m_openDeviceLatch != null) {
            m_openDeviceLatch.countDown();
        }
        return ret;
    }

    /**
     * 设备初始与打开线程
     **/
    private int openDeivceLocked(ImiDevice pDevInst, int fd,
                                 UsbDevice device, int uStreamFlags) {
        // Opens the depth side on the device handler thread, caches the frame modes of the streams
        // served by the device interface, builds m_DeviceAttribute and starts the requested
        // streams. Without a UVC interface it also reports the final success; with one it counts
        // its half of the open latch and leaves reporting to awaitInTask. Failures close the
        // device and tell the listener.
        int ret = -1;
        ImiLog.d("openDeivceLocked" + device.getDeviceName());
        try {
            tmpDeviceTime = System.currentTimeMillis();
            // openDevice returns -1 without a native call when the descriptor is not positive or
            // the device name is empty, and that -1 goes down the failure branch below.
            ret = pDevInst.openDevice(device.getVendorId(), device.getProductId(), fd, device.getDeviceName());
            ImiLog.d("openDeivceLocked ret: " + ret);
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException open device");
        }
        if (ret == 0) {
            ImiLog.d("Device opened imi use " + (System.currentTimeMillis() - tmpDeviceTime));
            // destroy cleared b_Instance while the native open ran: status 18
            // (IMI_STATUS_open_ImiDevice_was_destroyed) is set, the listener is told, and ret,
            // which is 0 here, is returned at once.
            if (!b_Instance) {
                m_Status.setStatus(18, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                ImiLog.d("ImiDevice Instance was destroyed");
                m_openlistener.onOpenDeviceFailed("ImiDevice Instance was destroyed");
                return ret;
            }
            // Set before the mode queries because ImiStream.getSupportFrameMode and
            // getCurrentFrameMode return null for device-side streams while it is false. COLOR is
            // queried here only without UVC; with UVC, openCameraLocked queries it once the camera
            // is open.
            b_DeviceOpened = true;
            tmpDeviceTime = System.currentTimeMillis();
            m_Streams.get(ImiStreamType.IR).getSupportFrameMode();
            m_Streams.get(ImiStreamType.DEPTH).getSupportFrameMode();
            m_Streams.get(ImiStreamType.DEPTH_SKELETON).getSupportFrameMode();
            m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).getSupportFrameMode();
            m_Streams.get(ImiStreamType.SKELETON).getSupportFrameMode();
            m_Streams.get(ImiStreamType.DEPTH_IR).getSupportFrameMode();
            m_Streams.get(ImiStreamType.FLOOD_IR).getSupportFrameMode();
            m_Streams.get(ImiStreamType.IR).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.DEPTH).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.DEPTH_SKELETON).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.SKELETON).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.DEPTH_IR).getCurrentFrameMode();
            m_Streams.get(ImiStreamType.FLOOD_IR).getCurrentFrameMode();
            if (!bSupportUVC) {
                m_Streams.get(ImiStreamType.COLOR).getSupportFrameMode();
                m_Streams.get(ImiStreamType.COLOR).getCurrentFrameMode();
            }
            // Property 1 is read through getProperty's length-prefixed string case; a failed read
            // gives null, which is stored as an empty string.
            Object object = getProperty(1);
            // The product id is narrowed to short, so ids from 0x8000 up turn negative: 0x9001
            // (36865) is stored as -28671.
            m_DeviceAttribute = new ImiDeviceAttribute(device.getVendorId(),
                    (short) device.getProductId(), device.getDeviceId(),
                    (object != null ? (String) object : ""), device.getDeviceName());
            // With a UVC interface COLOR belongs to the camera side, so each other requested
            // stream is started on its own. ret keeps only the result of the last startStream
            // made; if the mask names no device-side stream, ret stays 0 from the open.
            if (bSupportUVC) {
                if (isFlagOn(uStreamFlags, ImiStreamType.IR)) {
                    ret = pDevInst.startStream(ImiStreamType.IR.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH)) {
                    ret = pDevInst.startStream(ImiStreamType.DEPTH.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_SKELETON)) {
                    ret = pDevInst.startStream(ImiStreamType.DEPTH_SKELETON.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.USER_INDEX_SKELETON)) {
                    ret = pDevInst.startStream(ImiStreamType.USER_INDEX_SKELETON.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.SKELETON)) {
                    ret = pDevInst.startStream(ImiStreamType.SKELETON.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_IR)) {
                    ret = pDevInst.startStream(ImiStreamType.DEPTH_IR.toNative());
                }
                if (isFlagOn(uStreamFlags, ImiStreamType.FLOOD_IR)) {
                    ret = pDevInst.startStream(ImiStreamType.FLOOD_IR.toNative());
                }
            } else {
                // Without UVC the whole mask goes to one startStream, which checks the
                // combinations and opens the streams in its fixed order, stopping at the first
                // failure.
                ret = pDevInst.startStream(uStreamFlags);
            }
            // The non-zero ret also becomes DeviceHandler's deviceResult, so a later OPEN_CAMERA
            // message skips the camera open.
            if (ret != 0) {
                pDevInst.close();
                m_openlistener.onOpenDeviceFailed("[" + ret +
                        "] start Device stream failed");
                ImiLog.d("onOpenDeviceFailed called");
            }
        } else {
            // Status 16 is IMI_STATUS_open_Device_openFailed; the listener text is built the same
            // way as in openCameraLocked.
            m_Status.setStatus(16, ret);
            ImiLog.e("Device open failed ret = " + ret);
            pDevInst.close();
            String errInfo;
            if (ret == ImiErrorCode.IMI_DEVICE_BUSY.toNative()) {
                errInfo = "device busy";
            } else if (ret == ImiErrorCode.IMI_INVALID_DEVICE.toNative()) {
                errInfo = "Device is not UVC-compliant";
            } else if (ret == ImiErrorCode.IMI_INVALID_MODE.toNative()) {
                errInfo = "Mode not supported";
            } else if (ret == -9) {
                errInfo = "UVC pipe error";
            } else {
                errInfo = "open device failed";
            }
            m_openlistener.onOpenDeviceFailed("[" + ret + "] " +
                    errInfo);
            ImiLog.d("onOpenDeviceFailed called");
        }
        // With UVC this is the device side's one count of the two-count latch, and awaitInTask
        // reports the outcome; without UVC there is no latch and success is reported right here.
        // b_DeviceOpenning is cleared in both cases so later calls no longer see an open in
        // progress.
        tmp_DeviceErrorCode = ret;
        if (bSupportUVC)
            m_openDeviceLatch.countDown();
        b_DeviceOpenning = false;
        if (!bSupportUVC && ret == 0) {
            m_Status.setStatus(0, 0);
            m_openlistener.onOpenDeviceSuccess();
        }
        return ret;
    }

    /**
     * 设备(除UVC视频流接口)打开
     **/
    private int openDevice(int vendorId, int productId, int fileDescriptor, String deviceName) {
        if (fileDescriptor > 0 && !TextUtils.isEmpty(deviceName)) {
            return NativeMethods.checkReturnStatus(NativeMethods.imiOpenDevice2(vendorId, productId, fileDescriptor,
                    deviceName, this, ImiDeviceFlags.IMI_DEVICE.toNative()));
        }
        return -1;
    }

    /**
     * 设备(除UVC视频流接口)初始化与打开线程
     **/
    private void openDeviceInTask(final ImiDevice pDevInst, int fd,
                                  final UsbDevice device, final int uStreamFlags) {
        // openDeviceInTask and the other InTask helpers wrap a Locked method in an ImiLoaderTask
        // on the shared AsyncTask pool, so several can run at once; the Locked methods report
        // through the latches and fields they update, not through the task result.
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return openDeivceLocked(pDevInst, fd, device, uStreamFlags);
            }
        };
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设备(除UVC视频流接口)开启Stream线程
     **/
    private void startDeviceStreamInTask(final ImiDevice pDevInst, final int uStreamFlags) {
        // Used by startStream's combined UVC path together with startCameraStreamInTask; both
        // halves count m_startStreamLatch, which startStream creates with a count of 2 before
        // starting them.
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return startDeviceStreamLocked(pDevInst, uStreamFlags);
            }
        };
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * RGB视频流接口(UVC)开启Stream线程
     **/
    private void startCameraStreamInTask(final ImiDevice pDevInst) {
        // Camera half of the combined start; runs startCameraStreamLocked, which opens the UVC
        // COLOR stream.
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return startCameraStreamLocked(pDevInst);
            }
        };
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设备(除UVC视频流接口)开启Stream
     **/
    private int startDeviceStreamLocked(ImiDevice pDevInst, int uStreamFlags) {
        // Opens the requested device-side streams for startStream's combined path. At most one
        // depth-family stream is opened, picked in the order DEPTH, DEPTH_SKELETON,
        // USER_INDEX_SKELETON, SKELETON, which fits startStream having already refused masks with
        // more than one; IR, DEPTH_IR and FLOOD_IR are each opened if named. ret is the result of
        // the last open attempted.
        int ret = -1;
        ImiLog.d("ImiLoaderTask startDeviceStream");
        try {
            if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH)) {
                ret = m_Streams.get(ImiStreamType.DEPTH).open();
            } else if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_SKELETON).open();
            } else if (isFlagOn(uStreamFlags, ImiStreamType.USER_INDEX_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).open();
            } else if (isFlagOn(uStreamFlags, ImiStreamType.SKELETON)) {
                ret = m_Streams.get(ImiStreamType.SKELETON).open();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.IR)) {
                ret = m_Streams.get(ImiStreamType.IR).open();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_IR)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_IR).open();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.FLOOD_IR)) {
                ret = m_Streams.get(ImiStreamType.FLOOD_IR).open();
            }
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException start Device stream");
        }
        // The count-down comes after the catch, so an IllegalStateException from an open still
        // releases startStream's wait.
        tmp_DeviceErrorCode = ret;
        m_startStreamLatch.countDown();
        return ret;
    }

    /**
     * RGB视频流接口(UVC)开启Stream
     **/
    private int startCameraStreamLocked(ImiDevice pDevInst) {
        // Opens the UVC COLOR stream, which sets its frame mode and starts the camera; the result
        // goes to tmp_CameraErrorCode and one count of m_startStreamLatch.
        int ret = -1;
        ImiLog.d("ImiLoaderTask startColorStream");
        try {
            ret = m_Streams.get(ImiStreamType.COLOR).open();
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException start Camera stream");
        }
        tmp_CameraErrorCode = ret;
        m_startStreamLatch.countDown();
        return ret;
    }

    /**
     * 设备(除UVC视频流接口)关闭Stream线程
     **/
    private void stopDeviceStreamInTask(final ImiDevice pDevInst, final int uStreamFlags) {
        // Device half of stopStream's combined UVC stop; runs stopDeviceStreamLocked on the
        // AsyncTask pool.
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return stopDeviceStreamLocked(pDevInst, uStreamFlags);
            }
        };
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * RGB视频流接口(UVC)关闭Stream线程
     **/
    private void stopCameraStreamInTask(final ImiDevice pDevInst) {
        // Camera half of the combined stop; runs stopCameraStreamLocked on the AsyncTask pool.
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return stopCameraStreamLocked(pDevInst);
            }
        };
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设备(除UVC视频流接口)关闭Stream
     **/
    private int stopDeviceStreamLocked(ImiDevice pDevInst, int uStreamFlags) {
        // Closes every named device-side stream in turn, with no early exit, so a failure on one
        // does not keep the rest from closing; ret is the last close's result. The count-down
        // follows the catch, so stopStream's wait is released after an IllegalStateException too.
        int ret = -1;
        ImiLog.d("ImiLoaderTask stopDepthStream");
        try {
            if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH)) {
                ret = m_Streams.get(ImiStreamType.DEPTH).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_SKELETON).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.USER_INDEX_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.SKELETON)) {
                ret = m_Streams.get(ImiStreamType.SKELETON).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.IR)) {
                ret = m_Streams.get(ImiStreamType.IR).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.DEPTH_IR)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_IR).close();
            }
            if (isFlagOn(uStreamFlags, ImiStreamType.FLOOD_IR)) {
                ret = m_Streams.get(ImiStreamType.FLOOD_IR).close();
            }
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException stop Device stream");
        }
        m_stopStreamLatch.countDown();
        return ret;
    }

    /**
     * RGB视频流接口(UVC)关闭Stream
     **/
    private int stopCameraStreamLocked(ImiDevice pDevInst) {
        // Closes the UVC COLOR stream and counts m_stopStreamLatch once, after the catch.
        int ret = -1;
        ImiLog.d("ImiLoaderTask stopColorStream");
        try {
            ret = m_Streams.get(ImiStreamType.COLOR).close();
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException stop Camera stream");
        }
        m_stopStreamLatch.countDown();
        return ret;
    }

    /**
     * 将assets中的配置文件(.sh除外)写入应用文件目录
     **/
    private void pushConfig(Context c) {
        // Copies each top-level asset into the app files directory unless a file of that name is
        // already there; existing copies are kept, so a changed asset replaces nothing written by
        // an earlier run. Names containing ".sh" anywhere are skipped, so "run.sh" and "x.shader"
        // both stay out. A failure on one name is printed and the loop moves on; a failed asset
        // listing ends the method.
        String[] assetsFiles = null;
        try {
            assetsFiles = c.getResources().getAssets().list("");
        } catch (IOException e) {
            return;
        }

        // Built as the files directory plus "/" so each asset name is appended as a direct child.
        String preffix = c.getFilesDir().getAbsolutePath() + "/";

        for (int i = 0; i < assetsFiles.length; i++) {
            try {
                String fileName = assetsFiles[i];
                if (fileName.contains(".sh"))
                    continue;
                File f = new File(preffix + fileName);
                if (!f.exists()) {
                    InputStream in = c.getAssets().open(fileName);
                    try {
                        OutputStream out = new FileOutputStream(f);
                        try {
                            // Copies in 1 KB pieces until read returns no more bytes; both streams
                            // are closed by the finally blocks even when a write throws.
                            byte[] buf = new byte[1024];
                            int count = 0;
                            while ((count = in.read(buf)) > 0) {
                                out.write(buf, 0, count);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 在初始化的确认设置Context
     **/
    private void setContext(Context c) {
        // Keeps the context, copies config assets, and replaces the USB permission helper with a
        // new one for this context. open calls it only after rejecting an open in progress, so in
        // that path b_DeviceOpenning is false and the old helper is closed before it is destroyed.
        m_context = c;
        pushConfig(c);
        if (m_UsbHelper != null) {
            if (!b_DeviceOpenning) {
                m_UsbHelper.close();
            }
            m_UsbHelper.destroy();
            m_UsbHelper = null;
        }
        m_UsbHelper = new ImiUsbPermissionHelper(m_context);
    }

    /**
     * Returns false until the first open has created the helper. close destroys the helper and the
     * next open builds a fresh one from the context alone, so listeners added here do not carry
     * over past a close.
     */
    public boolean addDeviceStateListener(DeviceStateListener listener) {
        if (m_UsbHelper != null) {
            return m_UsbHelper.addDeviceListener(listener);
        }
        return false;
    }

    /*
     * 清除感光控制区域(A200)
     */
    public int clearExposureArea() {
        // Works only for a device wrapped as IMI_A200 whose COLOR stream is open; otherwise it
        // returns -1 without a native call. setExposureArea uses the same gate.
        int ret = -1;
        if (m_CurDeviceWrapper != null
                && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
            if (m_Streams.get(ImiStreamType.COLOR).isOpened()) {
                ret = NativeMethods.nativeClearExposureArea(m_cameraHandle);
            }
        }
        ImiLog.d("ClearExposureArea  ret = " + ret);
        return ret;
    }

    /**
     * 帧同步管理
     **/
    private int syncFrames(boolean on) {
        // Turns frame synchronization on or off through the camera handle. A request for the state
        // already recorded returns 0 with no native call. Turning it on is refused with
        // IMI_NOT_PERMITTED after setFramesSync(false); turning it off while on always reaches the
        // native call, because the second test then fails. A native failure records status 27
        // during open and 58 otherwise, and b_SyncFramesOn takes the requested value either way.
        synchronized (this) {
            if (b_SyncFramesExecuting || b_SyncFramesOn == on)
                return 0;

            if (!b_EnableFramesSync && !b_SyncFramesOn) {
                ImiLog.d("FramesSync is Off");
                return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
            }

            b_SyncFramesExecuting = true;
            int ret = NativeMethods.nativeSetFramesSync(m_cameraHandle, on);
            if (ret != 0) {
                if (b_DeviceOpenning) {
                    m_Status.setStatus(27, ret);
                } else {
                    m_Status.setStatus(58, ret);
                }
            }
            ImiLog.d("syncFrames " + on + " ret = " + ret);
            b_SyncFramesOn = on;
            b_SyncFramesExecuting = false;
            return ret;
        }
    }

    /**
     * 关闭设备及Stream视频流
     */

    public int close() {
        // A close already running makes this one return IMI_NOT_PERMITTED at once.
        if (b_DeviceClosing) {
            ImiLog.w("Device is closing !");
            return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
        }
        b_DeviceClosing = true;

        // Nothing is open when the device side is closed and, for a UVC device, the camera side
        // too. Then only the permission helper is torn down (its close skipped while an open is in
        // progress) and IMI_NOT_OPEN is returned; besides the helper and the closing flag no field
        // changes.
        if ((!b_DeviceOpened) && (bSupportUVC && !b_CameraOpened || !bSupportUVC)) {
            if (m_UsbHelper != null) {
                if (!b_DeviceOpenning) {
                    m_UsbHelper.close();
                }
                m_UsbHelper.destroy();
                m_UsbHelper = null;
            }
            b_DeviceClosing = false;
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        long tmpCurrentTime = System.currentTimeMillis();
        int ret = -1;
        // All streams are stopped before the native closes, through the same stopStream a caller
        // uses; its result is replaced by the later close results.
        ret = stopStream(MAX_STREAM_FLAGS);
        ImiLog.d("stopStream all use " + (System.currentTimeMillis() - tmpCurrentTime));
        // Drops queued OPEN_IMIDEVICE and OPEN_CAMERA messages from DeviceHandler, through the
        // dispatch thread, so a pending open is not run against a device being closed.
        mDispatchThread.runJob(new Runnable() {
            @Override
            public void run() {
                mDeviceHandler.removeCallbacksAndMessages(null);
            }
        });

        // The camera side is closed before the device side. Close failures are only logged; once
        // past the not-open check the method returns 0.
        if (b_CameraOpened) {
            tmpCameraTime = System.currentTimeMillis();
            ret = NativeMethods.nativeCloseCamera(m_cameraHandle);
            if (ret == 0) {
                ImiLog.d("Camera Closed use " + (System.currentTimeMillis() - tmpCameraTime));
            } else {
                ImiLog.e("Camera Close failed ret = " + ret);
            }
        }

        if (b_DeviceOpened) {
            tmpDeviceTime = System.currentTimeMillis();
            ret = NativeMethods.checkReturnStatus(
                    NativeMethods.imiCloseDevice(m_deviceHandle));
            if (ret == ImiErrorCode.IMI_OK.toNative()) {
                ImiLog.d("Device Closed use " + (System.currentTimeMillis() - tmpDeviceTime));
            } else {
                ImiLog.e("Device Close failed ret = " + ret);
            }
        }

        // From here every per-open field goes back to its initial value, so the next open starts
        // from the same state as a new object; the USB helper is destroyed and rebuilt by
        // setContext on the next open.
        m_context = null;
        if (m_UsbHelper != null) {
            if (!b_DeviceOpenning) {
                m_UsbHelper.close();
            }
            m_UsbHelper.destroy();
            m_UsbHelper = null;
        }
        m_CurDeviceWrapper = null;

        bSupportColorStream = true;

        b_EnableFramesSync = true;
        b_SyncFramesOn = false;
        b_SyncFramesExecuting = false;

        m_CameraAEMode = 0;
        tmp_CameraErrorCode = -1;
        tmp_DeviceErrorCode = -1;

        m_DeviceAttribute = null;

        m_deviceHandle = -1;
        b_DeviceOpened = false;
        m_cameraHandle = -1;
        b_CameraOpened = false;

        bSupportUVC = false;
        // Each stream loses its handle, cached modes and mirror setting and gets its default frame
        // mode back.
        for (ImiStream stream : m_Streams.values()) {
            stream.reset();
        }

        // Drains the open latch before dropping it, so a thread such as awaitInTask that still
        // holds a reference wakes now instead of waiting out its 120 s; the flags it then checks
        // are already false.
        if (m_openDeviceLatch != null) {
            while (m_openDeviceLatch.getCount() > 0) {
                m_openDeviceLatch.countDown();
            }
        }
        m_openDeviceLatch = null;
        // The start and stop latches are only dropped, not drained; a wait already on them ends by
        // count-down or by its 20 s timeout.
        m_startStreamLatch = null;
        m_stopStreamLatch = null;

        b_DeviceClosing = false;

        ImiLog.d("close end");
        return 0;
    }

    public interface DeviceStateListener {
        /**
         * Passed to the USB permission helper by addDeviceStateListener and called with a device
         * URI and its new state.
         */
        void onDeviceStateChanged(String deviceUri, ImiDeviceState state);
    }

    /**
     * Null while the device side is closed or an open is still in progress.
     */
    public ImiDeviceAttribute getAttribute() {
        return ((b_DeviceOpened && !b_DeviceOpenning) ? m_DeviceAttribute : null);
    }

    public ImiFrameMode getCurrentFrameMode(ImiStreamType streamType) {
        return m_Streams.get(streamType).getCurrentFrameMode();
    }

    /**
     * Returns 0, not -1, while the device side is closed.
     */
    public long getDeviceHandle() {
        return b_DeviceOpened ? m_deviceHandle : 0;
    }

    /**
     * Null while closed, while opening, or when the native query fails; otherwise a new status
     * object filled by the native side.
     */
    public ImiDeviceParamsStatus getDeviceParamsStatus() {
        if (!b_DeviceOpened || b_DeviceOpenning) {
            return null;
        }
        ImiDeviceParamsStatus deviceParamsStatus = new ImiDeviceParamsStatus();
        int ret = NativeMethods.checkReturnStatus(NativeMethods.imiGetDeviceParamsStatus(m_deviceHandle, deviceParamsStatus));
        if (ret == 0) {
            return deviceParamsStatus;
        }
        return null;
    }

    /**
     * Reads property 7 as one native-order short. Returns -1 when the device side is closed or the
     * read fails; setIRDist writes only 0 to 255, so -1 lies outside what it stores.
     */
    public short getIRDist() {
        int ir_dist = -1;
        if (!b_DeviceOpened) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(2);
        buffer.order(ByteOrder.nativeOrder());

        int err = NativeMethods.imiGetDevProperty(m_deviceHandle, 7, buffer);
        if (err == 0) {
            buffer.order(ByteOrder.nativeOrder());
            ShortBuffer p = buffer.asShortBuffer();
            p.position(0);
            ir_dist = p.get(0);
        }
        return ((short) ir_dist);
    }

    /**
     * 获取设备属性
     *
     * @param id 参考{@linkplain ImiPropertyID}
     * @return 属性值
     */
    public Object getProperty(int id) {
        // Reads a device or camera property and returns it boxed by type: Boolean for one-byte
        // flags, Byte, Short, Integer, ImiCameraIntrinsic or String. It returns null while nothing
        // is open, for an id not listed, when the native read fails, for camera-only ids without
        // UVC, and for the exposure ids while m_CameraAEMode forbids them. Buffers are direct and
        // in native byte order so the native side can fill them in place.
        Object value = null;
        if (!b_DeviceOpened && ((bSupportUVC && !b_CameraOpened) || !bSupportUVC)) {
            return value;
        }
        switch (id) {
            case 3:
            case 51:
            case 52:
            case 55:
            case 65:
            case 87:
            case 128:
            case 144:
            case 153:
            case 258:
            case 261:
            case 4165:
                // One-byte flags: any non-zero byte reads as true.
                ByteBuffer serialBuffer = ByteBuffer.allocateDirect(1);
                serialBuffer.order(ByteOrder.nativeOrder());
                int status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, serialBuffer);
                if (status == 0) {
                    serialBuffer.order(ByteOrder.nativeOrder());
                    serialBuffer.position(0);
                    value = (serialBuffer.get(0) != 0);
                }
                break;
            case 19:
                // With UVC the mirror state is the value cached in the COLOR stream by
                // setProperty(19), not read from the device; without a color stream it is null.
                if (bSupportUVC) {
                    return (m_Streams.get(ImiStreamType.COLOR).isMirror());
                } else {
                    if (!bSupportColorStream) {
                        ImiLog.e("getProperty:this Device is not support Color stream");
                        return null;
                    }
                    serialBuffer = ByteBuffer.allocateDirect(1);
                    serialBuffer.order(ByteOrder.nativeOrder());
                    status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, serialBuffer);
                    if (status == 0) {
                        serialBuffer.order(ByteOrder.nativeOrder());
                        serialBuffer.position(0);
                        value = (serialBuffer.get(0)) != 0;
                    }
                    break;
                }
            case 83:
            case 264:
                // Raw byte, boxed as Byte without conversion.
                serialBuffer = ByteBuffer.allocateDirect(1);
                serialBuffer.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, serialBuffer);
                if (status == 0) {
                    serialBuffer.order(ByteOrder.nativeOrder());
                    serialBuffer.position(0);
                    value = ((serialBuffer.get(0)));
                }
                break;
            case 256:
            case 259:
            case 512:
            case 513:
            case 514:
            case 515:
            case 516:
            case 517:
            case 518:
            case 519:
            case 523:
            case 524:
            case 525:
            case 526:
                // Two bytes viewed as a native-order short, boxed as Short.
                ByteBuffer buffer = ByteBuffer.allocateDirect(2);
                buffer.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, buffer);
                if (status == 0) {
                    buffer.order(ByteOrder.nativeOrder());
                    ShortBuffer p = buffer.asShortBuffer();
                    p.position(0);
                    value = (p.get(0));
                }
                break;
            case 29:
            case 54:
            case 96:
                // Nine floats in 36 bytes; setProperty writes them as fx, fy, cx, cy, k1, k2, k3,
                // p1, p2, and here they go to the constructor in buffer order.
                buffer = ByteBuffer.allocateDirect(36);
                buffer.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, buffer);
                if (status == 0) {
                    buffer.order(ByteOrder.nativeOrder());
                    FloatBuffer fp = buffer.asFloatBuffer();
                    fp.position(0);
                    value = new ImiCameraIntrinsic(fp.get(0), fp.get(1), fp.get(2), fp.get(3), fp.get(4), fp.get(5), fp.get(6), fp.get(7), fp.get(8));
                }
                break;
            case 257:
            case 260:
                // Four bytes viewed as a native-order int, boxed as Integer.
                ByteBuffer dataBuffer = ByteBuffer.allocateDirect(4);
                dataBuffer.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, dataBuffer);
                if (status == 0) {
                    dataBuffer.order(ByteOrder.nativeOrder());
                    IntBuffer ep = dataBuffer.asIntBuffer();
                    ep.position(0);
                    value = (ep.get(0));
                }
                break;
            case 769:
            case 770:
            case 771:
            case 772:
            case 773:
            case 774:
            case 775:
            case 776:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 782:
                // Camera-side integers read through the camera handle; null without a UVC
                // interface.
                if (!bSupportUVC) break;
                OutArg<Integer> intValue = new OutArg<>();
                int ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamGetIntProperty(m_cameraHandle, id, intValue));
                if (ret == 0) {
                    value = (intValue.mData);
                }
                break;
            case 160:
                if (!bSupportUVC) break;
                OutArg<Byte> AEModeVal = new OutArg<>();
                // The mode read here is also stored in m_CameraAEMode, which then gates ids 161
                // and 162 in both getProperty and setProperty.
                ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamGetByteProperty(m_cameraHandle, 0, AEModeVal));
                if (ret == 0) {
                    m_CameraAEMode = (AEModeVal.mData);
                    value = (AEModeVal.mData);
                }
                break;
            case 161:
                if (!bSupportUVC) break;
                // Exposure time is read only while m_CameraAEMode is not 0; since close resets the
                // mode to 0, a fresh open returns null here until the mode has been read or set.
                if (m_CameraAEMode == 0) {
                    ImiLog.w("automatic exposure mode does not allow get exposure time");
                    break;
                }
                OutArg<Integer> AETimeVal = new OutArg<>();
                ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamGetIntProperty(m_cameraHandle, 1, AETimeVal));
                if (ret == 0) {
                    value = (AETimeVal.mData);
                }
                break;
            case 162:
                if (!bSupportUVC) break;
                // Backlight compensation is read only while m_CameraAEMode is not 1.
                if (1 == m_CameraAEMode) {
                    ImiLog.w("manual exposure mode does not allow get backlight compensation");
                    break;
                }
                OutArg<Integer> AECompVal = new OutArg<>();
                ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamGetIntProperty(m_cameraHandle, 2, AECompVal));
                if (ret == 0) {
                    value = (AECompVal.mData);
                }
                break;
            case 520:
            case 521:
            case 522:
                serialBuffer = ByteBuffer.allocateDirect(1);
                serialBuffer.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, serialBuffer);
                if (status == 0) {

                    serialBuffer.order(ByteOrder.nativeOrder());
                    serialBuffer.position(0);
                    value = (serialBuffer.get(0));
                }
                break;
            case 1:
                // first byte holds the length, the text follows
                ByteBuffer propSize = ByteBuffer.allocateDirect(65);
                propSize.order(ByteOrder.nativeOrder());
                status = NativeMethods.imiGetDevProperty(m_deviceHandle, id, propSize);
                if (status == 0) {
                    propSize.order(ByteOrder.nativeOrder());
                    propSize.position(0);
                    // The count is a signed byte and substring keeps that many decoded chars: a
                    // count of 5 followed by ABCDE and zero padding gives "ABCDE"; the 64 bytes
                    // after the count bound the text.
                    int len = propSize.get(0);
                    propSize.position(1);
                    CharBuffer charBuffer = Charset.forName("UTF-8").decode(propSize);
                    String s = new String(charBuffer.array()).substring(0, len);
                    value = (s);
                }
                break;
            default:
                break;
        }
        return (value);
    }

    /**
     * The shared status object; it holds only the latest setStatus call, and destroy sets it to
     * null.
     */
    public ImiStatus getRuntimeStatus() {
        return m_Status;
    }

    /**
     * Returns whatever the native call left in the out-argument, which stays null if it set
     * nothing; the native status is not checked.
     */
    public ImiSkeletonJointOrientation getSkeletonJointOrientation(ImiVector4[] rotation) {
        OutArg<ImiSkeletonJointOrientation> jointOrientationArg = new OutArg<>();
        NativeMethods.imiGetSkeletonJointOrientation(rotation, jointOrientationArg);
        return jointOrientationArg.mData;
    }

    /**
     * Returns 0 while the device side is closed and for COLOR on a UVC device, which is read
     * through the camera handle instead. A device-side stream that is not open returns -1.
     */
    public long getStreamHandle(ImiStreamType streamType) {
        long handle = 0;
        if (!b_DeviceOpened) {
            return handle;
        }

        if (streamType == ImiStreamType.COLOR && bSupportUVC) {
            return handle;
        }

        handle = (m_Streams.get(streamType).getHandle());
        return handle;
    }

    /**
     * The native status goes to checkReturnStatus but is not used: the object comes back whether
     * or not it was filled. Null while closed or opening.
     */
    public ImiSupportCapacity getSupportCapacity() {
        if (b_DeviceOpened && !b_DeviceOpenning) {
            ImiSupportCapacity imiSupportCapacity = new ImiSupportCapacity();
            int result = NativeMethods.imiGetSupportCapacity(m_deviceHandle, imiSupportCapacity);
            NativeMethods.checkReturnStatus(result);
            return imiSupportCapacity;
        }
        return null;
    }

    public ArrayList<ImiFrameMode> getSupportFrameMode(ImiStreamType streamType) {
        return m_Streams.get(streamType).getSupportFrameMode();
    }

    public int[] getSupportedExposureAbsoluteTimes() {
        return EXP_TIMES;
    }

    /**
     * Returns null while closed or opening. Otherwise it logs serial number, ids and versions in
     * one line; the object comes back even if the native call failed.
     */
    public ImiVersions getVersions() {
        ImiVersions v = null;
        if (b_DeviceOpened && !b_DeviceOpenning) {
            v = new ImiVersions();
            NativeMethods.checkReturnStatus(NativeMethods.imiGetVersion(m_deviceHandle, v));
            ImiLog.i(String.format(Locale.getDefault(), "SN(%s)vid(0x%04x)pid(0x%04x)sdk(%d.%d.%d)hw(%s)fw(%d.%d.%d)ufw(%s)bfw(%s)", m_DeviceAttribute.getSerialNumber(), m_DeviceAttribute.getVendorId(),
                    m_DeviceAttribute.getProductId(), v.getSdkMajor(),
                    v.getSdkMinor(), v.getSdkRevision(), v.getHwVersion(), v.getFwMajor(), v.getFwMinor(), v.getFwRevision(), v.getUvcColorVersion(), v.getBridgeFwVersion()));
        }
        return v;
    }

    /**
     * Both coordinate conversions return what the native call put into the out-argument; x and y
     * are passed through as given.
     */
    public ImiVector4 imiConvertCoordinateDepthToWorld(ImiVector4I depth, int x, int y) {
        OutArg<ImiVector4> world = new OutArg<>();
        NativeMethods.imiConvertCoordinateDepthToWorld(depth, x, y, world);
        return world.mData;
    }

    public ImiVector4I imiConvertCoordinateWorldToDepth(ImiVector4 world, int x, int y) {
        OutArg<ImiVector4I> outDepth = new OutArg<>();
        NativeMethods.imiConvertCoordinateWorldToDepth(world, x, y, outDepth);
        return outDepth.mData;
    }

    /**
     * The frame's type must be one stream bit: fromNative finds the stream and SFM gives the
     * native frame type, so a frame of type 0x02 maps to ImiFrameType.DEPTH. After destroy SFM is
     * null.
     */
    public int imiConvertDepthToPointCloud(ImiFrame depth, float fx, float fy, float cx, float cy, float factor, FloatBuffer points) {
        return NativeMethods.imiConvertDepthToPointCloud(depth.getData(), SFM.get(ImiStreamType.fromNative(depth.getType())).toNative(), depth.getWidth(), depth.getHeight(), fx, fy, cx, cy, factor, points);
    }

    public String imiGetErrorString(int code) {
        return NativeMethods.imiGetErrorString(code);
    }

    public int imiGetLastError() {
        return NativeMethods.imiGetLastError();
    }

    public boolean isFramesSyncEnable() {
        return b_EnableFramesSync;
    }

    public boolean isOpenning() {
        return b_DeviceOpenning;
    }

    /**
     * Asks the native side only while the device side is open; false otherwise.
     */
    public boolean isRegistrationEnable() {
        return b_DeviceOpened ? (NativeMethods.imiIsImageRegistrationEnable(m_deviceHandle)) : (false);
    }

    /**
     * Validates the request, then starts an asynchronous open. The checks run in order: listener,
     * close in progress, context, mask range, open in progress, already open, file or network
     * driver, device present, then device-specific stream combinations. Each refusal records a
     * status and, except for a null listener, calls onOpenDeviceFailed. Example: mask 0x100
     * exceeds MAX_STREAM_FLAGS and gives status 2; an IMI_A200 asked for DEPTH|IR (0x06) gives
     * status 9.
     */
    public void open(Context context, int streamFlags, OpenDeviceListener listener) {

        if (listener == null) {
            m_Status.setStatus(3, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            ImiLog.d("OpenDeviceListener listener is null");
            return;
        }

        if (b_DeviceClosing) {
            ImiLog.w("Device is closing !");
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_FAILURE.toNative() + "] device is closing");
            return;
        }

        if (context == null) {
            m_Status.setStatus(1, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_INVALID_PARAM.toNative() + "] context can not be null");
            return;
        }

        if (streamFlags < 0 || streamFlags > MAX_STREAM_FLAGS) {
            ImiLog.w("params streamFlags is invalide");
            m_Status.setStatus(2, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_INVALID_PARAM.toNative() + "] streamFlags is invalid");
            return;
        }

        if (b_DeviceOpenning) {
            m_Status.setStatus(4, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
            ImiLog.w("Device is opening !");
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_FAILURE.toNative() + "] device is opening");
            return;
        }

        // An already open device is reported as a success, while status 11 records that nothing
        // new was done.
        if (b_DeviceOpened && ((bSupportUVC && b_CameraOpened) || (!bSupportUVC))) {
            m_Status.setStatus(11, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
            listener.onOpenDeviceSuccess();
            ImiLog.w("Device is already opened");
            return;
        }
        // From here on a new permission helper exists, even if a later check refuses the open.
        setContext(context);
        // File and network drivers are opened right here and the call ends; false means the USB
        // path below continues.
        if (open(streamFlags, listener)) {
            return;
        }

        ImiUsbPermissionHelper.ImiDeviceWrapper dw = m_UsbHelper.checkDevice();

        if (dw == null) {
            ImiLog.w("ImiDeviceWrapper object dw is null");
            m_Status.setStatus(5, ImiErrorCode.IMI_NOT_FOUND.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_FOUND.toNative() + "] no device found");
            return;
        }

        // A UVC interface on the device moves color to the camera side for the rest of this open;
        // close resets bSupportUVC.
        if (dw.getUvcDev() != null) {
            Log.d("JAVAAPI","support UVC");
            bSupportUVC = true;
        }

        if (!bSupportUVC) {
            // IMI_A100S_PLUS has no color stream: bSupportColorStream stays false until close, so
            // later color calls fail too.
            if (dw.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A100S_PLUS) {
                bSupportColorStream = false;
                if (isFlagOn(streamFlags, ImiStreamType.COLOR)) {
                    m_Status.setStatus(7, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                    listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Color Stream");
                    ImiLog.w("this Device is not support Color Stream");
                    return;
                }
            }

            // Without UVC only an IMI_A200 may carry COLOR and IR together; mask 0x05 on any other
            // type gives status 8.
            if (dw.getDeviceType() != ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 && isFlagOn(streamFlags, ImiStreamType.COLOR) && isFlagOn(streamFlags, ImiStreamType.IR)) {
                m_Status.setStatus(8, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Color and IR together");
                ImiLog.w("this Device is not support Color and IR together");
                return;
            }
        }

        // An IMI_A200 cannot run DEPTH with IR, or DEPTH with FLOOD_IR; both give status 9,
        // IMI_STATUS_open_not_support_Depth_IR_together.
        if (dw.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 && isFlagOn(streamFlags, ImiStreamType.DEPTH) && isFlagOn(streamFlags, ImiStreamType.IR)) {
            m_Status.setStatus(9, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Depth and IR together");
            ImiLog.w("this Device is not support Depth and IR together");
            return;
        }

        if (dw.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 && isFlagOn(streamFlags, ImiStreamType.DEPTH) && isFlagOn(streamFlags, ImiStreamType.FLOOD_IR)) {
            m_Status.setStatus(9, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Depth and Flood_IR together");
            ImiLog.w("this Device is not support Depth and Flood_IR together");
            return;
        }

        // Status 10 is IMI_STATUS_open_not_support_Depth_5_together, for more than one
        // depth-family stream in the mask.
        if (isStreamFlagsInvalid(streamFlags)) {
            m_Status.setStatus(10, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            ImiLog.w("this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            return;
        }
        // The permission flags are cleared so the grant callbacks of this open accept their first
        // grant and ignore repeats.
        b_DeviceOpenning = true;
        b_DevicePermissionGranted = false;
        b_CameraPermissionGranted = false;
        open(dw, streamFlags, listener);
    }

    public ImiFrame readNextFrame(ImiStreamType streamType, int timeout) {
        // Returns null after a 10 ms sleep when the side serving the stream is closed or color is
        // unsupported, so a caller polling in a loop makes about 100 attempts a second instead of
        // spinning. Otherwise it delegates to the stream's own readNextFrame with the given
        // timeout.
        if (!b_DeviceOpened && (streamType == ImiStreamType.DEPTH || streamType == ImiStreamType.IR || streamType == ImiStreamType.DEPTH_SKELETON ||
                streamType == ImiStreamType.USER_INDEX_SKELETON || streamType == ImiStreamType.SKELETON || streamType == ImiStreamType.DEPTH_IR || streamType == ImiStreamType.FLOOD_IR)) {
            SystemClock.sleep(10);
            return null;
        } else if (streamType == ImiStreamType.COLOR) {
            if ((bSupportUVC && !b_CameraOpened) || (!bSupportUVC && !b_DeviceOpened) || !bSupportColorStream) {
                SystemClock.sleep(10);
                return null;
            }
        }

        // m_Streams is null after destroy.
        if (m_Streams == null || m_Streams.get(streamType) == null) {
            SystemClock.sleep(10);
            return null;
        }
        return m_Streams.get(streamType).readNextFrame(timeout);
    }

    /**
     * IR矩形区域
     */
    public static class ImiIRRect {
        /**
         * setProperty(262) packs these as four native-order ints in the order x, y, width, height.
         */
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public boolean removeDeviceStateListener(DeviceStateListener ls) {
        if (m_UsbHelper != null) {
            return m_UsbHelper.removeDeviceListener(ls);
        } else {
            return false;
        }
    }

    /**
     * Reads the next multiFrames containing the data of all opened streams
     *
     * @param nTimeoutMillis timeout, in milliseconds
     * @return the multiFrames, or null if nothing was read
     */
    public ImiMultiFrames readNextMultiFrames(int nTimeoutMillis) {
        // Starts one reader per open stream among COLOR, DEPTH, DEPTH_IR and FLOOD_IR (plain IR is
        // not read here) and waits on m_multiLatch. With color open, the color read waits the full
        // timeout and the others 1 ms, and the result is returned only if a color frame arrived;
        // without color, a depth or IR frame is required. Example: timeout 100 with COLOR and
        // DEPTH open waits up to 200 ms; a color frame with no depth frame returns the set holding
        // whatever depth frame an earlier call stored.
        if (!b_DeviceOpened && !b_CameraOpened) {
            SystemClock.sleep(10);
            return null;
        }

        if (m_Streams == null){
            SystemClock.sleep(10);
            return null;
        }

        int count = 0;

        ImiStream colorStream = m_Streams.get(ImiStreamType.COLOR);
        if ((b_CameraOpened && colorStream != null && colorStream.isOpened())) {
            count++;
        }
        ImiStream depthStream = m_Streams.get(ImiStreamType.DEPTH);
        if (b_DeviceOpened && depthStream != null && depthStream.isOpened()) {
            count++;
        }

        ImiStream depthIRStream = m_Streams.get(ImiStreamType.DEPTH_IR);
        if (b_DeviceOpened && depthIRStream != null && depthIRStream.isOpened()) {
            count++;
        }

        ImiStream floodIRStream = m_Streams.get(ImiStreamType.FLOOD_IR);
        if (b_DeviceOpened && floodIRStream != null && floodIRStream.isOpened()) {
            count++;
        }

        // No reader to start: sleep 10 ms and return null, as readNextFrame does.
        if (count == 0) {
            SystemClock.sleep(10);
            return null;
        }

        m_multiLatch = new CountDownLatch(count);
        m_readMutilFrameTimeOut = nTimeoutMillis;
        m_multiUpdateColor = false;
        m_multiUpdateDepthorIR = false;
        m_readMutilFrameOtherTimeOut = m_readMutilFrameTimeOut;

        boolean colorAndDepth = true;
        if (b_CameraOpened && colorStream != null && colorStream.isOpened()) {
            m_multiFrameThreadPool.execute(new ColorFrameThread());
            m_readMutilFrameOtherTimeOut = 1;
        } else {
            colorAndDepth = false;
        }

        if (b_DeviceOpened && depthStream != null && depthStream.isOpened()) {
            m_multiFrameThreadPool.execute(new DepthFrameThread());
        }

        if (b_DeviceOpened && depthIRStream != null && depthIRStream.isOpened()) {
            m_multiFrameThreadPool.execute(new DepthIRFrameThread());
        }
        if (b_DeviceOpened && floodIRStream != null && floodIRStream.isOpened()) {
            m_multiFrameThreadPool.execute(new FloodIRFrameThread());
        }

        try {
            // Waits up to twice the color timeout; a timeout of 0 makes it return at once, so the
            // result then depends on readers that already finished. An InterruptedException is
            // swallowed.
            m_multiLatch.await(m_readMutilFrameTimeOut * 2, TimeUnit.MILLISECONDS);
        } catch (Exception e) {}

        if (!colorAndDepth) {
            if (!m_multiUpdateDepthorIR) return null;
        } else {
            if (!m_multiUpdateColor) return null;
        }

        return m_multiFrames;
    }

    /**
     * Converts the frame to a picture buffer where needed and has the native side save it, tagged
     * by a type number: DEPTH 0, IR 1, COLOR 2, USER_INDEX_SKELETON 3, FLOOD_IR 4, DEPTH_IR 5.
     * DEPTH and USER_INDEX_SKELETON go through depth2RGB888 and both IR kinds through ir2RGB888,
     * while COLOR and DEPTH_IR are passed as they are. DEPTH_SKELETON and SKELETON return
     * IMI_NOT_SUPPORTED.
     */
    public int saveFrameToPicture(ImiFrame imiFrame) {
        int ret = -1;
        int type = 0;
        ByteBuffer bf = imiFrame.getData();
        if (imiFrame.getType() == ImiStreamType.DEPTH.toNative()) {
            type = 0;
            bf = Utils.depth2RGB888(imiFrame, true, false);
        } else if (imiFrame.getType() == ImiStreamType.IR.toNative()) {
            type = 1;
            bf = Utils.ir2RGB888(imiFrame, false);
        } else if (imiFrame.getType() == ImiStreamType.COLOR.toNative()) {
            type = 2;
            bf = imiFrame.getData();
        } else if (imiFrame.getType() == ImiStreamType.USER_INDEX_SKELETON.toNative()) {
            bf = Utils.depth2RGB888(imiFrame, true, true);
            type = 3;
        } else if (imiFrame.getType() == ImiStreamType.FLOOD_IR.toNative()) {
            type = 4;
            bf = Utils.ir2RGB888(imiFrame, false);
        } else if (imiFrame.getType() == ImiStreamType.DEPTH_IR.toNative()) {
            type = 5;
            bf = imiFrame.getData();
        } else {
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }

        ret = NativeMethods.imiSavePicture(type, bf, imiFrame.getWidth(), imiFrame.getHeight());
        ImiLog.d("save " + streamNames.get(ImiStreamType.fromNative(imiFrame.getType())) + " frame to picture file = " + ret);
        return ret;
    }

    /**
     * Saves the unconverted frame bytes with their size, using the same type numbers as
     * saveFrameToPicture and refusing the same stream types.
     */
    public int saveFrameToRaw(ImiFrame imiFrame) {
        int type = 0;
        if (imiFrame.getType() == ImiStreamType.DEPTH.toNative()) {
            type = 0;
        } else if (imiFrame.getType() == ImiStreamType.IR.toNative()) {
            type = 1;
        } else if (imiFrame.getType() == ImiStreamType.COLOR.toNative()) {
            type = 2;
        } else if (imiFrame.getType() == ImiStreamType.USER_INDEX_SKELETON.toNative()) {
            type = 3;
        } else if (imiFrame.getType() == ImiStreamType.FLOOD_IR.toNative()) {
            type = 4;
        } else if (imiFrame.getType() == ImiStreamType.DEPTH_IR.toNative()) {
            type = 5;
        } else {
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }

        int ret = NativeMethods.imiSaveRawData(type, imiFrame.getData(), imiFrame.getWidth(), imiFrame.getHeight(), imiFrame.getSize());
        ImiLog.d("save " + streamNames.get(ImiStreamType.fromNative(imiFrame.getType())) + " frame to raw file = " + ret);
        return ret;
    }

    /**
     * Same gate as clearExposureArea: an IMI_A200 with COLOR open, else -1 with no native call.
     */
    public int setExposureArea(int startX, int startY, int width, int height) {
        int ret = -1;
        if (m_CurDeviceWrapper != null
                && ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 == m_CurDeviceWrapper.getDeviceType()
                && m_Streams.get(ImiStreamType.COLOR).isOpened()) {
            ret = NativeMethods.nativeSetExposureArea(m_cameraHandle, startX, startY, width, height);
        }
        ImiLog.d("SetExposureArea  ret = " + ret);
        return ret;
    }

    /**
     * The second id is camera-only, and setProperty refuses it without a UVC interface, so on such
     * a device this always returns -1 even when the device timeout was set.
     */
    public int setDataOutPutTimeOut(int nMilliseconds) {
        // device capture timeout and color camera capture timeout
        int ret1 = setProperty(4129, nMilliseconds);
        int ret2 = setProperty(783, nMilliseconds);
        ImiLog.d("ret1 = " + ret1 + " ret2 " + ret2);
        return ((ret1 == 0 && ret2 == 0) ? 0 : -1);
    }

    /**
     * Only records the setting: syncFrames reads it the next time a stream start asks to turn
     * synchronization on. Passing false does not turn off synchronization that is already on, and
     * a sync-off request still goes through.
     */
    public int setFramesSync(boolean syncOn) {
        b_EnableFramesSync = syncOn;
        return 0;
    }

    /**
     * Rejects a null mode or format before handing the mode to the stream, whose setFrameMode does
     * the open-state, running-stream and supported-mode checks.
     */
    public int setFrameMode(ImiStreamType type, ImiFrameMode frameMode) {
        if (frameMode == null || frameMode.getFormat() == null) {
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        ImiStream stream = m_Streams.get(type);
        return stream.setFrameMode(frameMode);
    }

    /**
     * Writes a device or camera property from a boxed value whose type must match the id's group
     * exactly: Boolean as one byte 1 or 0, Byte, Integer as four bytes, Short as two, ImiIRRect as
     * four ints, ImiCameraIntrinsic as nine floats. A value of another box type is refused, not
     * converted: Integer 5 for a short id gives IMI_INVALID_PARAM. Ids not listed give
     * IMI_NOT_SUPPORTED.
     */
    public int setProperty(int propID, Object data) {
        int ret;
        // Accepted while the device side is open, or the camera side on a UVC device; camera-only
        // ids also need bSupportUVC.
        if (b_DeviceOpened == false && !(bSupportUVC && b_CameraOpened)) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        switch (propID) {
            case 3:
            case 6:
            case 9:
            case 51:
            case 52:
            case 55:
            case 65:
            case 87:
            case 112:
            case 113:
            case 128:
            case 144:
            case 153:
            case 258:
            case 261:
            case 4165:
                if (!(data instanceof Boolean)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                ByteBuffer buff1 = ByteBuffer.allocateDirect(1);
                buff1.order(ByteOrder.nativeOrder());
                buff1.put(((Boolean) data).booleanValue() ? (byte) 1 : (byte) 0);
                ret = NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff1);
                return NativeMethods.checkReturnStatus(ret);
            case 83:
            case 84:
            case 85:
            case 520:
            case 521:
            case 522:
                if (!(data instanceof Byte)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                ByteBuffer buffer2 = ByteBuffer.allocateDirect(1);
                buffer2.order(ByteOrder.nativeOrder());
                buffer2.put(((Byte) data).byteValue());
                ret = NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buffer2);
                return NativeMethods.checkReturnStatus(ret);
            case 257:
            case 4129:
                if (!(data instanceof Integer)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                int intValue = (Integer) data;
                ByteBuffer buff5 = ByteBuffer.allocateDirect(4);
                buff5.order(ByteOrder.nativeOrder());
                buff5.asIntBuffer().put(intValue);
                ret = NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff5);
                return NativeMethods.checkReturnStatus(ret);
            case 256:
            case 512:
            case 513:
            case 514:
            case 515:
            case 516:
            case 517:
            case 518:
            case 519:
            case 523:
            case 524:
            case 525:
            case 526:
                if (!(data instanceof Short)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                short shortValue = ((Short) data).shortValue();
                ByteBuffer buff = ByteBuffer.allocateDirect(2);
                buff.order(ByteOrder.nativeOrder());
                buff.asShortBuffer().put(shortValue);
                ret = NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff);
                return NativeMethods.checkReturnStatus(ret);
            case 160:
                if (!bSupportUVC) {
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
                if (!(data instanceof Byte)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                byte nMode = (Byte) data;
                // Only 0 and 1 are accepted, so Byte 2 gives IMI_INVALID_PARAM. On success the
                // mode is kept in m_CameraAEMode for the gates on ids 161 and 162.
                if (nMode != 0 && nMode != 1) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                // camera property 0: auto exposure mode
                ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamSetByteProperty(m_cameraHandle, 0, nMode));
                if (ret == 0) {
                    m_CameraAEMode = nMode;
                }
                return ret;
            case 161:
                if (!bSupportUVC) {
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
                if (!(data instanceof Integer)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                // Since the mode can only be 0 or 1, id 161 works only in mode 1 and id 162 only
                // in mode 0.
                if (m_CameraAEMode == 0) {
                    ImiLog.w("automatic exposure mode does not allow set exposure time");
                    return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
                }
                int nCount = (Integer) data;
                // camera property 1: exposure time
                ret = NativeMethods.nativeImiCamSetIntProperty(m_cameraHandle, 1, nCount);
                return NativeMethods.checkReturnStatus(ret);
            case 162:
                if (!bSupportUVC) {
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
                if (!(data instanceof Integer)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                if (1 == m_CameraAEMode) {
                    ImiLog.w("manual exposure mode does not allow set backlight compensation");
                    return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
                }
                nCount = (Integer) data;
                // camera property 2: backlight compensation
                ret = NativeMethods.nativeImiCamSetIntProperty(m_cameraHandle, 2, nCount);
                return NativeMethods.checkReturnStatus(ret);
            case 769:
            case 770:
            case 771:
            case 772:
            case 773:
            case 774:
            case 775:
            case 776:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 782:
            case 783:
                if (!bSupportUVC) {
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
                if (!(data instanceof Integer)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                int value = (Integer) data;
                ret = NativeMethods.nativeImiCamSetIntProperty(m_cameraHandle, propID, value);
                return NativeMethods.checkReturnStatus(ret);

            case 262:
                if (!(data instanceof ImiIRRect)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                ImiIRRect inputData = (ImiIRRect) data;
                buff = ByteBuffer.allocateDirect(16);
                buff.order(ByteOrder.nativeOrder());
                IntBuffer intBuffer = buff.asIntBuffer();
                intBuffer.position(0);
                intBuffer.put(inputData.x);
                intBuffer.put(inputData.y);
                intBuffer.put(inputData.width);
                intBuffer.put(inputData.height);
                return NativeMethods.checkReturnStatus(NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff));
            case 19:
                if (!(data instanceof Boolean)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                // With UVC the camera mirror is set natively and, on success, cached in the COLOR
                // stream, which is where getProperty(19) reads it back.
                if (this.bSupportUVC) {
                    ret = NativeMethods.nativeSetCameraMirrorCapability(m_cameraHandle, (Boolean) data);
                    if (ret == 0) {
                        m_Streams.get(ImiStreamType.COLOR).setMirror((Boolean) data);
                    }
                    return ret;
                } else if (bSupportColorStream) {
                    ByteBuffer buff2 = ByteBuffer.allocateDirect(1);
                    buff2.order(ByteOrder.nativeOrder());
                    buff2.put(((Boolean) data).booleanValue() ? (byte) 1 : (byte) 0);
                    ret = NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff2);
                    return NativeMethods.checkReturnStatus(ret);
                } else {
                    ImiLog.e("setProperty:this Device is not support Color stream");
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
            case 29:
            case 54:
            case 96:
                if (!(data instanceof ImiCameraIntrinsic)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                ImiCameraIntrinsic ii = (ImiCameraIntrinsic) data;
                ByteBuffer buff3 = ByteBuffer.allocateDirect(9 * 4);
                buff3.order(ByteOrder.nativeOrder());
                FloatBuffer floatBuffer = buff3.asFloatBuffer();
                floatBuffer.position(0);
                floatBuffer.put(ii.getfxParam());
                floatBuffer.put(ii.getfyParam());
                floatBuffer.put(ii.getcxParam());
                floatBuffer.put(ii.getcyParam());
                floatBuffer.put(ii.getk1Param());
                floatBuffer.put(ii.getk2Param());
                floatBuffer.put(ii.getk3Param());
                floatBuffer.put(ii.getp1Param());
                floatBuffer.put(ii.getp2Param());
                return NativeMethods.checkReturnStatus(NativeMethods.imiSetDevProperty(m_deviceHandle, propID, buff3));
            default:
                return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }
    }

    /**
     * Although the argument is a short, only 0 to 255 is written; 300 gives IMI_INVALID_PARAM.
     */
    public int setIRDist(short nValue) {
        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        if (nValue < 0 || nValue > 255) {
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        ByteBuffer buff = ByteBuffer.allocateDirect(2);
        buff.order(ByteOrder.nativeOrder());
        buff.asShortBuffer().put(nValue);

        // device property 7: IR distance
        int ret = NativeMethods.imiSetDevProperty(m_deviceHandle, 7, buff);
        return NativeMethods.checkReturnStatus(ret);
    }

    public int setOutput8BitIrData(boolean enable) {
        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        return NativeMethods.checkReturnStatus(NativeMethods.imiSetOutput8BitIrData(m_deviceHandle, enable));
    }

    public int setImageRegistration(boolean enable) {
        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }
        return NativeMethods.checkReturnStatus(NativeMethods.imiSetImageRegistration(m_deviceHandle, enable));
    }

    public int setIRFaceAEEnable(boolean enable) {
        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }
        return NativeMethods.checkReturnStatus(NativeMethods.imiSetIRFaceAEEnable(m_deviceHandle, enable));
    }

    /**
     * Acts on the camera side, so it needs b_CameraOpened rather than the device side.
     */
    public int setRGB2Gray(boolean enable) {
        if (!b_CameraOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }
        return NativeMethods.checkReturnStatus(NativeMethods.nativeSetRGB2Gray(m_cameraHandle, enable));
    }

    /**
     * Applies the angle to the device side, then to the camera side. While the device side is
     * closed ret stays IMI_FAILURE and the method returns before the camera step, so the camera is
     * rotated only when the device side is open and its rotation succeeded.
     */
    public int setRotationAngle(ImiRotationAngle rotationAngle) {
        int ret = ImiErrorCode.IMI_FAILURE.toNative();
        if (b_DeviceOpened) {
            ret = NativeMethods.checkReturnStatus(NativeMethods.imiSetRotationAngle(m_deviceHandle, rotationAngle.toNative()));
        }
        if (ret != ImiErrorCode.IMI_OK.toNative()) {
            return ret;
        }

        if (b_CameraOpened) {
            ret = NativeMethods.checkReturnStatus(NativeMethods.nativeSetRotationAngle(m_cameraHandle, rotationAngle.toNative()));
        }

        return ret;
    }

    /**
     * Starts the streams named in the mask after checks: range, open state, already running,
     * IMI_A200 pairing limits, driver type, depth-family count and clashes with streams already
     * open. A UVC device asked for COLOR plus any device-side stream starts both halves in
     * parallel and waits on m_startStreamLatch; any other request opens streams one by one.
     */
    public int startStream(int mode) {
        int ret = -1;
        if (mode < 0 || mode > MAX_STREAM_FLAGS) {
            // During open the range failure is recorded as status 2, the open code; otherwise as
            // 45.
            if (b_DeviceOpenning) {
                // 啟動時有啟動失敗的話，紀錄在狀態裡
                m_Status.setStatus(2, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            } else {
                m_Status.setStatus(45, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            }
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        if (!b_DeviceOpened && !(bSupportUVC && b_CameraOpened)) {
            m_Status.setStatus(44, ImiErrorCode.IMI_NOT_OPEN.toNative());
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        // 檢查所開啟模式是否已在操作
        if (isStreamOn(mode)) {
            // Also reached for mask 0, which names no stream.
            ImiLog.w("streams was already started");
            return ImiErrorCode.IMI_OK.toNative();
        }

        // A null wrapper, as after a file or network open, gets the IMI_A200 limits too. The
        // checks compare the request with streams already open: IR while DEPTH runs, or DEPTH
        // while FLOOD_IR runs, is refused with status 48.
        if (m_CurDeviceWrapper == null || m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
            // 不支援同時開啟Depth與IR
            if ((m_Streams.get(ImiStreamType.DEPTH).isOpened() && isFlagOn(mode, ImiStreamType.IR)) ||
                    (m_Streams.get(ImiStreamType.IR).isOpened() && isFlagOn(mode, ImiStreamType.DEPTH))) {
                m_Status.setStatus(48, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                ImiLog.w("this Device is not support Depth and IR together");
                return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
            }

            //flood_IR 与深度不能同时开启
            if ((m_Streams.get(ImiStreamType.DEPTH).isOpened() && isFlagOn(mode, ImiStreamType.FLOOD_IR)) ||
                    (m_Streams.get(ImiStreamType.FLOOD_IR).isOpened() && isFlagOn(mode, ImiStreamType.DEPTH))) {
                m_Status.setStatus(48, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                ImiLog.w("this Device is not support Depth and FLOOD_IR together");
                return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
            }

        } else {
            // IR與COLOR可同時開啟，不做限制
            if ((m_Streams.get(ImiStreamType.COLOR).isOpened() && isFlagOn(mode, ImiStreamType.IR)) ||
                    (m_Streams.get(ImiStreamType.IR).isOpened() && isFlagOn(mode, ImiStreamType.COLOR))) {
            }
        }

        // 非USB驅動不支援IR/Depth_IR
        if (m_driverInfo != null) {
            // Drivers other than USB refuse IR and DEPTH_IR without recording a status.
            if (m_driverInfo.getDriverType() != ImiDriverType.IMI_DRIVER_USB) {
                if (isFlagOn(mode, ImiStreamType.IR)||isFlagOn(mode, ImiStreamType.DEPTH_IR)) {
                    ImiLog.w("this Device is not support IR/Depth_IR");
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
            }
        }

        // Same count as at open, applied to the new mask alone; the next check covers clashes with
        // streams already open, e.g. DEPTH requested while SKELETON runs.
        if(isStreamFlagsInvalid(mode)){
            m_Status.setStatus(49, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            ImiLog.w("this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }

        // Depth/DepthSK/UIndex/Skeleton/Depth_IR 不能同時開啟
        if((isFlagOn(mode,ImiStreamType.DEPTH) && (m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()||m_Streams.get(ImiStreamType.SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()))
                ||(isFlagOn(mode,ImiStreamType.DEPTH_SKELETON) && (m_Streams.get(ImiStreamType.DEPTH).isOpened()
                ||m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()||m_Streams.get(ImiStreamType.SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()))
                ||(isFlagOn(mode,ImiStreamType.USER_INDEX_SKELETON) && (m_Streams.get(ImiStreamType.DEPTH).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()||m_Streams.get(ImiStreamType.SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()))
                ||(isFlagOn(mode,ImiStreamType.SKELETON) && (m_Streams.get(ImiStreamType.DEPTH).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()||m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()))
                ||(isFlagOn(mode,ImiStreamType.DEPTH_IR) && (m_Streams.get(ImiStreamType.DEPTH).isOpened()
                ||m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()||m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                ||m_Streams.get(ImiStreamType.SKELETON).isOpened()))){
            m_Status.setStatus(49, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            ImiLog.w("this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }
        // 支援UVC的設備同時開啟Color與深度類stream時，由Camera與Device分別啟動
        if (bSupportUVC && (isFlagOn(mode, ImiStreamType.DEPTH) || isFlagOn(mode, ImiStreamType.DEPTH_SKELETON) ||
                isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON) || isFlagOn(mode, ImiStreamType.SKELETON)
                || isFlagOn(mode, ImiStreamType.IR) || isFlagOn(mode, ImiStreamType.DEPTH_IR) || isFlagOn(mode, ImiStreamType.FLOOD_IR)
        ) && isFlagOn(mode, ImiStreamType.COLOR)) {
            // Refused while another combined start is waiting; both sides must be open, since the
            // two halves run as separate tasks.
            if (b_StreamStarting) {
                ImiLog.w("Stream is starting !");
                return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
            }
            if (!b_DeviceOpened || !b_CameraOpened) {
                return ImiErrorCode.IMI_NOT_OPEN.toNative();
            }
            b_StreamStarting = true;

            // One count for the camera half and one for the device half; the wait is capped at 20
            // s and success is judged by isStreamOn afterwards, not by the task results.
            m_startStreamLatch = new CountDownLatch(2);
            startCameraStreamInTask(this);
            startDeviceStreamInTask(this, mode);
            try {
                // 等待Camera與Device的stream啟動完成，最多20秒
                m_startStreamLatch.await(20, TimeUnit.SECONDS);
                if (isStreamOn(mode)) {
                    // On an IMI_A200 the two sides are synchronized once both run, except on a
                    // portrait device asked for DEPTH_IR.
                    if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                        if (!(isFlagOn(mode, ImiStreamType.DEPTH)
                                || isFlagOn(mode, ImiStreamType.DEPTH_SKELETON)
                                || isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON)
                                || isFlagOn(mode, ImiStreamType.SKELETON)
                                || isFlagOn(mode, ImiStreamType.IR)
                                || isFlagOn(mode, ImiStreamType.DEPTH_IR)
                                || isFlagOn(mode, ImiStreamType.FLOOD_IR))
                                || !isFlagOn(mode, ImiStreamType.COLOR)) {
                            //do nothing
                        } else {
                            // Portrait設備開啟Depth_ir時不需要同步
                            if(isFlagOn(mode, ImiStreamType.DEPTH_IR)&& m_DeviceAttribute.isPortraitDevice()){
                                ImiLog.d("portrait  deivce open depth_ir stream no need set sync");
                            }else {
                                syncFrames(true);
                            }
                        }

                    }
                    ret = 0;
                }
            } catch (InterruptedException e) {
                ImiLog.e("startStream:InterruptedException catch Exception = " + e.getMessage());
            }
            // Cleared on every way out of the wait; after an interrupt, or when the streams are
            // not all on, ret is still -1.
            b_StreamStarting = false;
            return ret;
        } else {
            // Sequential path: streams open in the order IR, DEPTH, COLOR, DEPTH_SKELETON,
            // USER_INDEX_SKELETON, SKELETON, DEPTH_IR, FLOOD_IR, and the first failure is returned
            // at once, leaving earlier ones running. Example: DEPTH|COLOR where COLOR fails keeps
            // DEPTH open and returns COLOR's code.
            if (isFlagOn(mode, ImiStreamType.IR)) {
                ret = m_Streams.get(ImiStreamType.IR).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.DEPTH)) {
                ret = m_Streams.get(ImiStreamType.DEPTH).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.COLOR)) {
                ret = m_Streams.get(ImiStreamType.COLOR).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.DEPTH_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_SKELETON).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.SKELETON)) {
                ret = m_Streams.get(ImiStreamType.SKELETON).open();
                if (ret != 0) {
                    return ret;
                }
            }
            if (isFlagOn(mode, ImiStreamType.DEPTH_IR)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_IR).open();
                if (ret != 0) {
                    return ret;
                }
            }

            if (isFlagOn(mode, ImiStreamType.FLOOD_IR)) {
                ret = m_Streams.get(ImiStreamType.FLOOD_IR).open();
                if (ret != 0) {
                    return ret;
                }
            }
        }

        // Outside an open, success clears the status to 0; during an open the status is left for
        // openDeivceLocked, awaitInTask or the file or network path to set.
        if (!b_DeviceOpenning) {
            m_Status.setStatus(0, 0);
        }

        return ret;
    }

    /**
     * Requires an initialized ImiNect and an open device side; the three rom paths go to the
     * native upgrade as given.
     */
    public int startUpgradeOffLine(ImiUpgradeRomPath romPath){
        if (!ImiNect.isInitialized()) {
            return ImiErrorCode.IMI_NOT_INITIALIZED.toNative();
        }

        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        return NativeMethods.imiDeviceStartUpgradeOffLine(m_deviceHandle,
                romPath.getFwRomPath(),
                romPath.getUvcColorRomPath(),
                romPath.getBridgeFwRomPath());
    }

    /**
     * Stops the streams named in the mask; already stopped streams give IMI_OK. A UVC device asked
     * to stop COLOR plus any device-side stream stops both halves in parallel, turning IMI_A200
     * synchronization off first, and succeeds only if isStreamOff holds after a wait of at most 20
     * s. Otherwise every named stream is closed in turn and ret is the last close's result.
     */
    public int stopStream(int mode) {
        int ret = -1;
        if (mode < 0 || mode > MAX_STREAM_FLAGS) {
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        if (!b_DeviceOpened && !(bSupportUVC && b_CameraOpened)) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        // 檢查所關閉模式是否已在操作
        if (isStreamOff(mode)) {
            ImiLog.w("streams was already stoped");
            return ImiErrorCode.IMI_OK.toNative();
        }

        // 支援UVC的設備同時關閉Color與深度類stream時，由Camera與Device分別關閉
        if (bSupportUVC && (isFlagOn(mode, ImiStreamType.DEPTH) || isFlagOn(mode, ImiStreamType.DEPTH_SKELETON) ||
                isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON) || isFlagOn(mode, ImiStreamType.SKELETON)
                || isFlagOn(mode, ImiStreamType.IR) || isFlagOn(mode, ImiStreamType.DEPTH_IR)|| isFlagOn(mode, ImiStreamType.FLOOD_IR))
                && isFlagOn(mode, ImiStreamType.COLOR)) {
            if (b_StreamStopping) {
                ImiLog.w("Stream is stopping !");
                return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
            }
            if (!b_DeviceOpened || !b_CameraOpened) {
                return ImiErrorCode.IMI_NOT_OPEN.toNative();
            }
            b_StreamStopping = true;

            m_stopStreamLatch = new CountDownLatch(2);

            if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                if (m_Streams.get(ImiStreamType.COLOR).isOpened()) {
                    // 停止同步，Portrait設備關閉Depth_ir時不需要
                    if(isFlagOn(mode, ImiStreamType.DEPTH_IR)&& m_DeviceAttribute.isPortraitDevice()){
                        ImiLog.d("portrait  deivce close depth_ir stream no need set sync");
                    }else {
                        syncFrames(false);
                    }
                }
            }

            stopCameraStreamInTask(this);
            stopDeviceStreamInTask(this, mode);
            try {
                m_stopStreamLatch.await(20, TimeUnit.SECONDS);
                if (isStreamOff(mode)) {
                    ret = 0;
                }
            } catch (InterruptedException e) {
                ImiLog.e("stopStream:InterruptedException catch Exception = " + e.getMessage());
            }

            b_StreamStopping = false;
        } else {

            if (isFlagOn(mode, ImiStreamType.DEPTH)) {
                ret = m_Streams.get(ImiStreamType.DEPTH).close();
            }
            if (isFlagOn(mode, ImiStreamType.IR)) {
                ret = m_Streams.get(ImiStreamType.IR).close();
            }
            if (isFlagOn(mode, ImiStreamType.COLOR)) {
                ret = m_Streams.get(ImiStreamType.COLOR).close();
            }
            if (isFlagOn(mode, ImiStreamType.DEPTH_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_SKELETON).close();
            }
            if (isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON)) {
                ret = m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).close();
            }
            if (isFlagOn(mode, ImiStreamType.SKELETON)) {
                ret = m_Streams.get(ImiStreamType.SKELETON).close();
            }
            if (isFlagOn(mode, ImiStreamType.DEPTH_IR)) {
                ret = m_Streams.get(ImiStreamType.DEPTH_IR).close();
            }
            if (isFlagOn(mode, ImiStreamType.FLOOD_IR)) {
                ret = m_Streams.get(ImiStreamType.FLOOD_IR).close();
            }
        }

        return ret;
    }

    /**
     * Opens by URI for file and network drivers; an empty URI returns IMI_INVALID_PARAM without a
     * native call.
     */
    private int openDevice(String deviceUri) {
        if (TextUtils.isEmpty(deviceUri)) {
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }
        int ret = NativeMethods.imiOpenDevice(deviceUri, this, ImiDeviceFlags.IMI_DEVICE.toNative());
        return NativeMethods.checkReturnStatus(ret);
    }

    /**
     * Input: mode
     * 代表設定開啟何種stream
     * Input: open device listener
     * 為開啟設備成功或失敗的回呼
     * Return:
     * true:目前調用driver是FILE或NET的時候,開啟設備後會直接啟動stream模式
     * false:不是FILE或NET
     */
    private boolean open(int mode, OpenDeviceListener listener) {
        // Only IMI_DRIVER_FILE and IMI_DRIVER_NET are handled here; a null driver info or any
        // other type returns false. The first entry of the device list is opened, and a list that
        // is null, empty or whose first URI is empty records status 5.
        if (m_driverInfo != null) {
            switch (m_driverInfo.getDriverType()) {
                case IMI_DRIVER_FILE:
                case IMI_DRIVER_NET:

                    // IR/Depth_IR只有USB設備支援
                    if (isFlagOn(mode, ImiStreamType.IR)
                            || isFlagOn(mode, ImiStreamType.DEPTH_IR)
                            || isStreamFlagsInvalid(mode)) {
                        // These drivers refuse IR, DEPTH_IR and masks with more than one
                        // depth-family stream, recording status 6.
                        m_Status.setStatus(6, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] not support streams");
                        return true;
                    }

                    ImiDeviceAttribute[] deviceList = getImiDeviceList();
                    if (deviceList == null || deviceList.length == 0 || TextUtils.isEmpty(deviceList[0].getUri())) {
                        m_Status.setStatus(5, ImiErrorCode.IMI_NOT_FOUND.toNative());
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_FOUND.toNative() + "] no device found");
                        return true;
                    }

                    try {
                        // startStream runs while b_DeviceOpenning is true, so its failures are
                        // recorded under the open-phase status codes.
                        b_DeviceOpenning = true;

                        int ret = openDevice(deviceList[0].getUri());
                        if (ret == ImiErrorCode.IMI_OK.toNative()) {
                            m_DeviceAttribute = deviceList[0];
                            b_DeviceOpened = true;
                            m_Streams.get(ImiStreamType.IR).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH_SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH_IR).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.COLOR).getSupportFrameMode();


                            ret = startStream(mode);
                        } else {
                            // 開啟設備失敗狀態
                            m_Status.setStatus(16, ret);
                        }
                        if (ret == ImiErrorCode.IMI_OK.toNative()) {
                            m_Status.setStatus(0, 0);
                            listener.onOpenDeviceSuccess();
                        } else {
                            listener.onOpenDeviceFailed("[" + ret + "] open device failed");
                        }
                    } catch (Exception e) {
                        listener.onOpenDeviceFailed("open device catch Exception = " + e.getMessage());
                    }

                    // Cleared on every outcome of the attempt, including an exception.
                    b_DeviceOpenning = false;
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Per-stream state: native handle, default and current frame mode, cached supported modes,
     * open flag and a reusable buffer for readNextMultiFrames. It is an inner class, so it reads
     * bSupportUVC, the open flags and the handles of the ImiDevice that built it. COLOR on a UVC
     * device is driven through the camera handle, every other case through the device handle and
     * this stream's own handle.
     */
    public class ImiStream {
        public ImiStream(ImiStreamType streamType) {
            this.streamType = streamType;
            resetFrameMode();

            if (streamType == ImiStreamType.COLOR) {
                // Starting buffer sizes for readNextMultiFrames: 1280*720*1 = 921600 bytes for
                // COLOR and 640*480*2 = 614400 for the others. The readers replace a buffer whose
                // capacity differs from the frame's.
                m_multiBuffer = ByteBuffer.allocateDirect(1280 * 720 * 1);
            } else {
                m_multiBuffer = ByteBuffer.allocateDirect(640 * 480 * 2);
            }
        }

        public long streamHandle = -1L;
        public ImiStreamType streamType;
        public ImiFrameMode frameMode = null;
        public ArrayList<ImiFrameMode> supFrameModes = null;
        public boolean b_StreamOpened = false;
        /**
         * Mirror state cached only for UVC COLOR by setProperty(19); starts true and goes back to
         * true on reset.
         */
        public boolean b_StreamMirror = true;
        /**
         * Lets readNextFrame log only the first frame after each open; close and reset clear it.
         */
        public boolean b_GetFirstFrame = false;
        /**
         * Result of the last open attempt on this stream.
         */
        public int tmp_ErrorCode = 0;


        public long getHandle() {
            return streamHandle;
        }

        public boolean isOpened() {
            return b_StreamOpened;
        }

        public ImiFrameMode getCurrentFrameMode() {
            // First gate: null while the side serving this stream is closed. For COLOR that is the
            // camera side on a UVC device and the device side otherwise.
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                if (!b_CameraOpened) {
                    return null;
                }
            } else {
                if (streamType != ImiStreamType.COLOR) {
                    if (!b_DeviceOpened) {
                        return null;
                    }
                } else {
                    if (!bSupportUVC && !b_DeviceOpened) {
                        return null;
                    }
                }

            }

            // For COLOR on a device without a color stream the cached mode is returned with no
            // native query.
            if (streamType == ImiStreamType.COLOR) {
                if (!b_DeviceOpened && !b_CameraOpened) {
                    return frameMode;
                } else if (bSupportUVC) {
                    if (!b_CameraOpened) {
                        return frameMode;
                    }
                } else {
                    if (!b_DeviceOpened) {
                        return frameMode;
                    }
                }
                if (!bSupportColorStream) {
                    ImiLog.e("getSupportFrameMode:this Device is not support Color stream");
                    return frameMode;
                }
            } else {
                if (!b_DeviceOpened) {
                    return frameMode;
                }
            }
            // Because the device-side query fills frameMode in place, a mode object passed to
            // setFrameMode earlier, which became frameMode, changes along with it. UVC COLOR
            // instead gets a new converted object each time.
            if (streamType != ImiStreamType.COLOR
                    || (streamType == ImiStreamType.COLOR && !bSupportUVC)) {
                // the native call fills the current frame mode object in place
                NativeMethods.imiGetCurrentFrameMode(m_deviceHandle, SFM.get(streamType).toNative(),
                        frameMode);
            }

            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                ImiCameraFrameMode imiFrameMode = new ImiCameraFrameMode();
                NativeMethods.nativeGetCameraCurrentFrameMode(m_cameraHandle, imiFrameMode);
                frameMode = CameraFrameModeToFrameMode(imiFrameMode);
            }

            return frameMode;
        }


        /**
         * Called by close for every stream: handle back to -1, default frame mode, cached modes
         * dropped, mirror true, open and first-frame flags false, error code 0.
         */
        public void reset() {
            streamHandle = -1L;
            resetFrameMode();
            supFrameModes = null;
            b_StreamMirror = true;
            b_StreamOpened = false;
            b_GetFirstFrame = false;
            tmp_ErrorCode = 0;
        }


        /**
         * Returns the cached list once it holds at least one mode; an empty result is fetched
         * again on the next call. Synchronized on the stream so two callers do not fill the list
         * at once. Null while the serving side is closed or the device has no color stream. The
         * live list is returned, and reset drops it.
         */
        public ArrayList<ImiFrameMode> getSupportFrameMode() {
            synchronized (this) {
                if (supFrameModes != null && supFrameModes.size() > 0) {
                    ImiLog.e("framemode list is exist,no need get again!");
                    return supFrameModes;
                }
                ImiLog.e("getSupportFrameMode (" + streamType + "): start");
                if (streamType == ImiStreamType.COLOR) {
                    if (bSupportUVC) {
                        if (!b_CameraOpened) {
                            return null;
                        }
                    } else {
                        if (!b_DeviceOpened) {
                            return null;
                        }
                    }
                    if (!bSupportColorStream) {
                        ImiLog.e("getSupportFrameMode:this Device is not support Color stream");
                        return null;
                    }
                } else {
                    if (!b_DeviceOpened) {
                        return null;
                    }
                }
                if (supFrameModes == null) {
                    supFrameModes = new ArrayList<ImiFrameMode>();
                }
                // The list object is kept and cleared, then refilled by the native side or by
                // converting the camera's modes.
                supFrameModes.clear();

                if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                    ArrayList<ImiCameraFrameMode> tmpList = new ArrayList<ImiCameraFrameMode>();
                    NativeMethods.nativeGetCameraSupportFrameModes(m_cameraHandle, tmpList);
                    for (int i = 0; i < tmpList.size(); i++) {
                        supFrameModes.add(CameraFrameModeToFrameMode(tmpList.get(i)));
                    }
                    return supFrameModes;
                } else {
                    NativeMethods.checkReturnStatus(NativeMethods.imiGetSupportFrameMode(
                            m_deviceHandle,
                            SFM.get(streamType).toNative(),
                            supFrameModes));

                    return supFrameModes;
                }

            }
        }


        /**
         * Sets the mode only while the serving side is open and the stream is stopped (status 68
         * otherwise). The mode must match a cached supported mode by format and resolution; fps is
         * not compared, so 640x480 at 15 fps passes if 640x480 at 30 fps is listed. The list comes
         * from getSupportFrameMode, which the open steps call; before that the check fails with
         * status 67. On success the given object becomes frameMode.
         */
        public int setFrameMode(ImiFrameMode mode) {
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                if (!b_CameraOpened) {
                    return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
                }
            } else {
                if (streamType != ImiStreamType.COLOR) {
                    if (!b_DeviceOpened) {
                        return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
                    }
                } else {
                    if (!bSupportUVC && !b_DeviceOpened) {
                        return ImiErrorCode.IMI_INVALID_OPERATION.toNative();
                    }
                }

            }
            if (b_StreamOpened) {
                m_Status.setStatus(68, ImiErrorCode.IMI_NOT_PERMITTED.toNative());
                ImiLog.w(streamNames.get(streamType) + " Stream is running, if setFrameMode please stop stream first");
                return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
            }

            if (streamType == ImiStreamType.COLOR) {
                if (!bSupportColorStream) {
                    ImiLog.e("setFrameMode:this Device is not support Color stream");
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
            }
            if (!isFrameModeValid(mode, supFrameModes)) {
                m_Status.setStatus(67, ImiErrorCode.IMI_INVALID_PARAM.toNative());
                ImiLog.e("frameMode for " + streamNames.get(streamType) + " Stream is invalid");
                return ImiErrorCode.IMI_INVALID_PARAM.toNative();
            }

            // UVC failures record 29 during open and 60 after it, the Color setFrameMode codes.
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                int rc = 0;
                ImiCameraFrameMode imiFrameMode = FrameModeToCameraFrameMode(mode);
                rc = NativeMethods.nativeSetCameraFrameMode(m_cameraHandle, imiFrameMode.getWidth(),
                        imiFrameMode.getHeight(), imiFrameMode.getPixelFormat().toNative(), imiFrameMode.getFps());
                if (rc == 0) {   // success
                    frameMode = mode;
                } else {
                    ImiLog.e("set frameMode for " + streamNames.get(streamType) + " failed");

                    if (b_DeviceOpenning) {
                        m_Status.setStatus(29, rc);
                    } else {
                        m_Status.setStatus(60, rc);
                    }
                }
                return rc;
            } else {
                int rc = NativeMethods.checkReturnStatus(NativeMethods.imiSetFrameMode(
                        m_deviceHandle,
                        SFM.get(streamType).toNative(),
                        mode.getResolutionX(),
                        mode.getResolutionY(),
                        mode.getFramerate(),
                        mode.getFormat().toNative(),
                        0));

                // A failure records the stream's open-phase setFrameMode code (29 to 35 or 37)
                // while the device is opening and its later code (60 to 66 or 70) otherwise, e.g.
                // DEPTH gives 30 or 61.
                if (rc == 0) {   // success
                    frameMode = mode;
                } else {
                    // status codes differ depending on whether the device is still being opened
                    switch (streamType) {
                        case DEPTH:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(30, rc);
                            } else {
                                m_Status.setStatus(61, rc);
                            }
                            break;
                        case COLOR:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(29, rc);
                            } else {
                                m_Status.setStatus(60, rc);
                            }
                            break;
                        case DEPTH_IR:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(32, rc);
                            } else {
                                m_Status.setStatus(63, rc);
                            }
                            break;
                        case IR:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(31, rc);
                            } else {
                                m_Status.setStatus(62, rc);
                            }
                            break;
                        case USER_INDEX_SKELETON:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(33, rc);
                            } else {
                                m_Status.setStatus(64, rc);
                            }
                            break;
                        case DEPTH_SKELETON:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(34, rc);
                            } else {
                                m_Status.setStatus(65, rc);
                            }
                            break;
                        case SKELETON:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(35, rc);
                            } else {
                                m_Status.setStatus(66, rc);
                            }
                            break;
                        case FLOOD_IR:
                            if (b_DeviceOpenning) {
                                m_Status.setStatus(37, rc);
                            } else {
                                m_Status.setStatus(70, rc);
                            }
                            break;
                        default:
                            break;
                    }
                    ImiLog.e(streamNames.get(streamType) + " SetFrameMode failed ret = " + rc);
                }
                return rc;
            }


        }

        public boolean isMirror() {
            return b_StreamMirror;
        }

        public void setMirror(boolean mirror) {
            b_StreamMirror = mirror;
        }


        /**
         * Starts this stream; an open stream returns IMI_OK with no native call. The current
         * frameMode is set first, but that result is only logged and the start uses frameMode
         * either way. On an IMI_A200, starting color while a device-side stream runs, or the
         * reverse, turns frame synchronization on, except for DEPTH_IR on a portrait device.
         */
        public int open() {
            if (b_StreamOpened) {
                ImiLog.w(streamNames.get(streamType) + " stream is already started");
                return ImiErrorCode.IMI_OK.toNative();
            }

            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                tmpCameraTime = System.currentTimeMillis();
                int ret = this.setFrameMode(frameMode);
                ImiLog.d(streamNames.get(streamType) + " setFrameMode = " + ret + ", use "
                        + (System.currentTimeMillis() - tmpCameraTime));
                tmpCameraTime = System.currentTimeMillis();
                ImiCameraFrameMode imiFrameMode = FrameModeToCameraFrameMode(frameMode);
                int rc = NativeMethods.nativeStartCameraStream(m_cameraHandle, imiFrameMode.getWidth(),
                        imiFrameMode.getHeight(), imiFrameMode.getPixelFormat().toNative(), imiFrameMode.getFps());

                // UVC start failures record 19 during open and 50 after it.
                if (rc == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " Stream Started use "
                            + (System.currentTimeMillis() - tmpCameraTime));

                    b_StreamOpened = true;
                    if (m_CurDeviceWrapper != null
                            && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                        if (m_Streams.get(ImiStreamType.DEPTH).isOpened() || m_Streams.get(ImiStreamType.IR).isOpened()
                                || m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()
                                || m_Streams.get(ImiStreamType.FLOOD_IR).isOpened()) {
                            if (m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()
                                    && m_DeviceAttribute.isPortraitDevice()) {
                                ImiLog.d("portrait  deivce open depth_ir stream no need set sync");
                            } else {
                                syncFrames(true);
                            }

                        }
                    }
                } else {
                    if (b_DeviceOpenning) {
                        m_Status.setStatus(19, rc);
                    } else {
                        m_Status.setStatus(50, rc);
                    }
                    ImiLog.e(streamNames.get(streamType) + " stream start failed ret = " + rc);
                }
                tmp_ErrorCode = rc;
                return rc;
            }


            tmpDeviceTime = System.currentTimeMillis();
            int ret = this.setFrameMode(frameMode);
            ImiLog.d(streamNames.get(streamType) + " setFrameMode = " + ret + ", use " + (System.currentTimeMillis() - tmpDeviceTime));
            tmpDeviceTime = System.currentTimeMillis();
            OutArg<Long> tmpStreamHandle = new OutArg<Long>();
            // The native open returns the stream's handle through tmpStreamHandle; it is kept only
            // on success.
            int rc = NativeMethods.checkReturnStatus(
                    NativeMethods.imiOpenStream(
                            m_deviceHandle,
                            SFM.get(streamType).toNative(),
                            tmpStreamHandle));
            if (rc == ImiErrorCode.IMI_OK.toNative()) {
                ImiLog.d(streamNames.get(streamType) + " Stream Started use "
                        + (System.currentTimeMillis() - tmpDeviceTime));
                streamHandle = tmpStreamHandle.mData;

                if (m_CurDeviceWrapper != null
                        && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    if (streamType == ImiStreamType.IR || streamType == ImiStreamType.DEPTH
                            || streamType == ImiStreamType.DEPTH_SKELETON
                            || streamType == ImiStreamType.USER_INDEX_SKELETON || streamType == ImiStreamType.SKELETON
                            || streamType == ImiStreamType.DEPTH_IR || streamType == ImiStreamType.FLOOD_IR) {
                        if (m_Streams.get(ImiStreamType.COLOR).isOpened()) {
                            if (streamType == ImiStreamType.DEPTH_IR
                                    && m_DeviceAttribute.isPortraitDevice()) {
                                ImiLog.d("portrait  deivce open depth_ir stream no need set sync");
                            } else {
                                syncFrames(true);
                            }

                        }
                    }
                }

                b_StreamOpened = true;
            } else {
                // status codes differ depending on whether the device is still being opened
                switch (streamType) {
                    // Start failures record the stream's open-phase code (20 to 26 or 36) while
                    // opening and its later code (51 to 57 or 69) otherwise, e.g. IR gives 22 or
                    // 53.
                    case COLOR:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(20, rc);
                        } else {
                            m_Status.setStatus(51, rc);
                        }
                        break;
                    case DEPTH:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(21, rc);
                        } else {
                            m_Status.setStatus(52, rc);
                        }
                        break;
                    case IR:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(22, rc);
                        } else {
                            m_Status.setStatus(53, rc);
                        }
                        break;
                    case USER_INDEX_SKELETON:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(24, rc);
                        } else {
                            m_Status.setStatus(55, rc);
                        }
                        break;
                    case DEPTH_SKELETON:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(25, rc);
                        } else {
                            m_Status.setStatus(56, rc);
                        }
                        break;
                    case SKELETON:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(26, rc);
                        } else {
                            m_Status.setStatus(57, rc);
                        }
                        break;
                    case DEPTH_IR:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(23, rc);
                        } else {
                            m_Status.setStatus(54, rc);
                        }
                        break;
                    case FLOOD_IR:
                        if (b_DeviceOpenning) {
                            m_Status.setStatus(36, rc);
                        } else {
                            m_Status.setStatus(69, rc);
                        }
                        break;
                    default:
                        break;
                }
                ImiLog.e(streamNames.get(streamType) + " stream start failed ret = " + rc);
            }
            tmp_ErrorCode = rc;
            return rc;
        }


        /**
         * Reads one frame with the given timeout, or null on timeout, error or no data. UVC COLOR
         * frames come from the camera handle, carry no skeleton data and take their pixel format
         * from the cached frameMode; device-side frames come from streamHandle, take their type
         * through FSM and carry skeleton data, with picture mode 0.
         */
        public ImiFrame readNextFrame(int timeout) {
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                OutArg<ImiCameraFrame> imiCameraFrame = new OutArg<ImiCameraFrame>();
                int rc = NativeMethods.nativeReadNextFrame(m_cameraHandle, timeout, imiCameraFrame);
                if (rc == 0) {
                    ImiCameraFrame frame = imiCameraFrame.mData;
                    if (frame != null) {
                        ImiFrame aFrame = new ImiFrame(
                                ImiStreamType.COLOR.toNative(),
                                frameMode.getFormat().toNative(),
                                frame.getFrameNum(),
                                frame.getFps(),
                                frame.getWidth(),
                                frame.getHeight(),
                                frame.getSize(),
                                frame.getTimeStamp(),
                                frame.getData(),
                                null,
                                frame.getRotationAngle(),
                                frame.getBitPerPixel(),
                                frame.getPictureMode());
                        if (!b_GetFirstFrame) {
                            b_GetFirstFrame = true;
                            ImiLog.i("get first " + streamNames.get(streamType) + "(uvc) frame");
                        }
                        return aFrame;
                    }
                }

                return null;
            }

            OutArg<ImiImageFrame> tmp = new OutArg<ImiImageFrame>();
            if (NativeMethods.imiReadNextFrame(streamHandle, tmp, timeout) == 0) {
                ImiImageFrame frame = tmp.mData;
                if (frame != null) {
                    ImiFrame aFrame = new ImiFrame(
                            FSM.get(ImiFrameType.fromNative(frame.getType())).toNative(),
                            frameMode.getFormat().toNative(),
                            frame.getFrameNum(),
                            frame.getFps(),
                            frame.getWidth(),
                            frame.getHeight(),
                            frame.getSize(),
                            frame.getTimeStamp(),
                            frame.getData(),
                            frame.getSkeletonData(),
                            frame.getRotationAngle(),
                            frame.getBitPerPixel(),
                            0);
                    if (!b_GetFirstFrame) {
                        b_GetFirstFrame = true;
                        ImiLog.i("get first " + streamNames.get(streamType) + " frame");
                    }
                    return aFrame;
                }
            }
            return null;
        }

        /**
         * Stops this stream; a stopped stream returns IMI_OK. On an IMI_A200 synchronization is
         * turned off before the stop when the other side is running, except for DEPTH_IR on a
         * portrait device. On a native failure the stream stays marked open, so a later close
         * tries again.
         */
        public int close() {
            if (!b_StreamOpened) {
                return ImiErrorCode.IMI_OK.toNative();
            }

            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    if (   m_Streams.get(ImiStreamType.DEPTH).isOpened()
                            || m_Streams.get(ImiStreamType.IR).isOpened()
                            || m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.SKELETON).isOpened()
                            || m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()
                            || m_Streams.get(ImiStreamType.FLOOD_IR).isOpened()) {
                        if (m_Streams.get(ImiStreamType.DEPTH_IR).isOpened() && m_DeviceAttribute.isPortraitDevice()) {
                            /** 人像版仅肖像深度和肖像ir共存的情况下,不需要设置syncFrames */
                            ImiLog.d("portrait  deivce close depth_ir stream no need set sync");
                        } else {
                            syncFrames(false);
                        }

                    }
                }
                tmpCameraTime = System.currentTimeMillis();
                int ret = NativeMethods.nativeStopCameraStream(m_cameraHandle);
                if (ret == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " stream Stoped use " + (System.currentTimeMillis() - tmpCameraTime));
                    b_StreamOpened = false;
                    b_GetFirstFrame = false;
                } else {
                    ImiLog.e(streamNames.get(streamType) + " stream stop failed ret = " + ret);
                }

                return  ret;
            } else {
                if (m_CurDeviceWrapper != null && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    if (streamType == ImiStreamType.IR
                            || streamType == ImiStreamType.DEPTH
                            || streamType == ImiStreamType.DEPTH_SKELETON
                            || streamType == ImiStreamType.USER_INDEX_SKELETON
                            || streamType == ImiStreamType.SKELETON
                            || streamType == ImiStreamType.DEPTH_IR
                            || streamType == ImiStreamType.FLOOD_IR) {
                        if (m_Streams.get(ImiStreamType.COLOR).isOpened()) {
                            if (this.streamType == ImiStreamType.DEPTH_IR && m_DeviceAttribute.isPortraitDevice()) {
                            /** 人像版仅肖像深度和肖像ir共存的情况下,不需要设置syncFrames */
                                ImiLog.d("portrait  deivce close depth_ir stream no need set sync");
                            } else {
                                syncFrames(false);
                            }
                        }
                    }
                }

                tmpDeviceTime = System.currentTimeMillis();
                int lib_status = NativeMethods.checkReturnStatus(NativeMethods.imiCloseStream(streamHandle));
                if (lib_status == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " stream Stoped use " + (System.currentTimeMillis() - tmpDeviceTime));
                    streamHandle = -1;
                    b_StreamOpened = false;
                    b_GetFirstFrame = false;
                } else {
                    ImiLog.e(streamNames.get(streamType) + " stream stop failed ret = " + lib_status);
                }

                return  lib_status;
            }
        }
        /**
         * Matches format and both resolutions against each supported mode; frame rate is ignored.
         * A null list gives false.
         */
        private boolean isFrameModeValid(ImiFrameMode frameMode, ArrayList<ImiFrameMode> supModes) {
            if (supModes == null) {
                ImiLog.e(streamNames.get(this.streamType) + " supModes == null");
                return false;
            }

            boolean retBoolen = false;
            for (int i = 0; i < supModes.size(); i++) {
                if (frameMode.getFormat() == supModes.get(i).getFormat() &&
                        frameMode.getResolutionX() == supModes.get(i).getResolutionX() &&
                        frameMode.getResolutionY() == supModes.get(i).getResolutionY()) {
                    retBoolen = true;
                    break;
                }
            }

            return retBoolen;
        }

        /**
         * Defaults: 640x480 at 30 fps for every stream except FLOOD_IR, which is 480x640 at 30
         * fps. COLOR starts as RGB24, DEPTH_IR as its combined 16-bit format, IR and FLOOD_IR as
         * 16-bit IR, and the depth family as 16-bit depth.
         */
        private void resetFrameMode() {
            if (streamType == ImiStreamType.COLOR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IMAGE_RGB24, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.IR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IR_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH_SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.USER_INDEX_SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.SKELETON) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.DEPTH_IR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_DEP_IR_16BIT, 640, 480, 30);
            } else if (streamType == ImiStreamType.FLOOD_IR) {
                frameMode = new ImiFrameMode(ImiPixelFormat.IMI_PIXEL_FORMAT_IR_16BIT, 480, 640, 30);
            }
        }

        /**
         * Reused copy target for readNextMultiFrames. The DEPTH_IR reader writes into the DEPTH
         * and IR streams' buffers, not its own.
         */
        public ByteBuffer m_multiBuffer = null;

    }

    /**
     * 异步方式打开设备
     *
     * @param dw          要打开的设备
     * @param streamFlags 要打开的视频流
     * @param listener    异步打开会调用Listener中的事件
     */
    private void open(ImiUsbPermissionHelper.ImiDeviceWrapper dw, int streamFlags, OpenDeviceListener listener) {
        // With UVC: a two-count latch is created, device permission is requested, a grant posts
        // OPEN_IMIDEVICE and then requests camera permission, and a camera grant posts
        // OPEN_CAMERA, while awaitInTask waits on the latch. DeviceHandler opens the camera only
        // when its last device open returned 0. Without UVC only device permission is requested
        // and openDeivceLocked reports the result.
        m_openlistener = listener;
        ImiDevice.this.m_CurDeviceWrapper = dw;

        if (bSupportUVC) {
            if (dw.getImiDev() != null) {
                m_openDeviceLatch = new CountDownLatch(2);

                tmpDeviceTime = System.currentTimeMillis();
                m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_DEVICE, dw.getImiDev(), new ImiPermissionCallbacks() {
                    @Override
                    public void onDevicePermissionDenied() {
                        m_Status.setStatus(14, ImiErrorCode.IMI_NOT_PERMITTED.toNative());
                        ImiLog.w("Device Permission denied");
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Device Permission denied");

                        // A device denial counts both halves, since the camera request is then
                        // never made.
                        m_openDeviceLatch.countDown();
                        m_openDeviceLatch.countDown();
                    }

                    @Override
                    public void onDevicePermissionGranted(final int fd, final UsbDevice device) {
                        // A repeated device grant within one open is ignored, with status 12.
                        if (b_DevicePermissionGranted) {
                            m_Status.setStatus(12, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                            ImiLog.w("Device is already PermissionGranted");
                            return;
                        }

                        b_DevicePermissionGranted = true;
                        ImiLog.d("Device PermissionGranted use " + (System.currentTimeMillis() - tmpDeviceTime));
                        tmpDeviceTime = System.currentTimeMillis();
                        tmpCameraTime = tmpDeviceTime;

                        mDispatchThread.runJob(new Runnable() {

                            @Override
                            public void run() {
                                mDeviceHandler.obtainMessage(ImiDeviceActions.OPEN_IMIDEVICE, fd, streamFlags, device).sendToTarget();

                            }
                        });


                        m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_CAMERA, dw.getUvcDev(), new ImiPermissionCallbacks() {
                            @Override
                            public void onDevicePermissionDenied() {
                                m_Status.setStatus(15, ImiErrorCode.IMI_NOT_PERMITTED.toNative());
                                ImiLog.w("Camera Permission denied");
                                listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Camera Permission denied");
                                // The device side never runs after this point is reached only
                                // through a grant, and it counts its own half in openDeivceLocked,
                                // so a camera denial counts once.
                                m_openDeviceLatch.countDown();
                            }

                            @Override
                            public void onDevicePermissionGranted(final int cameraFd, final UsbDevice cameraDevice) {

                                // A repeated camera grant records status 13 and still goes on to
                                // post OPEN_CAMERA.
                                if (b_CameraPermissionGranted) {
                                    m_Status.setStatus(13, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                                    ImiLog.w("Camera is already PermissionGranted");
                                }

                                b_CameraPermissionGranted = true;
                                ImiLog.d("Camera PermissionGranted use " + (System.currentTimeMillis() - tmpCameraTime));
                                tmpCameraTime = System.currentTimeMillis();

                                mDispatchThread.runJob(new Runnable() {

                                    @Override
                                    public void run() {
                                        mDeviceHandler.obtainMessage(ImiDeviceActions.OPEN_CAMERA, cameraFd, streamFlags, cameraDevice).sendToTarget();
                                    }
                                });
                            }
                        });
                    }
                });

                awaitInTask(ImiDevice.this, m_openDeviceLatch, streamFlags);
            }
        } else {
            if (dw.getImiDev() != null) {
                tmpDeviceTime = System.currentTimeMillis();
                m_UsbHelper.requestDevice(ImiDeviceFlags.IMI_DEVICE, dw.getImiDev(), new ImiPermissionCallbacks() {
                    @Override
                    public void onDevicePermissionDenied() {
                        // Without UVC there is no latch; the denial tells the listener, clears the
                        // opening flag and records no status.
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_PERMITTED.toNative() + "] Device Permission denied");
                        b_DeviceOpenning = false;
                    }

                    @Override
                    public void onDevicePermissionGranted(final int fd, final UsbDevice device) {
                        if (b_DevicePermissionGranted) {
                            ImiLog.w("Device is already PermissionGranted");
                            return;
                        }

                        b_DevicePermissionGranted = true;
                        ImiLog.d("Device PermissionGranted use " + (System.currentTimeMillis() - tmpDeviceTime));
                        tmpDeviceTime = System.currentTimeMillis();

                        mDispatchThread.runJob(new Runnable() {
                            @Override
                            public void run() {
                                mDeviceHandler.obtainMessage(ImiDeviceActions.OPEN_IMIDEVICE, fd, streamFlags, device).sendToTarget();

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Runs on the pool for readNextMultiFrames: reads one color frame with the full timeout,
     * copies its bytes into the COLOR stream's m_multiBuffer (reallocated when the capacity
     * differs), points the frame at that copy and stores it in the color slot. The latch is
     * counted whether or not a frame arrived.
     */
    public class ColorFrameThread implements Runnable {

        private ColorFrameThread() {}

        @Override
        public void run() {
            ImiFrame colorFrame = readNextFrame(ImiStreamType.COLOR, m_readMutilFrameTimeOut);
            if (colorFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.COLOR).m_multiBuffer;

                if (multiBuffer == null
                        || multiBuffer.capacity() != colorFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.COLOR).m_multiBuffer = ByteBuffer.allocateDirect(colorFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.COLOR).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                // put reads the source from its current position to its limit and leaves the
                // source at its limit.
                multiBuffer.put(colorFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.colorFrame = colorFrame;
                m_multiFrames.colorFrame.setData(multiBuffer);

                m_multiUpdateColor = true;
            }

            m_multiLatch.countDown();
        }
    }

    /**
     * Same steps as ColorFrameThread for DEPTH, but with the short timeout and setting
     * m_multiUpdateDepthorIR.
     */
    public class DepthFrameThread implements Runnable {

        private DepthFrameThread() {}

        @Override
        public void run() {
            ImiFrame depFrame = readNextFrame(ImiStreamType.DEPTH, m_readMutilFrameOtherTimeOut);
            if (depFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;

                if (multiBuffer == null
                        || multiBuffer.capacity() != depFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer = ByteBuffer.allocateDirect(depFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(depFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.depthFrame = depFrame;
                m_multiFrames.depthFrame.setData(multiBuffer);

                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }

    /**
     * FLOOD_IR frames go into the irFrame slot, the same slot the DEPTH_IR reader fills, so with
     * both open the slot holds whichever finished last.
     */
    public class FloodIRFrameThread implements Runnable {

        private FloodIRFrameThread() {}

        @Override
        public void run() {
            ImiFrame irFrame = readNextFrame(ImiStreamType.FLOOD_IR, m_readMutilFrameOtherTimeOut);
            if (irFrame != null) {
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer;

                if (multiBuffer == null
                        || multiBuffer.capacity() != irFrame.getData().capacity()) {
                    m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer = ByteBuffer.allocateDirect(irFrame.getData().capacity());
                    multiBuffer = m_Streams.get(ImiStreamType.FLOOD_IR).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(irFrame.getData());
                multiBuffer.position(0);

                m_multiFrames.irFrame = irFrame;
                m_multiFrames.irFrame.setData(multiBuffer);

                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }

    /**
     * Splits one combined DEPTH_IR frame into separate depth and IR frames of half the size each,
     * with the same width, height, timestamp and frame number. Example: a 640x480 frame of 1228800
     * bytes gives two halves of 614400, equal to the default 640*480*2 buffers, so nothing is
     * reallocated.
     */
    public class DepthIRFrameThread implements Runnable {

        private DepthIRFrameThread() {}

        @Override
        public void run() {
            ImiFrame depirFrame = readNextFrame(ImiStreamType.DEPTH_IR, m_readMutilFrameOtherTimeOut);
            if (depirFrame != null) {
                ByteBuffer depirBuffer = depirFrame.getData();
                ByteBuffer multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;

                if (multiBuffer.capacity() != depirBuffer.capacity() / 2) {
                    m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer = ByteBuffer.allocateDirect(depirBuffer.capacity() / 2);
                    multiBuffer = m_Streams.get(ImiStreamType.DEPTH).m_multiBuffer;
                }
                // The whole buffer is copied into an array once so both halves can be taken from
                // it; get moves the frame buffer's position to its end.
                byte[] data = new byte[depirBuffer.capacity()];
                depirBuffer.get(data);

                // first half of the combined frame is depth, second half is IR
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(data ,0, depirBuffer.capacity() / 2);
                multiBuffer.position(0);

                m_multiFrames.depthFrame = new ImiFrame(ImiStreamType.DEPTH.toNative(),
                        depirFrame.getmPixelFormat(),
                        depirFrame.getFrameNum(),
                        depirFrame.getFps(),
                        depirFrame.getWidth(),
                        depirFrame.getHeight(),
                        depirFrame.getSize() / 2,
                        depirFrame.getTimeStamp(),
                        multiBuffer,
                        null,
                        depirFrame.getRotationAngle().toNative(),
                        depirFrame.getBitPerPixelType().toNative(),
                        depirFrame.getPictureType().toNative());

                multiBuffer = m_Streams.get(ImiStreamType.IR).m_multiBuffer;
                if (multiBuffer == null
                        || multiBuffer.capacity() != depirBuffer.capacity() / 2) {
                    m_Streams.get(ImiStreamType.IR).m_multiBuffer = ByteBuffer.allocateDirect(depirBuffer.capacity() / 2);
                    multiBuffer = m_Streams.get(ImiStreamType.IR).m_multiBuffer;
                }
                multiBuffer.position(0);
                multiBuffer.order(ByteOrder.nativeOrder());
                multiBuffer.put(data, depirBuffer.capacity() / 2, depirBuffer.capacity() / 2);
                multiBuffer.position(0);

                m_multiFrames.irFrame = new ImiFrame(ImiStreamType.IR.toNative(),
                        depirFrame.getmPixelFormat(),
                        depirFrame.getFrameNum(),
                        depirFrame.getFps(),
                        depirFrame.getWidth(),
                        depirFrame.getHeight(),
                        depirFrame.getSize() / 2,
                        depirFrame.getTimeStamp(),
                        multiBuffer,
                        null,
                        depirFrame.getRotationAngle().toNative(),
                        depirFrame.getBitPerPixelType().toNative(),
                        depirFrame.getPictureType().toNative());

                m_multiUpdateDepthorIR = true;
            }

            m_multiLatch.countDown();
        }
    }

    /**
     * 帧信息， 打开USB设备后，可用于获取各流的基本信息。
     */
    public static class ImiFrame {

        /**
         * Stream bit of the frame, e.g. 0x02 for DEPTH in frames built here; the save methods and
         * imiConvertDepthToPointCloud compare against these bits.
         */
        public int type;
        public int mPixelFormat;

        public int frameNum;
        public int fps;

        public int width;
        public int height;

        public int size;
        public long timeStamp;
        public ByteBuffer mData;

        public ImiSkeletonData[] skeletonDatas;

        /**
         * Stored as the native value; getRotationAngle, getBitPerPixelType and getPictureType
         * convert on each call.
         */
        public int rotationAngle;

        public int bitPerPixel;

        public int pictureType;

        public ImiFrame(int type, int pixelFormat, int frameNum,
                        int fps, int width, int height, int size,
                        long timeStamp, ByteBuffer mData, ImiSkeletonData[] skeletonDatas,
                        int rotationAngle, int bitPerPixel, int pictureType) {
            this.type = type;
            this.mPixelFormat = pixelFormat;
            this.frameNum = frameNum;
            this.fps = fps;
            this.width = width;
            this.height = height;
            this.size = size;
            this.timeStamp = timeStamp;
            this.mData = mData;
            this.skeletonDatas = skeletonDatas;
            this.rotationAngle = rotationAngle;
            this.bitPerPixel = bitPerPixel;
            this.pictureType = pictureType;
        }

        public int getType(){
            return type;
        }

        public int getmPixelFormat() {
            return mPixelFormat;
        }

        public int getFrameNum() {
            return frameNum;
        }

        public int getFps(){
            return fps;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getSize(){
            return size;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public ByteBuffer getData() {
            return mData;
        }

        /**
         * ColorFrameThread, DepthFrameThread and FloodIRFrameThread point the frame at their copy
         * through this.
         */
        public void setData(ByteBuffer mData){
            this.mData = mData;
        }

        public ImiSkeletonData[] getSkeletonData(){
            return this.skeletonDatas;
        }

        public ImiRotationAngle getRotationAngle() {
            return ImiRotationAngle.fromNative(rotationAngle);
        }

        public ImiBitPerPixelType getBitPerPixelType() {
            return ImiBitPerPixelType.fromNative(bitPerPixel);
        }

        public ImiPictureType getPictureType() {
            return ImiPictureType.fromNative(pictureType);
        }
    }

    /**
     * Status record shared through m_Status: setStatus keeps only the latest code and native
     * error. Codes 1 to 37 come from open and its steps, 44 to 70 from later stream calls.
     * statusMap is static and refilled with the same texts by every constructor; getStatusInfo
     * looks the current code up in it.
     */
    public static class ImiStatus {
        public static final int IMI_STATUS_NO_ERROR = 0;

        // open error code
        public static final int IMI_STATUS_open_context_is_null = 1;
        public static final int IMI_STATUS_open_streamFlags_invalid = 2;
        public static final int IMI_STATUS_open_listener_is_null = 3;
        public static final int IMI_STATUS_open_is_opening = 4;
        public static final int IMI_STATUS_open_no_device_found = 5;
        public static final int IMI_STATUS_open_not_support_streams = 6;
        public static final int IMI_STATUS_open_not_support_Color = 7;
        public static final int IMI_STATUS_open_not_support_Color_IR_together = 8;
        public static final int IMI_STATUS_open_not_support_Depth_IR_together = 9;

        public static final int IMI_STATUS_open_not_support_Depth_5_together = 10;
        public static final int IMI_STATUS_open_was_opened = 11;
        public static final int IMI_STATUS_open_Device_already_PermissionGranted = 12;
        public static final int IMI_STATUS_open_Camera_already_PermissionGranted = 13;
        public static final int IMI_STATUS_open_Device_PermissionDenied = 14;
        public static final int IMI_STATUS_open_Camera_PermissionDenied = 15;
        public static final int IMI_STATUS_open_Device_openFailed = 16;
        public static final int IMI_STATUS_open_Camera_openFailed = 17;
        public static final int IMI_STATUS_open_ImiDevice_was_destroyed = 18;

        public static final int IMI_STATUS_open_start_UVC_Stream_Failed = 19;
        public static final int IMI_STATUS_open_start_Color_Stream_Failed = 20;
        public static final int IMI_STATUS_open_start_Depth_Stream_Failed = 21;
        public static final int IMI_STATUS_open_start_IR_Stream_Failed = 22;
        public static final int IMI_STATUS_open_start_Depth_IR_Stream_Failed = 23;
        public static final int IMI_STATUS_open_start_UserIndex_Stream_Failed = 24;
        public static final int IMI_STATUS_open_start_DepthSK_Stream_Failed = 25;
        public static final int IMI_STATUS_open_start_Skeleton_Stream_Failed = 26;
        public static final int IMI_STATUS_open_SyncFrames_Failed = 27;

        public static final int IMI_STATUS_open_setFrameMode_UVC_Failed = 28;
        public static final int IMI_STATUS_open_setFrameMode_Color_Failed = 29;
        public static final int IMI_STATUS_open_setFrameMode_Depth_Failed = 30;
        public static final int IMI_STATUS_open_setFrameMode_IR_Failed = 31;
        public static final int IMI_STATUS_open_setFrameMode_Depth_IR_Failed = 32;
        public static final int IMI_STATUS_open_setFrameMode_UserIndex_Failed = 33;
        public static final int IMI_STATUS_open_setFrameMode_DepthSK_Failed = 34;
        public static final int IMI_STATUS_open_setFrameMode_Skeleton_Failed = 35;
        public static final int IMI_STATUS_open_start_FLOOD_IR_Stream_Failed = 36;
        public static final int IMI_STATUS_open_setFrameMode_FLOOD_IR_Failed = 37;

        //start stream error code
        public static final int IMI_STATUS_startStream_device_not_opened = 44;
        public static final int IMI_STATUS_startStream_streamFlags_invalid = 45;
        public static final int IMI_STATUS_startStream_not_support_streams = 46;
        public static final int IMI_STATUS_startStream_not_support_Color_IR_together = 47;
        public static final int IMI_STATUS_startStream_not_support_Depth_IR_together = 48;

        public static final int IMI_STATUS_startStream_not_support_Depth_5_together = 49;
        public static final int IMI_STATUS_startStream_UVC_Failed = 50;
        public static final int IMI_STATUS_startStream_Color_Failed = 51;
        public static final int IMI_STATUS_startStream_Depth_Failed = 52;
        public static final int IMI_STATUS_startStream_IR_Failed = 53;

        public static final int IMI_STATUS_startStream_Depth_IR_Failed = 54;
        public static final int IMI_STATUS_startStream_UserIndex_Failed = 55;
        public static final int IMI_STATUS_startStream_DepthSK_Failed = 56;
        public static final int IMI_STATUS_startStream_Skeleton_Failed = 57;
        public static final int IMI_STATUS_startStream_SyncFrames_Failed = 58;

        public static final int IMI_STATUS_startStream_setFrameMode_UVC_Failed = 59;
        public static final int IMI_STATUS_startStream_setFrameMode_Color_Failed = 60;
        public static final int IMI_STATUS_startStream_setFrameMode_Depth_Failed = 61;
        public static final int IMI_STATUS_startStream_setFrameMode_IR_Failed = 62;
        public static final int IMI_STATUS_startStream_setFrameMode_Depth_IR_Failed = 63;

        public static final int IMI_STATUS_startStream_setFrameMode_UserIndex_Failed = 64;
        public static final int IMI_STATUS_startStream_setFrameMode_DepthSK_Failed = 65;
        public static final int IMI_STATUS_startStream_setFrameMode_Skeleton_Failed = 66;
        public static final int IMI_STATUS_startStream_setFrameMode_mode_invalid = 67;
        public static final int IMI_STATUS_startStream_setFrameMode_stream_is_running = 68;
        public static final int IMI_STATUS_startStream_FLOOD_IR_Failed = 69;
        public static final int IMI_STATUS_startStream_setFrameMode_FLOOD_IR_Failed = 70;

        public static HashMap<Integer, String> statusMap = new HashMap<>();

        public int status = IMI_STATUS_NO_ERROR;
        public String statusInfo = "no error";
        public int errCode = 0;

        public ImiStatus(){
            statusMap.put(IMI_STATUS_NO_ERROR, "no error");

            statusMap.put(IMI_STATUS_open_context_is_null, "[open] parameter context is null");
            statusMap.put(IMI_STATUS_open_streamFlags_invalid, "[open] parameter streamFlags invalid");
            statusMap.put(IMI_STATUS_open_listener_is_null ,"[open] parameter listener is null");
            statusMap.put(IMI_STATUS_open_is_opening, "[open] Device is opening");
            statusMap.put(IMI_STATUS_open_no_device_found, "[open] no device found");
            statusMap.put(IMI_STATUS_open_not_support_streams, "[open] not support streams");
            statusMap.put(IMI_STATUS_open_not_support_Color, "[open] not support Color");
            statusMap.put(IMI_STATUS_open_not_support_Color_IR_together, "[open] not support Color+IR together");
            statusMap.put(IMI_STATUS_open_not_support_Depth_IR_together,"[open] not support Depth+IR together");

            statusMap.put(IMI_STATUS_open_not_support_Depth_5_together, "[open] not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            statusMap.put(IMI_STATUS_open_was_opened, "[open] Device was opened");
            statusMap.put(IMI_STATUS_open_Device_already_PermissionGranted, "[open] Device already PermissionGranted");
            statusMap.put(IMI_STATUS_open_Camera_already_PermissionGranted, "[open] Camera already PermissionGranted");
            statusMap.put(IMI_STATUS_open_Device_PermissionDenied, "[open] Device PermissionDenied");
            statusMap.put(IMI_STATUS_open_Camera_PermissionDenied, "[open] Camera PermissionDenied");
            statusMap.put(IMI_STATUS_open_Device_openFailed, "[open] Device openFailed");
            statusMap.put(IMI_STATUS_open_Camera_openFailed, "[open] Camera openFailed");
            statusMap.put(IMI_STATUS_open_ImiDevice_was_destroyed,"[open] ImiDevice was destroyed");
            statusMap.put(IMI_STATUS_open_start_UVC_Stream_Failed,"[open] start UVC Stream Failed");
            statusMap.put(IMI_STATUS_open_start_Color_Stream_Failed,"[open] start Color Stream Failed" );
            statusMap.put(IMI_STATUS_open_start_Depth_Stream_Failed,"[open] start Depth Stream Failed" );
            statusMap.put(IMI_STATUS_open_start_IR_Stream_Failed, "[open] start IR Stream Failed");
            statusMap.put(IMI_STATUS_open_start_Depth_IR_Stream_Failed, "[open] start Depth_IR Stream Failed");
            statusMap.put(IMI_STATUS_open_start_UserIndex_Stream_Failed, "[open] start UserIndex Stream Failed");
            statusMap.put(IMI_STATUS_open_start_DepthSK_Stream_Failed, "[open] start DepthSK Stream Failed");
            statusMap.put(IMI_STATUS_open_start_Skeleton_Stream_Failed, "[open] start Skeleton Stream Failed");
            statusMap.put(IMI_STATUS_open_SyncFrames_Failed, "[open] SyncFrames Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_UVC_Failed, "[open] setFrameMode UVC Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_Color_Failed, "[open] setFrameMode Color Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_Depth_Failed, "[open] setFrameMode Depth Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_IR_Failed, "[open] setFrameMode IR Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_Depth_IR_Failed, "[open] setFrameMode Depth_IR Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_UserIndex_Failed, "[open] setFrameMode UserIndex Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_DepthSK_Failed, "[open] setFrameMode DepthSK Failed");
            statusMap.put(IMI_STATUS_open_setFrameMode_Skeleton_Failed, "[open] setFrameMode Skeleton Failed");

            statusMap.put(IMI_STATUS_startStream_device_not_opened, "[startStream] device not opened");
            statusMap.put(IMI_STATUS_startStream_streamFlags_invalid, "[startStream] streamFlags invalid");
            statusMap.put(IMI_STATUS_startStream_not_support_streams, "[startStream] not support streams");
            statusMap.put(IMI_STATUS_startStream_not_support_Color_IR_together, "[startStream] not support Color+IR together");
            statusMap.put(IMI_STATUS_startStream_not_support_Depth_IR_together, "[startStream] not support Depth+IR together");

            statusMap.put(IMI_STATUS_startStream_not_support_Depth_5_together,"[startStream] not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            statusMap.put(IMI_STATUS_startStream_UVC_Failed, "[startStream] start UVC Failed");
            statusMap.put(IMI_STATUS_startStream_Color_Failed,"[startStream] start Color Failed");
            statusMap.put(IMI_STATUS_startStream_Depth_Failed,"[startStream] start Depth Failed");
            statusMap.put(IMI_STATUS_startStream_IR_Failed,"[startStream] start IR Failed");

            statusMap.put(IMI_STATUS_startStream_Depth_IR_Failed, "[startStream] start Depth_IR Failed");
            statusMap.put(IMI_STATUS_startStream_UserIndex_Failed, "[startStream] start UserIndex Failed");
            statusMap.put(IMI_STATUS_startStream_DepthSK_Failed, "[startStream] start DepthSK Failed");
            statusMap.put(IMI_STATUS_startStream_Skeleton_Failed, "[startStream] start Skeleton Failed");
            statusMap.put(IMI_STATUS_startStream_SyncFrames_Failed, "[startStream] SyncFrames Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_UVC_Failed, "[startStream] setFrameMode UVC Failed");

            statusMap.put(IMI_STATUS_startStream_setFrameMode_Color_Failed, "[startStream] setFrameMode Color Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_Depth_Failed, "[startStream] setFrameMode Depth Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_IR_Failed, "[startStream] setFrameMode IR Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_Depth_IR_Failed, "[startStream] setFrameMode Depth_IR Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_UserIndex_Failed, "[startStream] setFrameMode UserIndex Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_DepthSK_Failed, "[startStream] setFrameMode DepthSK Failed");

            statusMap.put(IMI_STATUS_startStream_setFrameMode_Skeleton_Failed, "[startStream] setFrameMode Skeleton Failed");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_mode_invalid, "[startStream] setFrameMode mode invalid");
            statusMap.put(IMI_STATUS_startStream_setFrameMode_stream_is_running, "[startStream] setFrameMode stream is running, please stop first");
        }

        public int getErrCode(){
            return errCode;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusInfo() {
            statusInfo = statusMap.get(status);
            return statusInfo;
        }

        public void setStatus(int status, int errcode) {
            this.status = status;
            this.errCode = errcode;
        }
    }

    /**
     * Runs on mDeviceHandlerThread and serves OPEN_IMIDEVICE and OPEN_CAMERA posted by the
     * permission callbacks, with arg1 the file descriptor, arg2 the stream mask and obj the
     * UsbDevice.
     */
    public class DeviceHandler extends ImiHistoryHandler {

        /**
         * Result of the last device open, starting at -1; OPEN_CAMERA opens the camera only when
         * it is 0. It is overwritten by every OPEN_IMIDEVICE and not reset by close.
         */
        public int deviceResult = -1;

        public DeviceHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ImiDeviceActions.OPEN_IMIDEVICE: // open device
                    try {
                        // If openDeivceLocked throws, deviceResult is set to -1 so the camera
                        // step is skipped.
                        deviceResult = openDeivceLocked(ImiDevice.this,
                                msg.arg1, (UsbDevice)msg.obj, msg.arg2);
                    } catch (RuntimeException e) {
                        // runtime failures are reported to the listener
                        deviceResult = -1;
                        ImiLog.e("open device catch Exception = " + e.getMessage());
                        m_openlistener.onOpenDeviceFailed("open device catch Exception = " + e.getMessage());
                        // Only a UVC open has a latch to count; the opening flag is cleared so a
                        // new open is accepted.
                        if (bSupportUVC && m_openDeviceLatch != null) {
                            m_openDeviceLatch.countDown();
                        }
                        b_DeviceOpenning = false;
                    }
                    break;

                case ImiDeviceActions.OPEN_CAMERA: // open camera once the device has been opened
                    try {
                        // After a failed device open the camera is skipped and its half of the
                        // latch counted here, if the latch still exists, so awaitInTask is
                        // released.
                        if(deviceResult == 0){
                            openCameraLocked(ImiDevice.this,
                                    msg.arg1, (UsbDevice)msg.obj, msg.arg2);
                        } else if (m_openDeviceLatch != null) {
                            m_openDeviceLatch.countDown();
                        }
                    } catch(RuntimeException e) {
                        // runtime failures are reported to the listener
                        ImiLog.e("open camera catch Exception = " + e.getMessage());
                        m_openlistener.onOpenDeviceFailed("open camera catch Exception = " + e.getMessage());
                        if (m_openDeviceLatch != null) {
                            m_openDeviceLatch.countDown();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 多个帧信息， 可用于需要同时获取多个视频流用途中。
     * Holds the most recent frame of each kind for combined reads. Any slot may be null.
     */
    public static class ImiMultiFrames {
        /**
         * depthFrame is filled by the DEPTH or DEPTH_IR reader, irFrame by the FLOOD_IR or
         * DEPTH_IR reader, colorFrame by the COLOR reader.
         */
        public ImiFrame depthFrame = null;
        public ImiFrame irFrame = null;
        public ImiFrame colorFrame = null;
    }
}
