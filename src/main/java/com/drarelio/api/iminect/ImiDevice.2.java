package com.drarelio.api.iminect;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;

/**
 * 描述：设备类
 *
 */

public class ImiDevice {
    /**
     * 设备实例
     **/
    public static boolean b_Instance;
    /**
     * 公共错误状态
     **/
    public static ImiStatus m_Status;
    /**
     * 设备分发线程
     **/
    public static ImiDeviceDispatchThread mDispatchThread;
    /**
     * Deivce流信息Map
     **/
    public static HashMap<ImiStreamType, ImiStream> m_Streams;
    /**
     * 打开设备同步计数
     **/
    public static CountDownLatch m_openDeviceLatch;
    /**
     * 开启视频流同步计数
     **/
    public static CountDownLatch m_startStreamLatch;
    /**
     * 停止视频流同步计数
     **/
    public static CountDownLatch m_stopStreamLatch;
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
     **/
    public long m_deviceHandle = -1L;
    /**
     * 设备Camera接口句柄
     **/
    public long m_cameraHandle = -1L;
    /**
     * 设备信息
     **/
    public ImiDeviceAttribute m_DeviceAttribute = null;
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
     **/
    public volatile boolean b_DeviceClosing = false;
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
     * 停止全部视频流时使用的流类型标志
     **/
    public final int MAX_STREAM_FLAGS;
    /**
     * Device线程计时
     **/
    public long tmpDeviceTime;
    /**
     * RGB视频流接口线程计时(UVC)
     **/
    public long tmpCameraTime;
    /**
     * Device消息处理Handler
     */
    public DeviceHandler mDeviceHandler;

