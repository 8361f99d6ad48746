package com.drarelio.api.iminect;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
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

public class ImiDevice {
    /**
     * <p>Media Stream type</p>
     * <p>Stream type include color\depth\ir etc.</p>
     */
    public enum ImiStreamType {
        /**
         * Values are single bits so several stream types can be OR-ed into one streamFlags mask,
         * e.g. DEPTH | IR = 2 | 4 = 6.
         */
        COLOR(1),
        DEPTH(2),
        IR(4),
        DEPTH_SKELETON(8),
        USER_INDEX_SKELETON(16),
        SKELETON(32),
        DEPTH_IR(1 << 6),
        FLOOD_IR(1 << 7);

        public final int mValue;

        ImiStreamType(int value) {
            this.mValue = value;
        }

        public int toNative() {
            return mValue;
        }

        /**
         * Matches one exact value only: a combined mask such as 6, or any unknown number, throws
         * NoSuchElementException.
         */
        public static ImiStreamType fromNative(int num) {
            ImiStreamType[] values = ImiStreamType.values();
            for (ImiStreamType value : values) {
                if (value.mValue == num) {
                    return value;
                }
            }
            throw new NoSuchElementException();
        }
    }

    public ImiDeviceAttribute m_DeviceAttribute = null;

    // key:streamtype
    // value:Stream
    public static HashMap<ImiStreamType, ImiStream> m_Streams;
    /**
     * Static, so status codes set by open() on any instance land in this one object.
     */
    public static ImiStatus m_Status;

    public ImiUsbPermissionHelper m_UsbHelper = null;

    public long m_deviceHandle = -1;
    public long m_cameraHandle = -1;

    public boolean bSupportUVC = false;

    public boolean bSupportColorStream = true;

    public boolean b_DeviceOpened = false;
    public boolean b_CameraOpened = false;
    public boolean b_DeviceOpenning = false;
    /**
     * Volatile because open() can read it while another thread is closing.
     */
    public volatile boolean b_DeviceClosing = false;
    public boolean b_DevicePermissionGranted = false;
    public boolean b_CameraPermissionGranted = false;
    public boolean b_EnableFramesSync = true;

    /**
     * Maps a stream type to the frame type passed to native point-cloud conversion.
     */
    public static HashMap<ImiStreamType, ImiFrameType> SFM;

    public int m_CameraAEMode = 0;

    public final int MAX_STREAM_FLAGS;
    public int[] EXP_TIMES;

    public ImiDeviceAttribute getAttribute() {
        return ((b_DeviceOpened && !b_DeviceOpenning) ? m_DeviceAttribute : null);
    }

    public ImiFrameMode getCurrentFrameMode(ImiStreamType streamType) {
        return m_Streams.get(streamType).getCurrentFrameMode();
    }

    public long getDeviceHandle() {
        // Yields 0, not the field's initial -1, while the device is not opened.
        return b_DeviceOpened ? m_deviceHandle : 0;
    }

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

    public short getIRDist() {
        int ir_dist = -1;
        if (!b_DeviceOpened) {
            return -1;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(2);
        buffer.order(ByteOrder.nativeOrder());

        // Property 7 is read as one native-order short; -1 comes back when the device is closed or
        // the read fails.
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
        Object value = null;
        // Goes on only if the device is opened, or, on a UVC device, if the camera is opened.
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
                // One-byte flags: any nonzero byte reads as true.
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
                // On a UVC device the mirror state comes from the COLOR stream object, not from a
                // device property.
                if (bSupportUVC) {
                    return (m_Streams.get(ImiStreamType.COLOR).isMirror());
                } else {
                    if (!bSupportColorStream) {
                        ImiLog.e("getProperty:this Device is not support Color stream");
                        return null;
                    }
                    // Both branches above leave the case, so nothing falls through into 83/264.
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
                // Returned as a raw Byte, not turned into a Boolean.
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
                // Two-byte values in native order, boxed as Short.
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
                // 36 bytes hold nine floats (9 * 4), passed in order to ImiCameraIntrinsic.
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
                // Four bytes in native order, boxed as Integer.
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
                // Camera properties need a UVC device and go through m_cameraHandle, not
                // m_deviceHandle.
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
                // Camera byte property 0 is the exposure mode; caching it here lets cases 161 and
                // 162 check the mode before reading.
                ret = NativeMethods.checkReturnStatus(NativeMethods.nativeImiCamGetByteProperty(m_cameraHandle, 0, AEModeVal));
                if (ret == 0) {
                    m_CameraAEMode = (AEModeVal.mData);
                    value = (AEModeVal.mData);
                }
                break;
            case 161:
                if (!bSupportUVC) break;
                // 0 is the automatic mode, and the field starts at 0, so exposure time stays null
                // until a nonzero mode is cached.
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
                // Mode 1 is manual; backlight compensation is read only in the other modes.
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
                    // The length byte is signed, so the string length it gives runs from 0 to 127.
                    int len = propSize.get(0);
                    // Decoding starts after the length byte, so it is not part of the text.
                    propSize.position(1);
                    CharBuffer charBuffer = Charset.forName("UTF-8").decode(propSize);
                    // Cuts the decoded text to the length from byte 0; the rest of the 64-byte
                    // area is dropped.
                    String s = new String(charBuffer.array()).substring(0, len);
                    value = (s);
                }
                break;
            default:
                break;
        }
        return (value);
    }

    public ImiStatus getRuntimeStatus() {
        return m_Status;
    }

    public ImiSkeletonJointOrientation getSkeletonJointOrientation(ImiVector4[] rotation) {
        OutArg<ImiSkeletonJointOrientation> jointOrientationArg = new OutArg<>();
        NativeMethods.imiGetSkeletonJointOrientation(rotation, jointOrientationArg);
        return jointOrientationArg.mData;
    }

