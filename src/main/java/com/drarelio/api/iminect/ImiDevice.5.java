package com.drarelio.api.iminect;
import android.text.TextUtils;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ImiDevice {
    /**
     * Static, so status, driver info, the stream map and the latches are shared by every ImiDevice
     * instance.
     */
    public static ImiStatus m_Status;
    public static ImiDriverInfo m_driverInfo;
    public static HashMap<ImiStreamType, ImiStream> m_Streams;
    /**
     * -1 until a native open sets a handle.
     */
    public long m_deviceHandle = -1;
    public ImiDeviceAttribute m_DeviceAttribute = null;
    public boolean bSupportUVC = false;
    public boolean b_DeviceOpened = false;
    public boolean b_CameraOpened = false;
    public boolean b_DeviceOpenning = false;
    public boolean b_StreamStarting = false;
    public boolean b_StreamStopping = false;

    // 啟動Device時允許開啟的Flag
    public final int MAX_STREAM_FLAGS;

    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;
    public static CountDownLatch m_startStreamLatch;
    public static CountDownLatch m_stopStreamLatch;

    /**
     * Each value is a single bit, so a mode passed to startStream or stopStream is an OR of these;
     * for example COLOR|DEPTH is 3.
     */
    public enum ImiStreamType {
        COLOR(1),
        DEPTH(2),
        IR(4),
        DEPTH_SKELETON(8),
        USER_INDEX_SKELETON(16),
        SKELETON(32),
        DEPTH_IR(64),
        FLOOD_IR(128);

        public final int mValue;

        ImiStreamType(int v) {
            mValue = v;
        }

        /**
         * Only single-bit values match, so a combined mode such as 3 throws NoSuchElementException
         * instead of returning a type.
         */
        public static ImiStreamType fromNative(int value) {
            for (ImiStreamType pvt : values()) {
                if (pvt.mValue == value) {
                    return pvt;
                }
            }

            throw new NoSuchElementException();
        }

        public int toNative() {
            return mValue;
        }
    }

    public interface OpenDeviceListener {
        void onOpenDeviceSuccess();

        void onOpenDeviceFailed(String errorMsg);
    }

    /**
     * Validates the requested flags against the streams already opened and returns a native error
     * code, 0 on success.
     */
    public int startStream(int mode) {
        int ret = -1;
        // While open() is running, failures are recorded as status 2 so they are attributed to the
        // open; otherwise as status 45.
        if (mode < 0 || mode > MAX_STREAM_FLAGS) {
            if (b_DeviceOpenning) {
                // 啟動時有啟動失敗的話，紀錄在狀態裡
                m_Status.setStatus(2, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            } else {
                m_Status.setStatus(45, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            }
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        // With UVC support, an opened camera alone is enough to pass this check.
        if (!b_DeviceOpened && !(bSupportUVC && b_CameraOpened)) {
            m_Status.setStatus(44, ImiErrorCode.IMI_NOT_OPEN.toNative());
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        // 檢查所開啟模式是否已在操作
        if (isStreamOn(mode)) {
            ImiLog.w("streams was already started");
            return ImiErrorCode.IMI_OK.toNative();
        }

        // A null wrapper is treated like an A200 for the exclusion rules below.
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
            // Returns without updating m_Status, unlike the other rejections.
            if (m_driverInfo.getDriverType() != ImiDriverType.IMI_DRIVER_USB) {
                if (isFlagOn(mode, ImiStreamType.IR)||isFlagOn(mode, ImiStreamType.DEPTH_IR)) {
                    ImiLog.w("this Device is not support IR/Depth_IR");
                    return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
                }
            }
        }

        // Uses the same status 49 as the check below, which compares the request against streams
        // that are already open.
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
            // Reached for example with mode 8 while DEPTH is already opened.
            m_Status.setStatus(49, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            ImiLog.w("this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }
        // 支援UVC的設備同時開啟Color與深度類stream時，由Camera與Device分別啟動
        if (bSupportUVC && (isFlagOn(mode, ImiStreamType.DEPTH) || isFlagOn(mode, ImiStreamType.DEPTH_SKELETON) ||
                isFlagOn(mode, ImiStreamType.USER_INDEX_SKELETON) || isFlagOn(mode, ImiStreamType.SKELETON)
                || isFlagOn(mode, ImiStreamType.IR) || isFlagOn(mode, ImiStreamType.DEPTH_IR) || isFlagOn(mode, ImiStreamType.FLOOD_IR)
        ) && isFlagOn(mode, ImiStreamType.COLOR)) {
            // Only one combined start may wait on the latch at a time; a second caller gets
            // IMI_NOT_PERMITTED.
            if (b_StreamStarting) {
                ImiLog.w("Stream is starting !");
                return ImiErrorCode.IMI_NOT_PERMITTED.toNative();
            }
            // Stricter than the check above: this path needs both the device and the camera
            // opened.
            if (!b_DeviceOpened || !b_CameraOpened) {
                return ImiErrorCode.IMI_NOT_OPEN.toNative();
            }
            // Set before the tasks start and cleared once the wait ends, including after an
            // interrupt.
            b_StreamStarting = true;

            // Sized for the two tasks started next, one for the camera and one for the device.
            m_startStreamLatch = new CountDownLatch(2);
            startCameraStreamInTask(this);
            startDeviceStreamInTask(this, mode);
            try {
                // 等待Camera與Device的stream啟動完成，最多20秒
                m_startStreamLatch.await(20, TimeUnit.SECONDS);
                if (isStreamOn(mode)) {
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
                                // Frame sync is enabled only on A200 and only after both sides
                                // report started; stopStream disables it before stopping.
                                syncFrames(true);
                            }
                        }

                    }
                    // Stays -1 if any requested stream is still off after the wait.
                    ret = 0;
                }
            } catch (InterruptedException e) {
                ImiLog.e("startStream:InterruptedException catch Exception = " + e.getMessage());
            }
            b_StreamStarting = false;
            // Returns here, so the status reset at the end of the method is skipped on this path.
            return ret;
        } else {
            // Streams open in this fixed order and the first failure returns at once, leaving
            // streams opened earlier in this call open.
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

        // During open(), the caller sets the final status itself after startStream returns.
        if (!b_DeviceOpenning) {
            m_Status.setStatus(0, 0);
        }

        // Stays -1 only if no flag matched a branch above.
        return ret;
    }

    /**
     * Needs ImiNect initialized and the device opened; romPath must not be null.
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
     * Unlike startStream, this never updates m_Status.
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

            // Sync is turned off before the stop tasks run, and only while COLOR is still open.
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
                // As in startStream, the await result is ignored and isStreamOff alone sets the
                // result.
                m_stopStreamLatch.await(20, TimeUnit.SECONDS);
                if (isStreamOff(mode)) {
                    ret = 0;
                }
            } catch (InterruptedException e) {
                ImiLog.e("stopStream:InterruptedException catch Exception = " + e.getMessage());
            }

            b_StreamStopping = false;
        } else {

            // Every requested stream is closed whatever the earlier results; each close overwrites
            // ret, so the last close in this order decides the return value.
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

    private int openDevice(String deviceUri) {
        // An empty or null URI is rejected before the native call.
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
        if (m_driverInfo != null) {
            switch (m_driverInfo.getDriverType()) {
                case IMI_DRIVER_FILE:
                case IMI_DRIVER_NET:

                    // IR/Depth_IR只有USB設備支援
                    if (isFlagOn(mode, ImiStreamType.IR)
                            || isFlagOn(mode, ImiStreamType.DEPTH_IR)
                            || isStreamFlagsInvalid(mode)) {
                        // The failure is still reported as handled; listener must be non-null on
                        // this path.
                        m_Status.setStatus(6, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] not support streams");
                        return true;
                    }

                    // Only the first listed device is ever opened.
                    ImiDeviceAttribute[] deviceList = getImiDeviceList();
                    if (deviceList == null || deviceList.length == 0 || TextUtils.isEmpty(deviceList[0].getUri())) {
                        m_Status.setStatus(5, ImiErrorCode.IMI_NOT_FOUND.toNative());
                        listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_FOUND.toNative() + "] no device found");
                        return true;
                    }

                    try {
                        // Makes startStream record its failures as status 2 and skip its own
                        // status reset.
                        b_DeviceOpenning = true;

                        int ret = openDevice(deviceList[0].getUri());
                        if (ret == ImiErrorCode.IMI_OK.toNative()) {
                            m_DeviceAttribute = deviceList[0];
                            b_DeviceOpened = true;
                            // Frame modes are queried after the open succeeds and before any
                            // stream starts.
                            m_Streams.get(ImiStreamType.IR).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH_SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.SKELETON).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.DEPTH_IR).getSupportFrameMode();
                            m_Streams.get(ImiStreamType.COLOR).getSupportFrameMode();


                            // From here ret holds the startStream result, so a stream failure is
                            // reported as an open failure.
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

                    // Reached after the catch too, so the flag is always cleared once the open
                    // attempt ends.
                    b_DeviceOpenning = false;
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
