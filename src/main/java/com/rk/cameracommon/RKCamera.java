/*
 * Drives a USB camera that delivers depth, color and IR streams through a native UVCCamera
 * wrapper, with a USBMonitor that finds and opens it. open() starts a background HandlerThread
 * that builds both objects; the connect listener opens the native camera when a device with the
 * expected vendor and product id arrives, then reports through DeviceStateListener. Once the
 * status is OPEN_SUCCEED, callers set frame modes, register listeners and start streams, and
 * static frame callbacks copy each native buffer into an RKFrame for that stream's listener. Sizes
 * and the IR format are saved per USB device id in SharedPreferences, and a mismatch with the
 * device or the saved value resets and reopens the device. Firmware upgrade and reboot go through
 * UpgradeUtil on fresh USB connections.
 */
package com.rk.cameracommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.rk.cameracommon.utils.DataUtil;
import com.rk.cameracommon.utils.UpgradeUtil;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public class RKCamera {
    public static final String TAG = "RKCamera";
    public static final String SDK_VERSION = "1.0.9";

    public static final boolean DEBUG = false;

    /**
     * The defaults describe a 480x640 frame for every stream; setFrameMode overwrites the matching
     * per-instance width and height fields below, and startStream reads those.
     */
    public static final int DEFAULT_DEPTH_PREVIEW_WIDTH = 480;
    public static final int DEFAULT_COLOR_PREVIEW_WIDTH = 480;
    public static final int DEFAULT_IR_PREVIEW_WIDTH = 480;
    public static final int DEFAULT_DEPTH_PREVIEW_HEIGHT = 640;
    public static final int DEFAULT_COLOR_PREVIEW_HEIGHT = 640;
    public static final int DEFAULT_IR_PREVIEW_HEIGHT = 640;

    public static final int DEFAULT_DEPTH_MAX_FPS = 15;
    public static final int DEFAULT_COLOR_MAX_FPS = 25;
    public static final int DEFAULT_IR_MAX_FPS = 15;
    /**
     * Static, so shared by every RKCamera instance; each starts at its default cap and is
     * overwritten by its frame callback with the realFps of the latest frame, which getMaxFPS then
     * returns.
     */
    public static int mDepthMaxFPS = DEFAULT_DEPTH_MAX_FPS;
    public static int mColorMaxFPS = DEFAULT_COLOR_MAX_FPS;
    public static int mIrMaxFPS = DEFAULT_IR_MAX_FPS;

    /**
     * Output pixel formats handed to UVCCamera.setFrameCallback; registerStreamListener accepts
     * only a subset of them for each stream type.
     */
    public static final int PIXEL_FORMAT_RAW = 0x00;
    public static final int PIXEL_FORMAT_NV21 = 0x05;
    public static final int PIXEL_FORMAT_RGB888 = 0x06;
    public static final int PIXEL_FORMAT_DEPTH = 0x07;
    public static final int PIXEL_FORMAT_ARGB = 0x08;
    public static final int PIXEL_FORMAT_IR8BIT = 0x09;
    public static final int PIXEL_FORMAT_IR16BIT = 0x0a;
    /**
     * -1 means no listener format is set for that stream; closeInner puts all three back to -1,
     * and resetAndOpenDevice re-registers a frame callback only for streams whose value is not -1.
     */
    public static int mDepthPixelFormat = -1;
    public static int mColorPixelFormat = -1;
    public static int mIrPixelFormat = -1;

    /**
     * Set by setFrameMode and copied into every RKFrame the matching static callback builds.
     */
    public static int mDepthRotation;
    public static int mColorRotation;
    public static int mIrRotation;

    /**
     * Transport formats for setPreviewSize; for IR, YUYV is what setOutput16BitIrData selects for
     * 16-bit data and MJPEG for 8-bit data.
     */
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;
    public static final String RMSL_CONFIG = "rmsl_config";
    /**
     * Saved values have the form "deviceId:WIDTHxHEIGHT", e.g. "1003:480x640", which a split on
     * ":|x" turns into three parts; the IR 16-bit key holds "deviceId:true" or "deviceId:false".
     */
    public static final String RMSL_DEPTH_RESOLUTION = "rmsl_depth_resolution";
    public static final String RMSL_COLOR_RESOLUTION = "rmsl_color_resolution";
    public static final String RMSL_IR_RESOLUTION = "rmsl_ir_resolution";
    public static final String RMSL_IR_16BIT = "rmsl_ir_16bit";
    /**
     * Per-instance sizes and transport formats used by startStream; color starts as MJPEG, depth
     * as YUYV and IR as MJPEG.
     */
    public int mColorPreviewWidth = DEFAULT_COLOR_PREVIEW_WIDTH;
    public int mDepthPreviewWidth = DEFAULT_DEPTH_PREVIEW_WIDTH;
    public int mIrPreviewWidth = DEFAULT_IR_PREVIEW_WIDTH;
    public int mColorPreviewHeight = DEFAULT_COLOR_PREVIEW_HEIGHT;
    public int mDepthPreviewHeight = DEFAULT_DEPTH_PREVIEW_HEIGHT;
    public int mIrPreviewHeight = DEFAULT_IR_PREVIEW_HEIGHT;
    public int mColorPreviewFormat = FRAME_FORMAT_MJPEG;
    public int mDepthPreviewFormat = FRAME_FORMAT_YUYV;
    public int mIrPreviewFormat = FRAME_FORMAT_MJPEG;

    /**
     * Stored by setPreviewDisplay and passed to the native preview only when startStream runs.
     */
    public Surface mColorPreviewSurface = null;
    public Surface mDepthPreviewSurface = null;
    public Surface mIrPreviewSurface = null;

    public USBMonitor mUSBMonitor;
    public UVCCamera mUVCCamera;
    /**
     * Set by open's task before the monitor registers and cleared after the first matching attach,
     * so only one permission request goes out per open.
     */
    public boolean mIsFirstOpen = false;//Whether to request permission the first time
    /**
     * Cleared at the start of open's task and set by onConnect or closeInner; the task checks it
     * after its 2 s wait to skip the device search once a connect has happened.
     */
    public boolean mIsOpenCompleted = false;
    /**
     * Set by resetAndOpenDevice and cleared only by a successful onConnect while a
     * DeviceStateListener is set; while true, a mismatch found only in the saved settings (check
     * result 2) does not trigger another reset.
     */
    public boolean mIsReseted = false;
    public boolean mIsMirror = true;

    public Context mContext = null;
    /**
     * Handler on the HandlerThread created by each open; it runs the open task and the delayed
     * setConsequentMode calls from startStream.
     */
    public Handler mAsyncHandler;
    public DeviceStateListener mDeviceStateListener = null;
    /**
     * Static and read on every frame, so setting one to null stops delivery for that stream while
     * the native callback keeps running.
     */
    public static RKStreamListener mDepthRKStreamListener;
    public static RKStreamListener mColorRKStreamListener;
    public static RKStreamListener mIrRKStreamListener;
    public SharedPreferences mSharedPreferences = null;
    /**
     * Held around the native open in onConnect and around destroy(), so the camera cannot be
     * destroyed in the middle of an open.
     */
    public final Object mSync = new Object();

    /**
     * INIT while open is in progress or after a failed startStream, OPEN_SUCCEED after a
     * successful native open, DETACH after the device is unplugged, CLOSED after closeInner; most
     * public calls refuse to run unless the status is OPEN_SUCCEED.
     */
    public enum RKCameraStatus {
        INIT,
        OPEN_SUCCEED,
        DETACH,
        CLOSED,
    }
    public RKCameraStatus mStatus = RKCameraStatus.INIT;

    /**
     * Result of UVCCamera.open and the code passed to onOpenResult; the negative codes below are
     * errors, of which this class itself sends UVC_ERROR_ACCESS when permission is cancelled and
     * UVC_ERROR_NO_DEVICE when open finds no matching device.
     */
    public static final int UVC_SUCCESS = 0;

    /** I/O error */
    public static final int UVC_ERROR_IO = -1;
    /** Invalid parameter */
    public static final int UVC_ERROR_INVALID_PARAM = -2;
    /** Access denied */
    public static final int UVC_ERROR_ACCESS = -3;
    /** No such device */
    public static final int UVC_ERROR_NO_DEVICE = -4;
    /** Entity not found */
    public static final int UVC_ERROR_NOT_FOUND = -5;
    /** Resource busy */
    public static final int UVC_ERROR_BUSY = -6;
    /** Operation timed out */
    public static final int UVC_ERROR_TIMEOUT = -7;
    /** Overflow */
    public static final int UVC_ERROR_OVERFLOW = -8;
    /** Pipe error */
    public static final int UVC_ERROR_PIPE = -9;
    /** System call interrupted */
    public static final int UVC_ERROR_INTERRUPTED = -10;
    /** Insufficient memory */
    public static final int UVC_ERROR_NO_MEM = -11;
    /** Operation not supported */
    public static final int UVC_ERROR_NOT_SUPPORTED = -12;
    /** Device is not UVC-compliant */
    public static final int UVC_ERROR_INVALID_DEVICE = -50;
    /** Resource has a callback (can't use polling and async) */
    public static final int UVC_ERROR_CALLBACK_EXISTS = -52;
    /** Undefined error */
    public static final int UVC_ERROR_OTHER = -99;

    /**
     * The context must be non-null, since it is dereferenced at once to open the private
     * preferences file that holds the saved sizes and IR format.
     */
    public RKCamera(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("RMSL_CONFIG", Context.MODE_PRIVATE);
    }

    /**
     * Tears everything down in a fixed order: stop all three streams (with the stop command first
     * when sendF2 is true), wake any thread waiting on the context, stop the async looper, destroy
     * the USB monitor, close the native camera, clear the static listeners and formats, then mark
     * CLOSED. A second call returns at once because of the CLOSED check. mUVCCamera is closed but
     * kept, so destroy() can still release it.
     */
    private void closeInner(boolean sendF2) {
        log(TAG, "closeInner sendF2 " + sendF2);
        if (mStatus == RKCameraStatus.CLOSED) {
            RKLog.e(TAG,"close: RKCamera is already close");
            return;
        }
        // 7 = depth | color | ir
        stopStreamInner(7, sendF2);
        // Marking completion lets an open task still inside its 2 s wait return without reporting
        // UVC_ERROR_NO_DEVICE.
        mIsOpenCompleted = true;
        // notifyAll releases resetAndOpenDevice if it is waiting on the context monitor for a
        // reconnect.
        if (null != mContext) {
            synchronized (mContext) {
                mContext.notifyAll();
            }
        }
        if (mAsyncHandler != null) {
            // Dropping queued messages first removes the delayed setConsequentMode runnables
            // posted by startStream before the looper quits.
            mAsyncHandler.removeCallbacksAndMessages(null);
            try {
                mAsyncHandler.getLooper().quit();
            } catch (Exception e) {
                Log.e(TAG, "mAsyncHandler quit:", e);
            }
        }
        if (null != mUSBMonitor) {
            // Destroying the monitor ends attach and connect callbacks; open creates a new one.
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        if (null != mUVCCamera) {
            mUVCCamera.close();
        }
        // The listeners were already cleared by stopStreamInner for any stream it stopped; this
        // repeats it so the state is empty even when mUVCCamera was null.
        mDepthRKStreamListener = null;
        mColorRKStreamListener = null;
        mIrRKStreamListener = null;
        mDepthPixelFormat = -1;
        mColorPixelFormat = -1;
        mIrPixelFormat = -1;
        synchronized (mStatus) {
            mStatus = RKCameraStatus.CLOSED;
        }
        log(TAG, "close end");
    }

    /**
     * rkStreamType is a bitmask of stream flags; e.g. 5 (depth | IR) acts on native indices 0 and
     * 2 and leaves color running. With sendF2 true, the stop command goes to each selected stream
     * first and 500 ms pass before any preview is stopped; the caller's thread is blocked for that
     * time.
     */
    private void stopStreamInner(int rkStreamType, boolean sendF2) {
        log(TAG, "stopStreamInner rkStreamType: " + rkStreamType + " sendF2 " + sendF2);
        if (mUVCCamera != null) {
            if (sendF2) {
                if ((rkStreamType & RKStreamType.COLOR) == RKStreamType.COLOR) {
                    mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.COLOR), 772, -14);
                }
                if ((rkStreamType & RKStreamType.DEPTH) == RKStreamType.DEPTH) {
                    mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 772, -14);
                }
                if ((rkStreamType & RKStreamType.IR) == RKStreamType.IR) {
                    mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.IR), 772, -14);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Each stopped stream also loses its static listener, so a later startStream delivers
            // no frames until registerStreamListener is called again.
            if ((rkStreamType & RKStreamType.DEPTH) == RKStreamType.DEPTH) {
                mUVCCamera.stopPreview(rkStreamTypeToIndex(RKStreamType.DEPTH));
                mDepthRKStreamListener = null;
            }
            if ((rkStreamType & RKStreamType.COLOR) == RKStreamType.COLOR) {
                mUVCCamera.stopPreview(rkStreamTypeToIndex(RKStreamType.COLOR));
                mColorRKStreamListener = null;
            }
            if ((rkStreamType & RKStreamType.IR) == RKStreamType.IR) {
                mUVCCamera.stopPreview(rkStreamTypeToIndex(RKStreamType.IR));
                mIrRKStreamListener = null;
            }
        } else {
            RKLog.e(TAG,"stopStream mUVCCamera is null !");
        }
    }

    // stream types: 1 = depth, 2 = color, 4 = ir
    private int rkStreamTypeToIndex(int rkStreamType) {
        int index = 0;
        switch (rkStreamType) {
            case RKStreamType.DEPTH:
                index = 0;
                break;
            case RKStreamType.COLOR:
                index = 1;
                break;
            case RKStreamType.IR:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Receives USBMonitor events; every handler except onCancel and onDisconnect acts only on the
     * one vendor and product id pair also checked in open's device scan.
     */
    public USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            log(TAG, "onAttach");
            if (device != null) {
                log(TAG, device.toString());
                if (8711 == device.getVendorId() && 22 == device.getProductId()) {
                    if (mDeviceStateListener != null) {
                        mDeviceStateListener.onAttach();
                    }
                    if (mIsFirstOpen) {
                        // Asks for USB permission once per open; a granted request leads to
                        // onConnect and a cancelled one to onCancel.
                        mUSBMonitor.requestPermission(device);
                        mIsFirstOpen = false;
                    }
                }
            }
        }

        @Override
        public void onCancel(UsbDevice device) {
            log(TAG, "onCancel");
            if (mDeviceStateListener != null) {
                mDeviceStateListener.onOpenResult(UVC_ERROR_ACCESS);
            }
        }

        /**
         * called when device opened
         */
        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            log(TAG, "onConnect");
            // Device filter; other USB devices that connect are ignored and do not wake waiters.
            if (8711 == device.getVendorId() && 22 == device.getProductId()) {
                synchronized (mSync) {
                    // If destroy() has set mUVCCamera to null, nothing is opened and no result is
                    // reported, but waiters are still woken below.
                    if (mUVCCamera != null) {
                        int result = mUVCCamera.open(ctrlBlock);
                        if (result == UVC_SUCCESS) {
                            synchronized (mStatus) {
                                mStatus = RKCameraStatus.OPEN_SUCCEED;
                            }
                            // Runs only after a successful open, because it reads the USB device
                            // id from the camera's control block to seed the saved settings.
                            initRmslConfig();
                            // Native log output from all three stream indices is routed to
                            // irkLogCallback.
                            mUVCCamera.setRKLogCallback(rkStreamTypeToIndex(RKStreamType.DEPTH), irkLogCallback);
                            mUVCCamera.setRKLogCallback(rkStreamTypeToIndex(RKStreamType.COLOR), irkLogCallback);
                            mUVCCamera.setRKLogCallback(rkStreamTypeToIndex(RKStreamType.IR), irkLogCallback);
                        } else {
                            mUVCCamera.setConnected(false);
                        }

                        if (mDeviceStateListener != null) {
                            mDeviceStateListener.onOpenResult(result);
                            if (result == UVC_SUCCESS) {
                                // This is inside the listener check, so the reopen in
                                // resetAndOpenDevice, which calls open with a null listener,
                                // leaves mIsReseted true.
                                mIsReseted = false;
                            }
                        }
                    }
                }
                // Signals both the open task and resetAndOpenDevice, which waits on the context
                // for up to 4 s.
                mIsOpenCompleted = true;
                if (null != mContext) {
                    synchronized (mContext) {
                        mContext.notify();
                    }
                }
            }
        }

        @Override
        public void onDettach(final UsbDevice device) {
            log(TAG, "onDettach");
            if (8711 == device.getVendorId() && 22 == device.getProductId()) {
                // A detach after close leaves the status CLOSED; otherwise DETACH makes every
                // status-gated call refuse until the next successful open.
                synchronized (mStatus) {
                    if (mStatus != RKCameraStatus.CLOSED) {
                        mStatus = RKCameraStatus.DETACH;
                    }
                }
                if (mUVCCamera != null) {
                    mUVCCamera.setConnected(false);
                }
                if (mDeviceStateListener != null) {
                    mDeviceStateListener.onDetach();
                }
            }
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
            // Disconnect only logs; the status change for an unplugged device happens in
            // onDettach.
            log(TAG, "onDisconnect");
        }
    };

    /**
     * Forwards native log lines to RKLog at the matching level; a level outside the five handled
     * values is dropped.
     */
    public static IRKLogCallback irkLogCallback = new IRKLogCallback() {
        @Override
        public void onJniLog(int level, String tag, String msg) {
            switch (level) {
                case RKLog.VERBOSE:
                    RKLog.v(tag,msg);
                    break;
                case RKLog.DEBUG:
                    RKLog.d(tag,msg);
                    break;
                case RKLog.INFO:
                    RKLog.i(tag,msg);
                    break;
                case RKLog.WARN:
                    RKLog.w(tag,msg);
                    break;
                case RKLog.ERROR:
                    RKLog.e(tag,msg);
                    break;
            }
        }
    };

    /**
     * Called by the native side for each color frame: it records realFps for getMaxFPS, copies the
     * buffer into a new array sized by its capacity, and wraps it as stream type 2 with the
     * current color rotation. The copy is made even when no listener is registered.
     */
    public static IFrameCallback mColorFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(int width, int height, long timestamp, int frameSize, int realFps, int keyFrame, int depthScale, int fps, ByteBuffer frame) {
            mColorMaxFPS = realFps;
            byte[] frameByte = new byte[frame.capacity()];
            frame.get(frameByte);
            // keyFrame is a native int; any positive value marks the RKFrame as a key frame.
            RKFrame rkFrame = new RKFrame(2, width, height, timestamp, frameSize, keyFrame > 0, mColorRotation, depthScale, fps, frameByte);
            if (mColorRKStreamListener != null) {
                mColorRKStreamListener.onFrame(rkFrame);
            }
        }

        @Override
        public void onYuvFrame(ByteBuffer arg0, ByteBuffer arg1) {

        }

    };

    /**
     * Same flow as the color callback, tagged as stream type 1; depth frames are never marked as
     * key frames.
     */
    public static IFrameCallback mDepthFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(int width, int height, long timestamp, int frameSize, int realFps, int keyFrame, int depthScale, int fps, ByteBuffer frame) {
            mDepthMaxFPS = realFps;
            byte[] frameByte = new byte[frame.capacity()];
            frame.get(frameByte);
            RKFrame rkFrame = new RKFrame(1, width, height, timestamp, frameSize, false, mDepthRotation, depthScale, fps, frameByte);
            if (mDepthRKStreamListener != null) {
                mDepthRKStreamListener.onFrame(rkFrame);
            }
        }

        @Override
        public void onYuvFrame(ByteBuffer arg0, ByteBuffer arg1) {

        }

    };

    /**
     * Same flow as the depth callback, tagged as stream type 4 and using the IR rotation.
     */
    public static IFrameCallback mIrFrameCallback = new IFrameCallback() {
        @Override
        public void onFrame(int width, int height, long timestamp, int frameSize, int realFps, int keyFrame, int depthScale, int fps, ByteBuffer frame) {
            mIrMaxFPS = realFps;
            byte[] frameByte = new byte[frame.capacity()];
            frame.get(frameByte);
            RKFrame rkFrame = new RKFrame(4, width, height, timestamp, frameSize, false, mIrRotation, depthScale, fps, frameByte);
            if (mIrRKStreamListener != null) {
                mIrRKStreamListener.onFrame(rkFrame);
            }
        }

        @Override
        public void onYuvFrame(ByteBuffer arg0, ByteBuffer arg1) {

        }

    };

    /**
     * Seeds each saved setting from the current instance fields when it is empty or was saved
     * under a different USB device id. Example: stored "1003:640x480" while the device id is now
     * 1005 is replaced with "1005:480x640" from the defaults; an entry for the same id is left as
     * it is so later checks can compare against it. The id is 0 when the control block or its
     * device is missing.
     */
    private void initRmslConfig() {
        int usbDeviceId = 0;
        if (mUVCCamera.getUsbControlBlock() != null && mUVCCamera.getUsbControlBlock().getDevice() != null) {
            usbDeviceId = mUVCCamera.getUsbControlBlock().getDevice().getDeviceId();
        }

        String depthResolution = mSharedPreferences.getString(RMSL_DEPTH_RESOLUTION,"");
        // The regex splits on a colon or the letter x; an empty value splits into one element, so
        // only the isEmpty branch applies to it.
        String[] resolutionString = depthResolution.split(":|x");
        if ((resolutionString != null && resolutionString.length == 3 && usbDeviceId != Integer.parseInt(resolutionString[0])) || depthResolution.isEmpty()) {
            mSharedPreferences.edit().putString(RMSL_DEPTH_RESOLUTION,usbDeviceId + ":" + mDepthPreviewWidth + "x" + mDepthPreviewHeight).commit();
        }

        String colorResolution = mSharedPreferences.getString(RMSL_COLOR_RESOLUTION,"");
        resolutionString = colorResolution.split(":|x");
        if ((resolutionString != null && resolutionString.length == 3 && usbDeviceId != Integer.parseInt(resolutionString[0])) || colorResolution.isEmpty()) {
            mSharedPreferences.edit().putString(RMSL_COLOR_RESOLUTION,usbDeviceId + ":" + mColorPreviewWidth + "x" + mColorPreviewHeight).commit();
        }

        String irResolution = mSharedPreferences.getString(RMSL_IR_RESOLUTION,"");
        resolutionString = irResolution.split(":|x");
        if ((resolutionString != null && resolutionString.length == 3 && usbDeviceId != Integer.parseInt(resolutionString[0])) || irResolution.isEmpty()) {
            mSharedPreferences.edit().putString(RMSL_IR_RESOLUTION,usbDeviceId + ":" + mIrPreviewWidth + "x" + mIrPreviewHeight).commit();
        }

        String ir16bit = mSharedPreferences.getString(RMSL_IR_16BIT,"");
        resolutionString = ir16bit.split(":");
        if ((resolutionString != null && resolutionString.length == 2 && usbDeviceId != Integer.parseInt(resolutionString[0])) || ir16bit.isEmpty()) {
            // Stores true when the IR transport is YUYV, the 16-bit mode, and false for MJPEG.
            mSharedPreferences.edit().putString(RMSL_IR_16BIT,usbDeviceId + ":" + (mIrPreviewFormat == FRAME_FORMAT_YUYV ? true : false)).commit();
        }

    }

    // 0: no change, 1: device reports another resolution, 2: saved configuration differs
    private int checkResolution(int rkStreamType, int width, int height) {
        // First asks the device for its current format and size for that stream. A reply that
        // splits into three parts, e.g. "yuyv:640x480", is compared with the request: a 0x0 size
        // counts as unset and gives 0, any other difference gives 1, so a request for 480x640
        // against that reply returns 1.
        int checkResult = 0;
        String resolutionInfo = getCurFormatAndResolution(rkStreamType);
        if (resolutionInfo != null && !resolutionInfo.startsWith("unknown")) {  //resolution reported by the device
            String[] resolutionString = resolutionInfo.split(":|x");
            if (resolutionString != null && resolutionString.length == 3) {
                if (Integer.parseInt(resolutionString[1]) == 0 && Integer.parseInt(resolutionString[2]) == 0) {
                    checkResult = 0;
                } else if (width != Integer.parseInt(resolutionString[1])
                        || height != Integer.parseInt(resolutionString[2])) {
                    checkResult = 1;
                }
            }
        } else {   //fall back to the saved configuration
            // With no usable reply, the saved entry decides: result 2 only when it was saved under
            // the same device id and its size differs from the request; a missing entry or a
            // different id gives 0.
            String resolutionKey = null;
            switch (rkStreamType) {
                case RKStreamType.DEPTH:
                    resolutionKey = RMSL_DEPTH_RESOLUTION;
                    break;
                case RKStreamType.COLOR:
                    resolutionKey = RMSL_COLOR_RESOLUTION;
                    break;
                case RKStreamType.IR:
                    resolutionKey = RMSL_IR_RESOLUTION;
                    break;
            }

            int usbDeviceId = 0;
            if (mUVCCamera != null && mUVCCamera.getUsbControlBlock() != null && mUVCCamera.getUsbControlBlock().getDevice() != null) {
                usbDeviceId = mUVCCamera.getUsbControlBlock().getDevice().getDeviceId();
            }

            String resolution = mSharedPreferences.getString(resolutionKey,"");
            String[] resolutionString = resolution.split(":|x");
            if (resolutionString != null && resolutionString.length == 3 && usbDeviceId == Integer.parseInt(resolutionString[0]) && (width != Integer.parseInt(resolutionString[1])
                    || height != Integer.parseInt(resolutionString[2]))) {
                checkResult = 2;
            }
        }
        return checkResult;
    }

    /**
     * Closes without the stop command, resets the USB device, waits 2 s, reopens and waits up to 4
     * s for onConnect to notify. The static listeners and formats are copied first because
     * closeInner clears them, and they are restored afterwards together with their frame
     * callbacks. The calling thread blocks for at least 2 s and up to about 6 s. Callers are
     * synchronized methods, and the synchronized open is re-entered on the same thread.
     */
    private void resetAndOpenDevice() {
        log(TAG, "resetAndOpenDevice");
        int depthPixelFormat = mDepthPixelFormat;
        int colorPixelFormat = mColorPixelFormat;
        int irPixelFormat = mIrPixelFormat;
        RKStreamListener depthListener = mDepthRKStreamListener;
        RKStreamListener colorListener = mColorRKStreamListener;
        RKStreamListener irListener = mIrRKStreamListener;
        closeInner(false);
        resetUVC(mContext);
        // Set before reopening so the reopen, which has no DeviceStateListener, cannot clear it in
        // onConnect.
        mIsReseted = true;
        //wait for device
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Saved because open(mContext, null) overwrites mDeviceStateListener with null; the
        // reopen's result is therefore not reported to the user's listener.
        DeviceStateListener deviceStateListener = mDeviceStateListener;
        open(mContext,null);
        if (null != mContext) {
            synchronized (mContext) {
                try {
                    // Woken by onConnect's notify or closeInner's notifyAll; after 4 s the method
                    // continues whether or not the device has reconnected.
                    mContext.wait(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        mDeviceStateListener = deviceStateListener;  //reset mDeviceStateListener, restore user settings
        mDepthPixelFormat = depthPixelFormat;
        mColorPixelFormat = colorPixelFormat;
        mIrPixelFormat = irPixelFormat;
        mDepthRKStreamListener = depthListener;
        mColorRKStreamListener = colorListener;
        mIrRKStreamListener = irListener;
        // Re-registers callbacks only for streams that had a pixel format before the reset, in the
        // order color, depth, IR.
        if (mColorPixelFormat != -1) {
            mUVCCamera.setFrameCallback(rkStreamTypeToIndex(RKStreamType.COLOR), mColorFrameCallback, mColorPixelFormat);
        }
        if (mDepthPixelFormat != -1) {
            mUVCCamera.setFrameCallback(rkStreamTypeToIndex(RKStreamType.DEPTH), mDepthFrameCallback, mDepthPixelFormat);
        }
        if (mIrPixelFormat != -1) {
            mUVCCamera.setFrameCallback(rkStreamTypeToIndex(RKStreamType.IR), mIrFrameCallback, mIrPixelFormat);
        }
    }

    // 0: no change, 1: device reports another ir format, 2: saved configuration differs
    private int checkIrFormat(boolean is16BitFormat) {
        // Asks the device for its IR stream state (4 is the IR flag). The first part "empty" means
        // nothing is set and gives 0; otherwise the device counts as 16-bit when that part is
        // "yuyv", and a difference from the request gives 1. Example: reply "yuyv:640x480" with
        // is16BitFormat false returns 1.
        int checkResult = 0;
        String currentInfo = getCurFormatAndResolution(4);
        if (currentInfo != null && !currentInfo.startsWith("unknown")) {  //ir format reported by the device
            String[] currentInfoString = currentInfo.split(":|x");
            if (currentInfoString != null && currentInfoString.length == 3) {
                if ("empty".equals(currentInfoString[0])) {
                    checkResult = 0;
                } else if (is16BitFormat != ("yuyv".equals(currentInfoString[0]))) {
                    checkResult = 1;
                }
            }
        } else {  //fall back to the saved configuration
            // Fallback to the saved value: result 2 only when it was saved under the same device
            // id and holds the opposite flag, e.g. "1003:true" against a request for false on
            // device 1003.
            int usbDeviceId = 0;
            if (mUVCCamera != null && mUVCCamera.getUsbControlBlock() != null && mUVCCamera.getUsbControlBlock().getDevice() != null) {
                usbDeviceId = mUVCCamera.getUsbControlBlock().getDevice().getDeviceId();
            }

            String is16Bit = mSharedPreferences.getString(RMSL_IR_16BIT,"");
            String[] is16BitStringArray = is16Bit.split(":");
            if (is16BitStringArray != null && is16BitStringArray.length == 2 && usbDeviceId == Integer.parseInt(is16BitStringArray[0]) && is16BitFormat != Boolean.parseBoolean(is16BitStringArray[1])) {
                checkResult = 2;
            }
        }
        return checkResult;
    }

    /**
     * Debug output for this class goes through RKLog.d.
     */
    private void log(String tag, String msg) {
        RKLog.d(tag, msg);
    }

    /**
     * Overwrites the stream's saved entry with "deviceId:WxH", using the id of the device
     * UpgradeUtil finds or 0 if none; commit writes synchronously.
     */
    private void saveResolution(int rkStreamType, int width,int height) {
        String resolutionKey = null;
        switch (rkStreamType) {
            case RKStreamType.DEPTH:
                resolutionKey = RMSL_DEPTH_RESOLUTION;
                break;
            case RKStreamType.COLOR:
                resolutionKey = RMSL_COLOR_RESOLUTION;
                break;
            case RKStreamType.IR:
                resolutionKey = RMSL_IR_RESOLUTION;
                break;
        }

        int usbDeviceId = 0;
        UsbDevice usbDevice = UpgradeUtil.getUsbDevice(mContext);
        if (usbDevice != null) {
            usbDeviceId = usbDevice.getDeviceId();
        }
        mSharedPreferences.edit().putString(resolutionKey,usbDeviceId + ":" + width + "x" + height).commit();
    }

    /**
     * Saves the IR flag as "deviceId:true" or "deviceId:false", with id 0 when UpgradeUtil finds
     * no device.
     */
    private void saveIrFormat(boolean is16BitFormat) {
        int usbDeviceId = 0;
        UsbDevice usbDevice = UpgradeUtil.getUsbDevice(mContext);
        if (usbDevice != null) {
            usbDeviceId = usbDevice.getDeviceId();
        }
        mSharedPreferences.edit().putString(RMSL_IR_16BIT,usbDeviceId + ":" + is16BitFormat).commit();
    }

    /**
     * Opens a new connection to a device that already has permission and hands it to
     * UpgradeUtil.resetUVC; with no such device nothing happens. The native camera must already be
     * closed, as softResetDevice and resetAndOpenDevice ensure.
     */
    private void resetUVC(Context context) {
        if (null == context) {
            RKLog.e(TAG,"resetUVC error: context == null");
            return;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context,usbManager);
        if (usbDevice != null) {
            UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
            UpgradeUtil.resetUVC(usbDeviceConnection,usbDevice);
        }
    }

    /**
     * Same lookup as resetUVC, but the connection is passed to UpgradeUtil.reboot.
     */
    private void rebootDevice(Context context) {
        if (null == context) {
            RKLog.e(TAG,"rebootDevice error: context == null");
            return;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context,usbManager);
        if (usbDevice != null) {
            UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
            UpgradeUtil.reboot(usbDeviceConnection,usbDevice);
        }
    }

    /**
     * Sends a device-wide command with the timestamp as its value; like the other setters below,
     * it only logs and returns unless the status is OPEN_SUCCEED.
     */
    public void setSingleFrameOutput(int timestamp) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setSingleFrameOutput: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setSingleFrameOutput timestamp: " + timestamp);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(771, timestamp);
        } else {
            RKLog.e(TAG,"setSingleFrameOutput mUVCCamera is null !");
        }
    }

    /**
     * Sends a fixed two-value command that carries no stream index; the status gate and the null
     * check follow the same pattern as the other mode setters.
     */
    public void setNormalMode() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setNormalMode: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setNormalMode");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -9);
        } else {
            RKLog.e(TAG,"setNormalMode mUVCCamera is null !");
        }
    }

    /**
     * index is a native stream index (0, 1 or 2), not a stream flag; startStream converts with
     * rkStreamTypeToIndex before calling.
     */
    public void setConsequentMode(int index) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setConsequentMode: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setConsequentMode index: " + index);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(index, 772, -17);
        } else {
            RKLog.e(TAG,"setConsequentMode mUVCCamera is null !");
        }
    }

    public void switchMassStorage() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"switchMassStorage: RKCamera is not open succeed");
            return;
        }
        log(TAG, "switchMassStorage");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -4);
        } else {
            RKLog.e(TAG,"switchMassStorage mUVCCamera is null !");
        }
    }

    public void setScanCodeMode() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setScanCodeMode: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setScanCodeMode");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -6);
        } else {
            RKLog.e(TAG,"setScanCodeMode mUVCCamera is null !");
        }
    }

    public void setScanFaceMode() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setScanFaceMode: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setScanFaceMode");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -7);
        } else {
            RKLog.e(TAG,"setScanFaceMode mUVCCamera is null !");
        }
    }

    /**
     * The flag selects one of two fixed command values.
     */
    public void setRGB2Gray(boolean enable) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setRGB2Gray: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setRGB2Gray " + enable);
        if (mUVCCamera != null) {
            if (enable) {
                mUVCCamera.sendCommand(772, -11);
            } else {
                mUVCCamera.sendCommand(772, -12);
            }
        } else {
            RKLog.e(TAG,"setRGB2Gray mUVCCamera is null !");
        }
    }

    /**
     * value goes into the top byte and the low 24 bits are fixed; e.g. value 3 sends 0x03fffff8,
     * and bits of value above the low 8 are shifted out of the int.
     */
    public void setFocalDistance(int value) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setFocalDistance: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setFocalDistance " + value);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, value << 24 | 0xfffff8);
        } else {
            RKLog.e(TAG,"setFocalDistance mUVCCamera is null !");
        }
    }

    public void openADB() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"openADB: RKCamera is not open succeed");
            return;
        }
        log(TAG, "openADB");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -21);
        } else {
            RKLog.e(TAG,"openADB mUVCCamera is null !");
        }
    }

    /**
     * Sends the same status value to all three stream indices; setFrameMode uses it to pass an
     * orientation and mirror code from 0 to 3.
     */
    private void setImageStatus(int imageStatus) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setImageStatus: RKCamera is not open succeed");
            return;
        }
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 773, 7, (long) imageStatus);
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.COLOR), 773, 7, (long) imageStatus);
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.IR), 773, 7, (long) imageStatus);
        } else {
            RKLog.e(TAG,"setImageStatus mUVCCamera is null !");
        }
    }

    /**
     * Accepts 1000 to 5000 inclusive and sends to the depth index only; values outside the range
     * are logged and dropped.
     */
    private void setExposureTime(int expTime) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setImageStatus: RKCamera is not open succeed");
            return;
        }
        if (expTime < 1000 || expTime > 5000) {
            RKLog.e(TAG,"setExposureTime: time error");
            return;
        }
        RKLog.d(TAG, "setExposureTime: " + expTime);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 773, 10, expTime);
        } else {
            RKLog.e(TAG,"setImageStatus mUVCCamera is null !");
        }
    }

    /**
     * Both values must lie in 20000 to 45000 inclusive; enhance goes into the high 32 bits and
     * center into the low 32, e.g. 37000 and 37000 send (37000 << 32) | 37000. Because center is a
     * non-negative int here, the OR does not spill into the high half.
     */
    private void setDepthDenoise(int denoiseCenter, int denoiseEnhance) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setDepthDenoise: RKCamera is not open succeed");
            return;
        }
        if (denoiseCenter < 20000 || denoiseCenter > 45000) {
            RKLog.e(TAG,"setDepthDenoise: denoiseCenter error");
            return;
        }
        if (denoiseEnhance < 20000 || denoiseEnhance > 45000) {
            RKLog.e(TAG,"setDepthDenoise: denoiseEnhance error");
            return;
        }
        RKLog.d(TAG, "setDepthDenoise center: " + denoiseCenter + " enhance: " + denoiseEnhance);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 773, 11, ((long)denoiseEnhance << 32) | denoiseCenter);
        } else {
            RKLog.e(TAG,"setImageStatus mUVCCamera is null !");
        }
    }

    /**
     * Applies a fixed preset through three depth helpers, each of which checks the status again;
     * every preset value falls inside the helper's range, so none is rejected. Outdoor sets
     * exposure, current, then denoise; indoor sets the current before the exposure.
     */
    public void setOutdoorMode(boolean outdoor) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setOutdoorMode: RKCamera is not open succeed");
            return;
        }
        RKLog.d(TAG, "setOutdoorMode: " + outdoor);
        if (outdoor) {
            setExposureTime(1000);
            setElectricity(1400);
            setDepthDenoise(20000,45000);
        } else {
            setElectricity(1000);
            setExposureTime(3000);
            setDepthDenoise(37000, 37000);
        }
    }

    /**
     * Accepts 1000 to 1400 inclusive and sends to the depth index only.
     */
    private void setElectricity(int value) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setElectricity: RKCamera is not open succeed");
            return;
        }
        if (value < 1000 || value > 1400) {
            RKLog.e(TAG,"setElectricity: value error");
            return;
        }
        RKLog.d(TAG, "setElectricity " + value);
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 773, 12, value);
        } else {
            RKLog.e(TAG,"setImageStatus mUVCCamera is null !");
        }
    }

    /**
     * Sends a fixed device-wide command with no stream index.
     */
    public void rebootLoader() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"rebootLoader: RKCamera is not open succeed");
            return;
        }
        log(TAG, "rebootLoader");
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(772, -1);
        } else {
            RKLog.e(TAG,"rebootLoader mUVCCamera is null !");
        }
    }

    /**
     * faceRectArray[0] is the face count, followed by left, top, right and bottom for each face,
     * which the first loop only logs. The 60-byte payload holds the int 20 at offset 0 and then
     * every array entry at offset (i + 1) * 4; e.g. one face [1, 10, 20, 110, 140] fills bytes 4
     * to 23 and the rest stay zero. The payload goes to the depth index.
     */
    public void autoExposureFaceRect(int [] faceRectArray,long timestamp) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"autoExposureFaceRect: RKCamera is not open succeed");
            return;
        }
        for(int i = 0; i < faceRectArray[0]; i++) {
            int faceLeft = faceRectArray[i * 4 + 1];
            int faceTop = faceRectArray[i * 4 + 2];
            int faceRight = faceRectArray[i * 4 + 3];
            int faceBottom = faceRectArray[i * 4 + 4];
            RKLog.d(TAG, "FaceRect: [" + faceLeft + "," + faceTop + "," + faceRight + "," + faceBottom + "]");
        }
        RKLog.d(TAG, "autoExposureFaceRect timestamp: " + timestamp);

        byte[] faceRectData = new byte[58 + 2];
        System.arraycopy(DataUtil.int2Bytes(20),0,faceRectData,0,4);
        for (int i = 0;i < faceRectArray.length;i++) {
            System.arraycopy(DataUtil.int2Bytes(faceRectArray[i]),0,faceRectData,(i + 1) * 4,4);
        }
        if (mUVCCamera != null) {
            mUVCCamera.sendCommand(rkStreamTypeToIndex(RKStreamType.DEPTH), 773, faceRectData,58 + 2);
        } else {
            RKLog.e(TAG,"autoExposureFaceRect mUVCCamera is null !");
        }
    }

    public String dumpCameraState() {
        return "";
    }

    public String getCameraSDKVersion() {
        return SDK_VERSION;
    }

    public String getCameraHwVersion() {
        return "";
    }

    /**
     * Returns null when not open or when there is no camera; otherwise the native info string for
     * selector 0.
     */
    public String getCameraFwVersion() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getCameraFwVersion: RKCamera is not open succeed");
            return null;
        }
        if (mUVCCamera != null) {
            return mUVCCamera.getInfo(0);
        } else {
            RKLog.e(TAG,"getCameraFwVersion mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Same gating as getCameraFwVersion, with info selector 6.
     */
    public String getCameraModelName() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getCameraModelName: RKCamera is not open succeed");
            return null;
        }
        if (mUVCCamera != null) {
            return mUVCCamera.getInfo(6);
        } else {
            RKLog.e(TAG,"getCameraModelName mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Tries up to three sources: the USB descriptor, then, if that gives null or a value not
     * starting with "R", native info 1 when the camera is open, else a direct read over a new
     * connection to a permitted device. It works without open, and returns null when no source
     * answers.
     */
    public String getCameraSerialNumber() {
        String cameraSerialNumber = null;
        UsbManager usbManager = null;
        if (mContext != null) {
            usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        }
        if (usbManager != null) {
            cameraSerialNumber = UpgradeUtil.getCameraSerialNumberFromDescriptor(usbManager);
        }
        if (cameraSerialNumber == null || (cameraSerialNumber != null && !cameraSerialNumber.startsWith("R"))) {
            if (mUVCCamera != null && mStatus == RKCameraStatus.OPEN_SUCCEED) {
                cameraSerialNumber = mUVCCamera.getInfo(1);
            } else {
                if (usbManager != null && mContext != null) {
                    UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(mContext,usbManager);
                    if (usbDevice != null) {
                        UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(usbDevice);
                        cameraSerialNumber = UpgradeUtil.getCameraSerialNumber(usbDeviceConnection, usbDevice);
                    }
                }
            }
        }
        return cameraSerialNumber;
    }

    /**
     * Not gated by status, only by a non-null camera, so the format and size checks can query the
     * device; returns the native info for selector 9 on the stream's index, or null.
     */
    public String getCurFormatAndResolution(int rkStreamType) {
        if (mUVCCamera != null) {
            return mUVCCamera.getInfo(rkStreamTypeToIndex(rkStreamType),9);
        } else {
            RKLog.e(TAG,"getCurFormatAndResolution mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Native info 2; null when not open.
     */
    public String getDepthEffectiveRange() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getDepthEffectiveRange: RKCamera is not open succeed");
            return null;
        }
        if (mUVCCamera != null) {
            return mUVCCamera.getInfo(2);
        } else {
            RKLog.e(TAG,"getDepthEffectiveRange mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Returns the default cap until that stream delivers a frame, then the latest measured rate;
     * the values are static and shared across instances. An unknown stream type gives 0.
     */
    public int getMaxFPS(int rkStreamType) {
        switch (rkStreamType) {
            case RKStreamType.DEPTH:
                return mDepthMaxFPS;
            case RKStreamType.COLOR:
                return mColorMaxFPS;
            case RKStreamType.IR:
                return mIrMaxFPS;
            default:
                RKLog.e(TAG,"getMaxFPS rkStreamType error");
                return 0;
        }
    }

    /**
     * Native list of sizes for the stream's index; null when not open.
     */
    public String getSupportedSize(int rkStreamType) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getSupportedSize: RKCamera is not open succeed");
            return null;
        }
        if (mUVCCamera != null) {
            return mUVCCamera.getSupportedSize(rkStreamTypeToIndex(rkStreamType));
        } else {
            RKLog.e(TAG,"getSupportedSize mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Native info 13; null when not open.
     */
    public String getTemperature() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getTemperature: RKCamera is not open succeed");
            return null;
        }
        if (mUVCCamera != null) {
            return mUVCCamera.getInfo(13);
        } else {
            RKLog.e(TAG,"getDepthEffectiveRange mUVCCamera is null !");
        }
        return null;
    }

    /**
     * Reads native info 8 and takes the characters at positions 1, 3 and 5 as digits, each read as
     * true only when it is 1; e.g. characters '1', '0', '1' there give true, false, true. The
     * effective range is appended even when info 8 is null, and it reads "null" when the camera is
     * not open.
     */
    public String getSupportInfo() {
        String supportInfo = null;
        if (mUVCCamera != null) {
            StringBuffer buffer = new StringBuffer();
            String privateInfo = mUVCCamera.getInfo(8);
            if (privateInfo != null) {
                buffer.append("Support Depth Color IR: " + (((Integer.parseInt(String.valueOf(privateInfo.charAt(1)))) == 1) ? "true" : "false") + ",");
                buffer.append("Support scan code mode: " + (((Integer.parseInt(String.valueOf(privateInfo.charAt(3)))) == 1) ? "true" : "false") + ",");
                buffer.append("Use for long time: " + (((Integer.parseInt(String.valueOf(privateInfo.charAt(5)))) == 1) ? "true" : "false") + ",");
            }
            buffer.append("Depth effective range: " + getDepthEffectiveRange());
            supportInfo = buffer.toString();
        } else {
            RKLog.e(TAG,"getSupportInfo mUVCCamera is null !");
        }
        return supportInfo;
    }

    public String getCameraSupportInfoBySN(String serialNumber, String cameraName) {
        return "";
    }

    /**
     * Uses the model name when it has at least four characters, else the serial number, keeps the
     * first four characters and replaces every "R" with "RMSL"; e.g. a name starting "R100"
     * becomes "RMSL100". Returns null when neither source has four characters.
     */
    public String getCameraName() {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"getCameraName: RKCamera is not open succeed");
            return null;
        }
        String targetString = null;
        if (null != getCameraModelName() && getCameraModelName().length() >= 4) {
            targetString = getCameraModelName();
        } else if (null != getCameraSerialNumber() && getCameraSerialNumber().length() >= 4) {
            targetString = getCameraSerialNumber();
        }
        if(null != targetString) {
            String subString = targetString.substring(0,4);
            subString = subString.replace("R","RMSL");
            return subString;
        } else {
            return null;
        }
    }

    /**
     * Both firmware readers delegate to UpgradeUtil and need no open camera.
     */
    public String getSerialNumberFromFrimware(String frimwarePath) {
        return UpgradeUtil.getSerialNumberFromFrimware(frimwarePath);
    }

    public String getVersionFromFrimware(String frimwarePath) {
        return UpgradeUtil.getVersionFromFrimware(frimwarePath);
    }

    /**
     * Only stores the surface; it is applied at the next startStream, and a value other than a
     * single stream flag is ignored.
     */
    public void setPreviewDisplay(int rkStreamType, Surface surface) {
        log(TAG, "setPreviewDisplay rkStreamType: " + rkStreamType);
        if (rkStreamType == RKStreamType.COLOR) {
            mColorPreviewSurface = surface;
        } else if (rkStreamType == RKStreamType.DEPTH) {
            mDepthPreviewSurface = surface;
        } else if (rkStreamType == RKStreamType.IR) {
            mIrPreviewSurface = surface;
        }
    }

    /**
     * Compares the requested IR mode with the device and the saved value, resets and reopens the
     * device when check result 1 is found, or result 2 is found and no reset has happened since
     * the last listener-backed open, then saves the flag and switches the IR transport. The new
     * transport takes effect at the next startStream and decides which IR pixel formats
     * registerStreamListener accepts.
     */
    public synchronized void setOutput16BitIrData(boolean is16bit) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setOutput16BitIrData: RKCamera is not open succeed");
            return;
        }
        log(TAG, "setOutput16BitIrData " + is16bit);
        int checkResult = 0;
        checkResult = checkIrFormat(is16bit);
        if (checkResult == 1 || (!mIsReseted && checkResult == 2)) {
            resetAndOpenDevice();
        }
        saveIrFormat(is16bit);
        mIrPreviewFormat = is16bit ? FRAME_FORMAT_YUYV : FRAME_FORMAT_MJPEG;
    }

    /**
     * Stores the rotation and mirror flag, turns the request into the size the device should send,
     * checks it against the device and saved settings, and may reset and reopen before saving the
     * size. Rotation and the instance sizes are updated even when the camera is not open, although
     * setImageStatus then refuses to send.
     */
    public synchronized void setFrameMode(int rkStreamType, int width, int height, int rotation, boolean isMirror) {
        log(TAG, "setFrameMode rkStreamType: " + rkStreamType + " width: " + width + " height: " + height);
        mIsMirror = isMirror;
        switch (rkStreamType) {
            case RKStreamType.DEPTH:
                mDepthRotation = rotation;
                break;
            case RKStreamType.COLOR:
                mColorRotation = rotation;
                break;
            case RKStreamType.IR:
                mIrRotation = rotation;
                break;
        }

        int realWidth = 0;
        int realHeight = 0;
        // For 480x640 and 640x480, rotations 90 and 270 swap width and height and 0 and 180 keep
        // them, and each case sends an image status code chosen by the mirror flag. Example:
        // 640x480 at 90 with mirroring gives realWidth 480, realHeight 640 and status 0.
        if((width == 480 && height == 640) && rotation == 0) {
            realWidth = width;
            realHeight = height;
            if (isMirror) {
                setImageStatus(0);
            } else {
                setImageStatus(3);
            }
        } else if ((width == 480 && height == 640) && rotation == 90) {
            realWidth = height;
            realHeight = width;
            if (isMirror) {
                setImageStatus(1);
            } else {
                setImageStatus(3);
            }
        } else if ((width == 480 && height == 640) && rotation == 180) {
            realWidth = width;
            realHeight = height;
            if (isMirror) {
                setImageStatus(1);
            } else {
                setImageStatus(2);
            }
        } else if ((width == 480 && height == 640) && rotation == 270) {
            realWidth = height;
            realHeight = width;
            if (isMirror) {
                setImageStatus(0);
            } else {
                setImageStatus(2);
            }
        }  else if ((width == 640 && height == 480) && rotation == 0) {
            realHeight = height;
            realWidth = width;
            if (isMirror) {
                setImageStatus(0);
            } else {
                setImageStatus(2);
            }
        }  else if ((width == 640 && height == 480) && rotation == 90) {
            realWidth = height;
            realHeight = width;
            if (isMirror) {
                setImageStatus(0);
            } else {
                setImageStatus(3);
            }
        } else if ((width == 640 && height == 480) && rotation == 180) {
            realHeight = height;
            realWidth = width;
            if (isMirror) {
                setImageStatus(1);
            } else {
                setImageStatus(3);
            }
        }else if ((width == 640 && height == 480) && rotation == 270) {
            realWidth = height;
            realHeight = width;
            if (isMirror) {
                setImageStatus(1);
            } else {
                setImageStatus(2);
            }
        } else if (!(width == 480 && height == 640) && !(width == 640 && height == 480)) {
            realWidth = width;
            realHeight = height;
        }

        int checkResult = 0;
        checkResult = checkResolution(rkStreamType, realWidth, realHeight);
        // Same reset rule as setOutput16BitIrData; a reset here blocks for several seconds inside
        // this synchronized method.
        if (checkResult == 1 || (!mIsReseted && checkResult == 2)) {
            resetAndOpenDevice();
        }
        // Saved after any reset, so this request replaces whatever the reopen's initRmslConfig
        // wrote; the instance sizes change last and are used by the next startStream.
        saveResolution(rkStreamType, realWidth, realHeight);

        if (rkStreamType == RKStreamType.COLOR) {
            mColorPreviewWidth = realWidth;
            mColorPreviewHeight = realHeight;
        } else if (rkStreamType == RKStreamType.DEPTH) {
            mDepthPreviewWidth = realWidth;
            mDepthPreviewHeight = realHeight;
        } else if (rkStreamType == RKStreamType.IR) {
            mIrPreviewWidth = realWidth;
            mIrPreviewHeight = realHeight;
        }
    }

    /**
     * Stores the listener and format for the stream first, then installs the native frame callback
     * only for allowed formats: depth takes RAW or DEPTH; color takes RAW, RGB888, ARGB or NV21;
     * IR takes RAW, ARGB or RGB888, plus IR8BIT under MJPEG or IR16BIT under YUYV. So 16-bit IR
     * needs setOutput16BitIrData(true) before registering IR16BIT.
     */
    public void registerStreamListener(int rkStreamType, int pixelFormat, RKStreamListener rkStreamListener) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"registerStreamListener: RKCamera is not open succeed");
            return;
        }
        if (mUVCCamera != null) {
            RKLog.d(TAG, "registerStreamListener rkStreamType: " + rkStreamType + " pixelFormat: " + pixelFormat);
            switch (rkStreamType) {
                case RKStreamType.DEPTH:
                    mDepthRKStreamListener = rkStreamListener;
                    mDepthPixelFormat = pixelFormat;
                    break;
                case RKStreamType.COLOR:
                    mColorRKStreamListener = rkStreamListener;
                    mColorPixelFormat = pixelFormat;
                    break;
                case RKStreamType.IR:
                    mIrRKStreamListener = rkStreamListener;
                    mIrPixelFormat = pixelFormat;
                    break;
            }
            switch (rkStreamType) {
                case RKStreamType.DEPTH:
                    if (pixelFormat == PIXEL_FORMAT_RAW ||
                            pixelFormat == PIXEL_FORMAT_DEPTH) {
                        mUVCCamera.setFrameCallback(rkStreamTypeToIndex(rkStreamType), mDepthFrameCallback, pixelFormat);
                    } else {
                        RKLog.e(TAG,"depth pixel format error");
                    }
                    break;
                case RKStreamType.COLOR:
                    if (pixelFormat == PIXEL_FORMAT_RAW ||
                            pixelFormat == PIXEL_FORMAT_RGB888 ||
                            pixelFormat == PIXEL_FORMAT_ARGB ||
                            pixelFormat == PIXEL_FORMAT_NV21) {
                        mUVCCamera.setFrameCallback(rkStreamTypeToIndex(rkStreamType), mColorFrameCallback, pixelFormat);
                    } else {
                        RKLog.e(TAG,"color pixel format error");
                    }
                    break;
                case RKStreamType.IR:
                    if ((pixelFormat == PIXEL_FORMAT_RAW ||
                            pixelFormat == PIXEL_FORMAT_ARGB ||
                            pixelFormat == PIXEL_FORMAT_RGB888) ||
                            (mIrPreviewFormat == FRAME_FORMAT_MJPEG && pixelFormat == PIXEL_FORMAT_IR8BIT) ||
                            (mIrPreviewFormat == FRAME_FORMAT_YUYV && pixelFormat == PIXEL_FORMAT_IR16BIT)) {
                        mUVCCamera.setFrameCallback(rkStreamTypeToIndex(rkStreamType), mIrFrameCallback, pixelFormat);
                    } else {
                        RKLog.e(TAG,"ir pixel format error");
                    }
                    break;
            }
        } else {
            RKLog.e(TAG,"registerStreamListener mUVCCamera is null !");
        }
    }

    /**
     * Refuses to start unless the depth and IR aspect ratios match either directly or with one of
     * them transposed. Example: depth 480x640 (0.75) with IR 640x480 gives flip false but normal
     * true (640/480 equals 640/480), so it proceeds; IR 480x480 would fail both tests and return.
     * The comparisons are exact float equality.
     */
    public synchronized void startStream(int rkStreamType) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"startStream: RKCamera is not open succeed");
            return;
        }
        log(TAG, "startStream rkStreamType: " + rkStreamType);
        float depthScale = (float) mDepthPreviewWidth/mDepthPreviewHeight;
        float irScale = (float) mIrPreviewWidth/mIrPreviewHeight;
        boolean flip = (depthScale == irScale);
        boolean normal = ((float) mDepthPreviewHeight/mDepthPreviewWidth == irScale);
        if (!flip && !normal) {
            Log.e(TAG,"depthScale does not match with irScale");
            return;
        }
        if (mUVCCamera != null) {
            // Streams start in the order color, depth, IR, each with size, surface and then
            // startPreview.
            if ((rkStreamType & RKStreamType.COLOR) == RKStreamType.COLOR) {
                try {
                    mUVCCamera.setPreviewSize(rkStreamTypeToIndex(RKStreamType.COLOR), mColorPreviewWidth, mColorPreviewHeight, mColorPreviewFormat);
                } catch (final IllegalArgumentException e) {
                    RKLog.e(TAG,"startStream color setPreviewSize error: " + e.getMessage());
                    mUVCCamera.destroy();
                    mUVCCamera = null;
                    mStatus = RKCameraStatus.INIT;
                    return;
                }
                mUVCCamera.setPreviewDisplay(rkStreamTypeToIndex(RKStreamType.COLOR), mColorPreviewSurface, 0);
                mUVCCamera.startPreview(rkStreamTypeToIndex(RKStreamType.COLOR));
            }
            if ((rkStreamType & RKStreamType.DEPTH) == RKStreamType.DEPTH) {
                try {
                    mUVCCamera.setPreviewSize(rkStreamTypeToIndex(RKStreamType.DEPTH), mDepthPreviewWidth, mDepthPreviewHeight, mDepthPreviewFormat);
                } catch (final IllegalArgumentException e) {
                    RKLog.e(TAG,"startStream depth setPreviewSize error: " + e.getMessage());
                    mUVCCamera.destroy();
                    mUVCCamera = null;
                    mStatus = RKCameraStatus.INIT;
                    return;
                }
                mUVCCamera.setPreviewDisplay(rkStreamTypeToIndex(RKStreamType.DEPTH), mDepthPreviewSurface, 0);
                mUVCCamera.startPreview(rkStreamTypeToIndex(RKStreamType.DEPTH));
                // Depth and IR receive this command right after starting and again 2 s later on
                // the async handler; closeInner drops the pending repeat.
                setConsequentMode(rkStreamTypeToIndex(RKStreamType.DEPTH));
                if(mAsyncHandler !=null){
                    mAsyncHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setConsequentMode(rkStreamTypeToIndex(RKStreamType.DEPTH));
                        }
                    },2000);
                }
            }
            if ((rkStreamType & RKStreamType.IR) == RKStreamType.IR) {
                try {
                    mUVCCamera.setPreviewSize(rkStreamTypeToIndex(RKStreamType.IR), mIrPreviewWidth, mIrPreviewHeight, mIrPreviewFormat);
                } catch (final IllegalArgumentException e) {
                    RKLog.e(TAG,"startStream ir setPreviewSize error: " + e.getMessage());
                    mUVCCamera.destroy();
                    mUVCCamera = null;
                    mStatus = RKCameraStatus.INIT;
                    return;
                }
                mUVCCamera.setPreviewDisplay(rkStreamTypeToIndex(RKStreamType.IR), mIrPreviewSurface, 0);
                mUVCCamera.startPreview(rkStreamTypeToIndex(RKStreamType.IR));
                setConsequentMode(rkStreamTypeToIndex(RKStreamType.IR));
                if(mAsyncHandler !=null){
                    mAsyncHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setConsequentMode(rkStreamTypeToIndex(RKStreamType.IR));
                        }
                    },2000);
                }
            }
        } else {
            RKLog.e(TAG,"startStream mUVCCamera is null !");
        }
    }

    /**
     * Sends the stop command and waits 500 ms before stopping the selected previews; it does
     * nothing unless the camera is open.
     */
    public synchronized void stopStream(int rkStreamType) {
        log(TAG, "stopStream mStatus " + mStatus);
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"stopStream: RKCamera is not open succeed");
            return;
        }
        stopStreamInner(rkStreamType, true);
    }

    /**
     * Closes without the stop command and resets the USB device, but does not reopen; the caller
     * must call open again.
     */
    public synchronized void softResetDevice() {
        log(TAG, "softResetDevice");
        closeInner(false);
        log(TAG, "resetUVC start");
        resetUVC(mContext);
        log(TAG, "resetUVC end");
    }

    /**
     * Closes without the stop command, then sends the reboot through UpgradeUtil on a new
     * connection.
     */
    public void rebootDevice() {
        closeInner(false);
        rebootDevice(mContext);
    }

    /**
     * The stop command is sent only when the camera is open; in any other state the previews are
     * stopped without it.
     */
    public synchronized void close() {
        log(TAG, "close mStatus " + mStatus);
        if (mStatus == RKCameraStatus.OPEN_SUCCEED) {
            closeInner(true);
        } else {
            closeInner(false);
        }
    }

    /**
     * Releases the native camera under mSync so it cannot overlap an open in onConnect; the USB
     * monitor and handler thread are left to close().
     */
    public synchronized void destroy() {
        log(TAG, "destroy start mStatus " + mStatus);
        synchronized (mSync) {
            if (mUVCCamera != null) {
                mUVCCamera.destroy();
                mUVCCamera = null;
            }
        }
        log(TAG, "destroy end");
    }

    /**
     * Runs the whole upgrade on the calling thread and can block for minutes, with a 3 s pause, up
     * to 20 s waiting for the maskrom device and up to 120 s waiting for the device to return. The
     * steps are: check the firmware model (or, failing that, the serial number), reboot into the
     * loader, download the boot image, wait for the maskrom device, download the firmware, then
     * reset the device. Progress and results go to the listener.
     */
    public void startUpgrade(Context context, RKUpgradeRomPath path, UpgradeStateListener listener) {
        log(TAG, "startUpgrade");
        if (context == null || path == null) {
            if (listener != null) {
                listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.UPGRADE_FAIL);
            }
            return;
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        boolean upgradeResult = false;
        boolean needResetDevice = false;
        UsbDeviceConnection usbDeviceConnection = null;
        try {
            UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context, usbManager);
            upgradeResult = UpgradeUtil.checkFirmwareModel(usbManager, usbDevice, path.getFrimwarePath(), listener);
            if (!upgradeResult) {
                upgradeResult = UpgradeUtil.checkFirmwareSN(usbManager, usbDevice, path.getFrimwarePath(), listener);
            }
            // needResetDevice becomes true only after the loader reboot succeeds, and from then on
            // a final device reset is attempted even when a later step fails.
            if (upgradeResult) {
                upgradeResult = UpgradeUtil.rebootLoader(usbManager, usbDevice, listener);
            }
            // The 3 s pause happens whether or not the loader reboot succeeded.
            Thread.sleep(3000);
            if (upgradeResult) {
                needResetDevice = true;
                usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context, usbManager);
                if (usbDevice != null) {
                    usbDeviceConnection = usbManager.openDevice(usbDevice);
                    if (usbDeviceConnection != null) {
                        upgradeResult = UpgradeUtil.downloadBoot(usbDeviceConnection.getFileDescriptor(), usbDevice, path.getBootPath(), listener);
                        usbDeviceConnection.close();
                        usbDeviceConnection = null;
                    } else {
                        RKLog.e("RKUpgrade", "downloadBoot connection is null");
                        upgradeResult = false;
                    }
                } else {
                    RKLog.e("RKUpgrade", "downloadBoot usbDevice is null");
                    upgradeResult = false;
                }
            }
            if (upgradeResult) {
                Log.d("RKUpgrade", "wait maskrom device 20s");
                upgradeResult = false;
                // Polls once a second for up to 20 tries; the result stays false if no maskrom
                // device appears.
                for (int i = 0; i < 20; i++) {
                    if (UpgradeUtil.getMaskromUsbDevice(context) != null) {
                        Log.d("RKUpgrade", "find maskrom device");
                        upgradeResult = true;
                        break;
                    }
                    Log.d("RKUpgrade", "no maskrom device");
                    Thread.sleep(1000);
                }
            }
            if (upgradeResult) {
                usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context, usbManager);
                if (usbDevice != null) {
                    usbDeviceConnection = usbManager.openDevice(usbDevice);
                    if (usbDeviceConnection != null) {
                        upgradeResult = UpgradeUtil.downloadFirmware(usbDeviceConnection.getFileDescriptor(), usbDevice, path.getFrimwarePath(), listener);
                        usbDeviceConnection.close();
                        usbDeviceConnection = null;
                    } else {
                        RKLog.e("RKUpgrade", "downloadFirmware connection is null");
                        upgradeResult = false;
                    }
                } else {
                    RKLog.e("RKUpgrade", "downloadFirmware usbDevice is null");
                    upgradeResult = false;
                }
            }
            // Any step that fails without throwing ends up here and is reported once as
            // UPGRADE_FAIL.
            if (!upgradeResult && listener != null) {
                listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.UPGRADE_FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.UPGRADE_FAIL);
            }
            if (usbDeviceConnection != null) {
                usbDeviceConnection.close();
                usbDeviceConnection = null;
            }
            // On an exception after the loader reboot, the device is still reset so it can leave
            // the upgrade state; the reset result is ignored and the method returns.
            if (needResetDevice) {
                UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context, usbManager);
                if (usbDevice != null) {
                    usbDeviceConnection = usbManager.openDevice(usbDevice);
                    if (usbDeviceConnection != null) {
                        UpgradeUtil.resetDevice(usbDeviceConnection.getFileDescriptor(), usbDevice, listener);
                    }
                }
            }
            if (usbDeviceConnection != null) {
                usbDeviceConnection.close();
            }
            return;
        }

        boolean resetResult = false;
        // This reset runs after both successful and failed upgrades once the loader reboot has
        // happened.
        if (needResetDevice) {
            UsbDevice usbDevice = UpgradeUtil.getUsbDeviceWithPermission(context, usbManager);
            if (usbDevice != null) {
                usbDeviceConnection = usbManager.openDevice(usbDevice);
                if (usbDeviceConnection != null) {
                    resetResult = UpgradeUtil.resetDevice(usbDeviceConnection.getFileDescriptor(), usbDevice, listener);
                }
            }
        }
        if (usbDeviceConnection != null) {
            usbDeviceConnection.close();
        }
        if (upgradeResult && resetResult) {
            // wait up to 120s for the device to come back
            boolean isFound = false;
            for (int i = 0; i < 120; i++) {
                if (UpgradeUtil.getUsbDevice(context) != null) {
                    isFound = true;
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Success is reported only when the upgrade and the reset both succeeded and the
            // device reappeared within the 120 tries.
            if (isFound) {
                if (listener != null) {
                    listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.REAL_UPGRADE_SUCCESS);
                }
                return;
            }
            RKLog.e("RKUpgrade", "can't found rmsl device in 120s");
            if (listener != null) {
                listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.UPGRADE_FAIL);
            }
        } else if (upgradeResult && listener != null) {
            listener.onUpgradeStepPrompt(UpgradeStateListener.UpgradeStatus.UPGRADE_FAIL);
        }
    }

    /**
     * Returns at once, and the result arrives later through the listener: onOpenResult from
     * onConnect, UVC_ERROR_ACCESS from onCancel, or UVC_ERROR_NO_DEVICE from the task below. It
     * does nothing when the camera is already open or the context is null, and stores the listener
     * even when it is null.
     */
    public synchronized void open(Context context, DeviceStateListener deviceStateListener) {
        log(TAG, "open");
        if (mStatus == RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"open: RKCamera is already open succeed");
            return;
        }
        if (null == context) {
            RKLog.e(TAG,"open error: context == null");
            return;
        }
        synchronized (mStatus) {
            mStatus = RKCameraStatus.INIT;
        }
        mDeviceStateListener = deviceStateListener;
        // Each open quits the previous HandlerThread and starts its own, and closeInner quits its looper.
        if (mAsyncHandler != null) {
            mAsyncHandler.getLooper().quit();
        }
        HandlerThread mapAsyncThread = new HandlerThread(TAG);
        mapAsyncThread.start();
        mAsyncHandler = new Handler(mapAsyncThread.getLooper());
        if (mAsyncHandler != null) {
            mAsyncHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The task replaces the native camera and the monitor, sets the first-open
                    // flag so an attach after register can request permission, waits 2 s, and
                    // returns if a connect has already completed.
                    mIsOpenCompleted = false;
                    if (mUVCCamera != null) {
                        mUVCCamera.destroy();
                    }
                    mUVCCamera = new UVCCamera();
                    if (mUSBMonitor != null) {
                        mUSBMonitor.destroy();
                        mUSBMonitor = null;
                    }
                    mIsFirstOpen = true;
                    mUSBMonitor = new USBMonitor(context,mOnDeviceConnectListener);
                    if(mUSBMonitor != null) {
                        mUSBMonitor.register();
                    }
                    //wait for device
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(mIsOpenCompleted) {
                        return;
                    }
                    // Otherwise it scans the attached devices for the vendor and product id pair;
                    // a device that is present but not yet connected produces no report here, and
                    // its result comes later from onConnect.
                    boolean isFound = false;
                    List<UsbDevice> deviceList = null;
                    if (mUSBMonitor != null) {
                        deviceList = mUSBMonitor.getDeviceList();
                    }
                    if (deviceList != null) {
                        Iterator<UsbDevice> iterator = deviceList.iterator();
                        UsbDevice usbDevice = null;
                        while (iterator.hasNext())
                        {
                            usbDevice = iterator.next();
                            log(TAG, "usbDevice: " + usbDevice.toString());
                            if (8711 == usbDevice.getVendorId() && 22 == usbDevice.getProductId()) {
                                isFound = true;
                                break;
                            }
                        }
                    }

                    if (isFound == false) {
                        if (!mIsOpenCompleted) {
                            if (mDeviceStateListener != null) {
                                mDeviceStateListener.onOpenResult(UVC_ERROR_NO_DEVICE);
                            }
                        }
                        // With no matching device found, clearing the flag means a later attach
                        // does not request permission until open runs again.
                        mIsFirstOpen = false;
                    }
                }
            });
        }
    }

    /**
     * Returns the mirror flag from the last setFrameMode call, or true if it was never called.
     */
    public boolean isMirrored() {
        return mIsMirror;
    }

    /**
     * Sends value directly as the IR exposure command with no range check, unlike setExposureTime.
     */
    public void setIRExposure(int value) {
        if (mStatus != RKCameraStatus.OPEN_SUCCEED) {
            RKLog.e(TAG,"setIRExposure: RKCamera is not open succeed");
            return;
        }
        if (mUVCCamera != null) {
            RKLog.d(TAG, "setIRExposure: " + value);
            mUVCCamera.sendCommand(774, value);
        } else {
            RKLog.e(TAG,"setIRExposure mUVCCamera is null !");
        }
    }
}
