package com.drarelio.api.iminect;

import static com.drarelio.api.iminect.ImiDevice.ImiStreamType.*;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Shared SDK entry point. The maps, status, latches and dispatch thread are static, so every
 * construction resets them for all callers.
 */
public class ImiDevice {
    public static ImiDeviceDispatchThread mDispatchThread;
    public static ImiDevice m_Device;
    public static boolean b_Instance;
    public Context m_context = null;

    public ImiUsbPermissionHelper m_UsbHelper = null;
    public OpenDeviceListener m_openlistener = null;
    public long m_deviceHandle = -1;
    public long m_cameraHandle = -1;
    public com.drarelio.api.iminect.ImiDeviceAttribute m_DeviceAttribute = null;

    public boolean bSupportUVC = false;
    public boolean bSupportColorStream = true;

    public boolean b_DeviceOpened = false;
    public boolean b_CameraOpened = false;
    public boolean b_DeviceOpenning = false;
    public volatile boolean b_DeviceClosing = false;
    public boolean b_DevicePermissionGranted = false;
    public boolean b_CameraPermissionGranted = false;
    public static CountDownLatch m_openDeviceLatch;
    public static CountDownLatch m_stopStreamLatch;
    public boolean b_StreamStarting = false;
    public boolean b_StreamStopping = false;
    public static CountDownLatch m_startStreamLatch;
    public boolean b_EnableFramesSync = true;
    public boolean b_SyncFramesOn = false;
    public boolean b_SyncFramesExecuting = false;
    public int m_CameraAEMode = 0;

    public int tmp_CameraErrorCode = -1;
    public int tmp_DeviceErrorCode = -1;
    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;

    public static ImiStatus m_Status;
    public static ImiDriverInfo m_driverInfo;

    public static HashMap<ImiStreamType, ImiFrameType> SFM;
    public static HashMap<ImiFrameType, ImiStreamType> FSM;
    public static HashMap<ImiStreamType, String> streamNames;
    public static HashMap<ImiStreamType, ImiStream> m_Streams;

    public ImiMultiFrames m_multiFrames = new ImiMultiFrames();
    public final int MIN_STREAM_FLAGS = 0;
    /**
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
     * Each entry is about half the one before it, truncated to an int, for example 625 / 2 = 312.
     */
    public int[] EXP_TIMES = {5000, 2500, 1250, 625, 312, 156, 78, 39, 20, 10, 5, 2, 1};

    public long tmpDeviceTime = 0;
    public long tmpCameraTime = 0;

    /**
     * The pool size is fixed at four threads and is created once for each instance at
     * construction.
     */
    public ExecutorService m_multiFrameThreadPool = Executors.newFixedThreadPool(4);
    public int m_readMutilFrameTimeOut = 0;
    public int m_readMutilFrameOtherTimeOut = 5;
    public CountDownLatch m_multiLatch = null;
    public boolean m_multiUpdateColor = false;
    public boolean m_multiUpdateDepthorIR = false;

    public HandlerThread mDeviceHandlerThread;
    public DeviceHandler mDeviceHandler;

    public interface OpenDeviceListener {
        void onOpenDeviceSuccess();

        void onOpenDeviceFailed(String error_desc);
    }

    /**
     * Every value is a single distinct bit, so several stream types can be ORed into one request
     * mask and tested with a bitwise AND.
     */
    public enum ImiStreamType {
        COLOR(0x00000001), DEPTH(0x00000002), IR(0x00000004),

        DEPTH_SKELETON(0x00000008), USER_INDEX_SKELETON(0x00000010), SKELETON(0x00000020),

        DEPTH_IR(0x00000040), FLOOD_IR(0x00000080);

        public final int mValue;

        ImiStreamType(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Only an exact single-bit value matches. A combined mask such as 0x03, or an unknown
         * value, throws NoSuchElementException.
         */
        public static ImiStreamType fromNative(int nStreamType) {
            for (ImiStreamType t : ImiStreamType.values())
                if (nStreamType == t.toNative())
                    return t;

            throw new NoSuchElementException();
        }

        public int toNative() {
            return mValue;
        }
    }