    public long getStreamHandle(ImiStreamType streamType) {
        long handle = 0;
        if (!b_DeviceOpened) {
            return handle;
        }

        // A UVC device serves colour through the camera, so no stream handle exists for COLOR and
        // 0 is returned.
        if (streamType == ImiStreamType.COLOR && bSupportUVC) {
            return handle;
        }

        handle = (m_Streams.get(streamType).getHandle());
        return handle;
    }

    public ImiSupportCapacity getSupportCapacity() {
        if (b_DeviceOpened && !b_DeviceOpenning) {
            ImiSupportCapacity imiSupportCapacity = new ImiSupportCapacity();
            int result = NativeMethods.imiGetSupportCapacity(m_deviceHandle, imiSupportCapacity);
            // The result goes through the status check, but the capacity object is returned
            // whether or not the call succeeded.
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

    public int imiConvertDepthToPointCloud(ImiFrame depth, float fx, float fy, float cx, float cy, float factor, FloatBuffer points) {
        // depth.getType() must be exactly one stream type value, or fromNative throws before the
        // native call.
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

    public boolean isRegistrationEnable() {
        return b_DeviceOpened ? (NativeMethods.imiIsImageRegistrationEnable(m_deviceHandle)) : (false);
    }

    public void open(Context context, int streamFlags, OpenDeviceListener listener) {

        // Checked first because every later failure is reported through the listener.
        if (listener == null) {
            m_Status.setStatus(3, ImiErrorCode.IMI_INVALID_PARAM.toNative());
            ImiLog.d("OpenDeviceListener listener is null");
            return;
        }

        // A close in progress is refused before any other argument is checked, and leaves m_Status
        // unchanged.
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

        // Negative masks and masks above MAX_STREAM_FLAGS are rejected before any device lookup.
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

        // An already opened device counts as success, but only once the UVC camera is open too
        // when there is one.
        if (b_DeviceOpened && ((bSupportUVC && b_CameraOpened) || (!bSupportUVC))) {
            m_Status.setStatus(11, ImiErrorCode.IMI_NOT_IMPLEMENTED.toNative());
            listener.onOpenDeviceSuccess();
            ImiLog.w("Device is already opened");
            return;
        }
        setContext(context);
        // A true result means this overload has taken care of the request and the listener, so the
        // USB device lookup below is skipped.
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

        if (dw.getUvcDev() != null) {
            Log.d("JAVAAPI","support UVC");
            bSupportUVC = true;
        }

        // These colour limits apply only to devices without a UVC camera.
        if (!bSupportUVC) {
            if (dw.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A100S_PLUS) {
                bSupportColorStream = false;
                if (isFlagOn(streamFlags, ImiStreamType.COLOR)) {
                    m_Status.setStatus(7, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                    listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Color Stream");
                    ImiLog.w("this Device is not support Color Stream");
                    return;
                }
            }

            // Colour and IR together are refused on every non-UVC model except IMI_A200.
            if (dw.getDeviceType() != ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 && isFlagOn(streamFlags, ImiStreamType.COLOR) && isFlagOn(streamFlags, ImiStreamType.IR)) {
                m_Status.setStatus(8, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
                listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Color and IR together");
                ImiLog.w("this Device is not support Color and IR together");
                return;
            }
        }

        // On IMI_A200 depth cannot be paired with IR or with FLOOD_IR, whether or not the device
        // has UVC.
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

        if (isStreamFlagsInvalid(streamFlags)) {
            m_Status.setStatus(10, ImiErrorCode.IMI_NOT_SUPPORTED.toNative());
            listener.onOpenDeviceFailed("[" + ImiErrorCode.IMI_NOT_SUPPORTED.toNative() + "] this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            ImiLog.w("this Device is not support Depth/DepthSK/UIndex/Skeleton/Depth_IR together");
            return;
        }
        // Set only after every check has passed, so a refused request leaves the device free to
        // try again; permissions are asked for anew on each attempt.
        b_DeviceOpenning = true;
        b_DevicePermissionGranted = false;
        b_CameraPermissionGranted = false;
        open(dw, streamFlags, listener);
    }

    public ImiFrame readNextFrame(ImiStreamType streamType, int timeout) {
        // Non-colour streams need the device opened; the 10 ms sleep stops callers that poll in a
        // loop from spinning while nothing can be read.
        if (!b_DeviceOpened && (streamType == ImiStreamType.DEPTH || streamType == ImiStreamType.IR || streamType == ImiStreamType.DEPTH_SKELETON ||
                streamType == ImiStreamType.USER_INDEX_SKELETON || streamType == ImiStreamType.SKELETON || streamType == ImiStreamType.DEPTH_IR || streamType == ImiStreamType.FLOOD_IR)) {
            SystemClock.sleep(10);
            return null;
        } else if (streamType == ImiStreamType.COLOR) {
            // Colour needs the camera opened on a UVC device, the device opened otherwise, and the
            // model must support colour.
            if ((bSupportUVC && !b_CameraOpened) || (!bSupportUVC && !b_DeviceOpened) || !bSupportColorStream) {
                SystemClock.sleep(10);
                return null;
            }
        }

        // Also returns null for a stream type that was never created.
        if (m_Streams == null || m_Streams.get(streamType) == null) {
            SystemClock.sleep(10);
            return null;
        }
        return m_Streams.get(streamType).readNextFrame(timeout);
    }

    public interface OpenDeviceListener {
        void onOpenDeviceSuccess();

        // status is string type,including fail status and header
        // header format:[code] which code is the err code of Native side
        void onOpenDeviceFailed(String status);
    }

}