    /**
     * RGB视频流接口(UVC)初始与打开线程
     **/
    private int openCameraLocked(ImiDevice pDevInst, int fd,
                                 UsbDevice device, int uStreamFlags) {
        int ret = -1;
        String str = device.getDeviceName();
        ImiLog.d("openCameraLocked " + str);
        String[] splits = null;
        if (!TextUtils.isEmpty(str)) {
            splits = str.split("/");
        }
        int bus = 0;
        int dev = 0;
        if (splits != null) {
            // The last two path segments of the USB device name are the bus and device numbers,
            // e.g. "/dev/bus/usb/001/002" gives bus 1, dev 2. An empty name leaves both at 0.
            bus = Integer.parseInt(splits[splits.length - 2]);
            dev = Integer.parseInt(splits[splits.length - 1]);
        }
        try {
            SetSonixFwFd(fd);
            ret = pDevInst.openCamera(device.getVendorId(), device.getProductId(), fd, bus, dev, getUSBFSName(str));
            ImiLog.d("openCameraLocked ret: " + ret);
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException open camera");
        }
        if (ret == 0) {
            ImiLog.d("Device Opened Camera use " + (System.currentTimeMillis() - tmpCameraTime));
            tmpCameraTime = System.currentTimeMillis();
            b_CameraOpened = true;
            m_Streams.get(ImiStreamType.COLOR).getSupportFrameMode();
            m_Streams.get(ImiStreamType.COLOR).getCurrentFrameMode();
            if (isFlagOn(uStreamFlags, ImiStreamType.COLOR)) {
                ret = pDevInst.startStream(ImiStreamType.COLOR.toNative());
                if (ret != 0) {
                    // A failed colour stream start closes the whole device. The nonzero ret is
                    // still stored in tmp_CameraErrorCode below.
                    pDevInst.close();
                    m_openlistener.onOpenDeviceFailed("[" + ret +
                            "] start Camera stream failed");
                    ImiLog.d("onOpenDeviceFailed called");
                }
            }
        } else {
            // Status 17 is set only on this camera-open failure path; the device path uses 16.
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
        // latch is counted once per call.
        tmp_CameraErrorCode = ret;
        m_openDeviceLatch.countDown();
        return ret;
    }

    /**
     * 设备初始与打开线程
     **/
    private int openDeivceLocked(ImiDevice pDevInst, int fd,
                                 UsbDevice device, int uStreamFlags) {
        int ret = -1;
        ImiLog.d("openDeivceLocked" + device.getDeviceName());
        try {
            tmpDeviceTime = System.currentTimeMillis();
            ret = pDevInst.openDevice(device.getVendorId(), device.getProductId(), fd, device.getDeviceName());
            ImiLog.d("openDeivceLocked ret: " + ret);
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException open device");
        }
        if (ret == 0) {
            ImiLog.d("Device opened imi use " + (System.currentTimeMillis() - tmpDeviceTime));
            // The instance can be destroyed while the native open runs. The device is then
            // reported as failed even though the open returned 0.
            if (!b_Instance) {
                m_Status.setStatus(18, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
                ImiLog.d("ImiDevice Instance was destroyed");
                m_openlistener.onOpenDeviceFailed("ImiDevice Instance was destroyed");
                return ret;
            }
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
            Object object = getProperty(1);
            // The product id is narrowed to short, so ids above 32767 turn negative, e.g. 0x8000
            // becomes -32768. A null property is stored as an empty string.
            m_DeviceAttribute = new ImiDeviceAttribute(device.getVendorId(),
                    (short) device.getProductId(), device.getDeviceId(),
                    (object != null ? (String) object : ""), device.getDeviceName());
            // With UVC, colour comes from the camera path, so only the non-colour flags are
            // started here, one call each. Only the result of the last stream started reaches the
            // check below. If no flag is set, ret stays 0 from the open and counts as success.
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
                // Without UVC, colour comes from the device itself. The whole flag mask, COLOR
                // included, goes to one startStream call.
                ret = pDevInst.startStream(uStreamFlags);
            }
            if (ret != 0) {
                pDevInst.close();
                m_openlistener.onOpenDeviceFailed("[" + ret +
                        "] start Device stream failed");
                ImiLog.d("onOpenDeviceFailed called");
            }
        } else {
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
        tmp_DeviceErrorCode = ret;
        // Only the UVC case counts this latch down here. The non-UVC path reports through
        // tmp_DeviceErrorCode and the listener.
        if (bSupportUVC)
            m_openDeviceLatch.countDown();
        // Cleared on every path that gets here. setContext and close read it to decide whether
        // m_UsbHelper.close() may run.
        b_DeviceOpenning = false;
        return ret;
    }

    /**
     * 设备(除UVC视频流接口)打开
     **/
    private int openDevice(int vendorId, int productId, int fileDescriptor, String deviceName) {
        // A non-positive descriptor or an empty name returns -1 without calling native code.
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
        ImiLoaderTask tmpTask = new ImiLoaderTask() {
            public int doTask() {
                return openDeivceLocked(pDevInst, fd, device, uStreamFlags);
            }
        };
        // The thread pool executor lets the device open and the camera open run side by side. The
        // default AsyncTask executor would run them one after another.
        tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 设备(除UVC视频流接口)开启Stream线程
     **/
    private void startDeviceStreamInTask(final ImiDevice pDevInst, final int uStreamFlags) {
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
        int ret = -1;
        ImiLog.d("ImiLoaderTask startDeviceStream");
        try {
            // Depth, depth-skeleton, user-index-skeleton and skeleton are exclusive here: only the
            // first set flag, in this order, is opened. For example DEPTH|SKELETON = 2|32 = 34
            // opens only DEPTH. IR, DEPTH_IR and FLOOD_IR below each open on their own flag. The
            // stop path closes every set flag instead.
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
        // The start result is published before the latch is counted down. The stop methods do not
        // write tmp_DeviceErrorCode.
        tmp_DeviceErrorCode = ret;
        m_startStreamLatch.countDown();
        return ret;
    }

    /**
     * RGB视频流接口(UVC)开启Stream
     **/
    private int startCameraStreamLocked(ImiDevice pDevInst) {
        int ret = -1;
        ImiLog.d("ImiLoaderTask startColorStream");
        try {
            ret = m_Streams.get(ImiStreamType.COLOR).open();
        } catch (IllegalStateException e) {
            ImiLog.e("IllegalStateException start Camera stream");
        }
        // Published before countDown, so a waiter on m_startStreamLatch reads the colour open
        // result.
        tmp_CameraErrorCode = ret;
        m_startStreamLatch.countDown();
        return ret;
    }

    /**
     * 设备(除UVC视频流接口)关闭Stream线程
     **/
    private void stopDeviceStreamInTask(final ImiDevice pDevInst, final int uStreamFlags) {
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
        // The latch is counted down even after an IllegalStateException. The returned value is the
        // result of the last close attempted.
        m_stopStreamLatch.countDown();
        return ret;
    }

    /**
     * RGB视频流接口(UVC)关闭Stream
     **/
    private int stopCameraStreamLocked(ImiDevice pDevInst) {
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
        String[] assetsFiles = null;
        try {
            assetsFiles = c.getResources().getAssets().list("");
        } catch (IOException e1) {
            return;
        }

        String preffix = c.getFilesDir().getAbsolutePath() + "/";

        // Only top-level asset entries are listed. Any name containing ".sh" is skipped, e.g.
        // "run.sh" and "a.sh.bak" alike.
        for (int i = 0; i < assetsFiles.length; i++) {
            try {
                String fileName = assetsFiles[i];
                if (fileName.contains(".sh"))
                    continue;
                File f = new File(preffix + fileName);
                // An existing file is never overwritten, so a changed asset is not copied again
                // once the file exists.
                if (!f.exists()) {
                    InputStream in = c.getAssets().open(fileName);

                    OutputStream out = new FileOutputStream(f);
                    byte[] buf = new byte[1024];
                    int count = 0;
                    while ((count = in.read(buf)) > 0) {
                        out.write(buf, 0, count);
                    }
                    in.close();
                    out.close();
                }
            } catch (FileNotFoundException fe) {

            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * 在初始化的确认设置Context
     **/
    private void setContext(Context c) {
        m_context = c;
        pushConfig(c);
        // An existing helper is replaced. It is closed only when no open is in progress, but
        // destroyed in every case.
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
     * Returns false before setContext has created a helper and after close has dropped it.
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
        int ret = -1;
        // Only an A200 with an open colour stream reaches native code; every other case returns
        // -1.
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
        synchronized (this) {
            // Returns 0 without touching native code when a switch is already running or the state
            // already matches the request.
            if (b_SyncFramesExecuting || b_SyncFramesOn == on)
                return 0;

            // Reached only when the request differs from the current state. This refuses only
            // turning sync on while it is disabled; turning it off is always allowed.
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
            // The requested state is recorded even when the native call failed. A failure is
            // reported through m_Status, with 27 while opening and 58 otherwise.
            b_SyncFramesOn = on;
            b_SyncFramesExecuting = false;
            return ret;
        }
    }

    /**
     * 关闭设备及Stream视频流
     */

    public int close() {
        // A second call made while a close is in progress returns IMI_NOT_PERMITTED instead of
        // closing twice.
        if (b_DeviceClosing) {
            ImiLog.w("Device is closing !");
            return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
        }
        b_DeviceClosing = true;

        // Nothing is open: the device is closed and there is either no UVC camera or it is closed
        // too. Only the USB helper is torn down before returning IMI_NOT_OPEN.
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
        // All streams are stopped before any handle is closed.
        ret = stopStream(MAX_STREAM_FLAGS);
        ImiLog.d("stopStream all use " + (System.currentTimeMillis() - tmpCurrentTime));
        mDispatchThread.runJob(new Runnable() {
            @Override
            public void run() {
                mDeviceHandler.removeCallbacksAndMessages(null);
            }
        });

        // The camera handle is closed before the device handle.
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

        // From here every field goes back to its declared initial value, so the next open starts
        // from the same state as a new instance.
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
        for (ImiStream stream : m_Streams.values()) {
            stream.reset();
        }

        // A CountDownLatch cannot be reset, so the next open and stream calls need fresh latches.
        m_openDeviceLatch = null;
        m_startStreamLatch = null;
        m_stopStreamLatch = null;

        // Cleared only after all teardown, so a close call made during teardown is refused.
        b_DeviceClosing = false;

        ImiLog.d("close end");
        return 0;
    }

    public static interface DeviceStateListener {
        public void onDeviceStateChanged(String deviceName, ImiDeviceState state);
    }

    /**
     * Each value is a single bit, so types combine into one flag mask, e.g. DEPTH|IR = 2|4 = 6.
     */
    public static enum ImiStreamType {
        COLOR(1),
        DEPTH(2),
        IR(4),
        DEPTH_SKELETON(8),
        USER_INDEX_SKELETON(16),
        SKELETON(32),
        DEPTH_IR(64),
        FLOOD_IR(128);

        public final int mValue;

        private ImiStreamType(int uValue) {
            mValue = uValue;
        }

        /**
         * Matches single values only. A combined mask such as 6 throws NoSuchElementException.
         */
        public static ImiStreamType fromNative(int uValue) {
            for (ImiStreamType e : ImiStreamType.values()) {
                if (e.mValue == uValue) {
                    return e;
                }
            }
            throw new NoSuchElementException();
        }

        public int toNative() {
            return mValue;
        }
    }

}