    /**
     * This overwrites the static maps and status, so building a second instance discards the first
     * one's stream objects.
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

        mDeviceHandlerThread = new HandlerThread("Device Handler Thread");
        // The thread must be started before getLooper(). HandlerThread only creates its Looper
        // once it runs, so the handler would otherwise get no looper.
        mDeviceHandlerThread.start();
        mDeviceHandler = new DeviceHandler(mDeviceHandlerThread.getLooper());
        mDispatchThread = new ImiDeviceDispatchThread(mDeviceHandler, mDeviceHandlerThread);
        mDispatchThread.start();
    }

    /**
     * Any camera pixel format not listed here falls back to RGB24.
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
     * Any frame format not listed here falls back to RGB888.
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
     * This stores the descriptor as decimal text in sonixfwfd.txt. It uses the configured data
     * path if one is set, otherwise the app's internal files directory.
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
            dirFile = m_context.getFilesDir();
        }
        File f_hjfd = new File(dirFile, "sonixfwfd.txt");
        try {
            RandomAccessFile raf;
            // Any old file is removed first, so the file only ever holds the current descriptor.
            if (f_hjfd.exists()) {
                ImiLog.d("sonixfwfd.txt exsit and delete");
                f_hjfd.delete();
            }
            // If the file cannot be created, nothing is written and no error is raised.
            if (f_hjfd.createNewFile()) {
                ImiLog.d("create sonixfwfd.txt success");
                // "rwd" makes each content write go synchronously to storage. The file was just
                // created, so the seek below lands at offset 0.
                raf = new RandomAccessFile(f_hjfd, "rwd");
                raf.seek(f_hjfd.length());
                String str = String.format(Locale.getDefault(), "%d", fd);
                byte[] bytes = str.getBytes();
                raf.write(bytes);
                raf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * This runs the open on the shared AsyncTask pool so the caller's thread is not blocked.
     */
    private void openCameraInTask(final com.drarelio.api.iminect.ImiDevice imicamera, final int fd, final UsbDevice device, final int streamFlags) {
        new ImiLoaderTask() {
            @Override
            public int doTask() {
                return openCameraLocked(imicamera, fd, device, streamFlags);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void awaitInTask(final com.drarelio.api.iminect.ImiDevice imicamera, final CountDownLatch latch, final int streamFlags) {
        new ImiLoaderTask() {
            @Override
            public int doTask() {
                ImiLog.d("ImiLoaderTask awaitInTask");
                try {
                    // The wait gives up after 120 seconds. A timeout is not told apart from a
                    // count-down, and both reach the same check below.
                    final int TIMEOUT = 120;
                    long time = System.currentTimeMillis();
                    latch.await(TIMEOUT, TimeUnit.SECONDS);

                    ImiLog.d("Device Opened use wait use " + (System.currentTimeMillis() - time));

                    // The opening flag is cleared whether the latch counted down or timed out.
                    b_DeviceOpenning = false;
                    // Success is reported only when the device, the camera and every requested
                    // stream are open. Otherwise no callback is made from here.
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
     * Does nothing unless getInstance() created an instance. Afterwards getInstance() builds a new
     * one, because m_Device is null again.
     */
    public static void destroy() {
        if (!b_Instance) {
            return;
        }

        // The dispatch thread is ended before the maps it could read are cleared.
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
        m_Device = null;
        b_Instance = false;
        m_Status = null;
    }

    private ImiDeviceAttribute[] getImiDeviceList() {
        return NativeMethods.imiGetDeviceList();
    }

    /**
     * Returns null until ImiNect is initialized. The instance is created on first call.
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
     * Drops the last two path segments. For example, "/dev/bus/usb/001/002" splits into ["",
     * "dev", "bus", "usb", "001", "002"] and gives "/dev/bus/usb". An empty ID, or one with fewer
     * than three segments, gives null.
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

    private boolean isFlagOff(int flags, ImiStreamType streamType) {
        return (flags & streamType.toNative()) == 0;
    }

    /**
     * Comparing against zero is enough because every stream bit is below the sign bit.
     */
    private boolean isFlagOn(int flags, ImiStreamType streamType) {
        return (flags & streamType.toNative()) > 0;
    }

    /**
     * At most one stream from the depth family (DEPTH, the skeleton types, DEPTH_IR, FLOOD_IR) may
     * be requested at a time. COLOR and IR are not counted. For example, 0x03 (COLOR|DEPTH) is
     * valid, but 0x22 (DEPTH|SKELETON) is invalid.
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
     * True when every requested stream is closed. Streams not in the mask are ignored, and a mask
     * of 0 gives true. This is not the negation of isStreamOn: a mix of open and closed streams
     * makes both false.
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
     * True when every requested stream is open. Streams not in the mask are ignored, and a mask of
     * 0 gives true.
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

    private int openCamera(int deviceFd, int path_len, int width, int height, int pixelFormat, String configSavePath) {
        return NativeMethods.nativeOpenCamera2(this, deviceFd, path_len, width, height, pixelFormat, configSavePath);
    }

    /**
     * Holds the most recent frame of each kind for combined reads. Any slot may be null.
     */
    public static class ImiMultiFrames {
        public ImiFrame depthFrame = null;
        public ImiFrame irFrame = null;
        public ImiFrame colorFrame = null;
    }
}
