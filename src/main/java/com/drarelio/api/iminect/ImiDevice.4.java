package com.drarelio.api.iminect;

import android.os.SystemClock;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ImiDevice {
    public static HashMap<ImiStreamType, String> streamNames;

    /**
     * This map is static, so it is shared by all ImiDevice instances.
     */
    public static HashMap<ImiStreamType, ImiStream> m_Streams;
    //adjust color&DepthorIR flag
    public boolean m_multiUpdateColor;
    public boolean m_multiUpdateDepthorIR;
    public CountDownLatch m_multiLatch;
    public int m_readMutilFrameTimeOut;
    public int m_readMutilFrameOtherTimeOut;
    public ExecutorService m_multiFrameThreadPool;
    public ImiMultiFrames m_multiFrames = new ImiMultiFrames();

    public ImiUsbPermissionHelper m_UsbHelper = null;

    /**
     * -1 means no handle has been assigned.
     */
    public long m_deviceHandle = -1;

    public long m_cameraHandle = -1;

    public boolean bSupportUVC = false;
    public boolean bSupportColorStream = true;
    public boolean b_DeviceOpened = false;
    public boolean b_CameraOpened = false;
    public boolean b_EnableFramesSync = true;
    public int m_CameraAEMode = 0;

    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;

    public enum ImiStreamType {
        COLOR(1), DEPTH(1 << 1), IR(1 << 2), DEPTH_SKELETON(1 << 3),
        USER_INDEX_SKELETON(1 << 4), SKELETON(1 << 5), DEPTH_IR(1 << 6), FLOOD_IR(1 << 7);

        public final int mValue;

        ImiStreamType(int value) {
            mValue = value;
        }

        public static ImiStreamType fromNative(int value) {
            for (ImiStreamType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            // Every value is a single bit, so a combined mask such as COLOR|DEPTH (3) matches
            // nothing and throws.
            throw new NoSuchElementException();
        }

        public int toNative() {
            return mValue;
        }
    }

    public static class ImiMultiFrames {
        public ImiFrame depthFrame = null;
        public ImiFrame irFrame = null;
        public ImiFrame colorFrame = null;
    }

    public static class ImiIRRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public interface DeviceStateListener {
        void onDeviceStateChanged(String deviceUri, ImiDeviceState state);
    }

    public boolean removeDeviceStateListener(DeviceStateListener ls) {
        // Without a USB helper no listener can be registered, so false is returned.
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
        // The 10 ms sleep before each null return keeps a caller that polls in a loop from
        // spinning on a closed device.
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

        // Reaching this point with count 0 means no stream is open, so no reader is dispatched and
        // the call returns null.
        if (count == 0) {
            SystemClock.sleep(10);
            return null;
        }

        // The latch is sized by the same four conditions that decide which readers are dispatched
        // below. If a condition is changed in one place but not the other, the count no longer
        // matches the dispatched readers.
        m_multiLatch = new CountDownLatch(count);
        m_readMutilFrameTimeOut = nTimeoutMillis;
        m_multiUpdateColor = false;
        m_multiUpdateDepthorIR = false;
        // The "other" timeout starts equal to the caller's timeout. It is lowered to 1 ms only
        // when a color reader is dispatched.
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
            // This waits up to twice the caller's timeout, for example 200 ms for nTimeoutMillis =
            // 100. If the wait times out or is interrupted, execution falls through to the flag
            // check below.
            m_multiLatch.await(m_readMutilFrameTimeOut * 2, TimeUnit.MILLISECONDS);
        } catch (Exception e) {}

        // With color open, success depends only on the color flag. Without color, it depends on
        // the depth-or-IR flag, which is reset to false before dispatch above.
        if (!colorAndDepth) {
            if (!m_multiUpdateDepthorIR) return null;
        } else {
            if (!m_multiUpdateColor) return null;
        }

        // The same m_multiFrames instance is returned on every call, so its frame fields are
        // replaced by later reads.
        return m_multiFrames;
    }

    public int saveFrameToPicture(ImiFrame imiFrame) {
        int ret = -1;
        int type = 0;
        ByteBuffer bf = imiFrame.getData();
        // The type codes 0..5 passed to imiSavePicture must stay aligned with the codes used in
        // saveFrameToRaw. Depth and IR frames are converted to RGB888 first, while color and
        // DEPTH_IR data are passed as is.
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
            // Unknown frame types return here, before the native call and before fromNative could
            // throw in the log line.
            return ImiErrorCode.IMI_NOT_SUPPORTED.toNative();
        }

        ret = NativeMethods.imiSavePicture(type, bf, imiFrame.getWidth(), imiFrame.getHeight());
        ImiLog.d("save " + streamNames.get(ImiStreamType.fromNative(imiFrame.getType())) + " frame to picture file = " + ret);
        return ret;
    }

    public int saveFrameToRaw(ImiFrame imiFrame) {
        int type = 0;
        // The codes must stay the same as in saveFrameToPicture. Raw data is saved without
        // conversion, together with the frame size.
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

    public int setExposureArea(int startX, int startY, int width, int height) {
        int ret = -1;
        // Only A200 devices with an open color stream reach the native call. In every other case
        // -1 is returned.
        if (m_CurDeviceWrapper != null
                && ImiUsbPermissionHelper.ImiDeviceType.IMI_A200 == m_CurDeviceWrapper.getDeviceType()
                && m_Streams.get(ImiStreamType.COLOR).isOpened()) {
            ret = NativeMethods.nativeSetExposureArea(m_cameraHandle, startX, startY, width, height);
        }
        ImiLog.d("SetExposureArea  ret = " + ret);
        return ret;
    }

    public int setDataOutPutTimeOut(int nMilliseconds) {
        // device capture timeout and color camera capture timeout
        int ret1 = setProperty(4129, nMilliseconds);
        // Both properties are always attempted, even if the first fails. 783 goes through the UVC
        // camera branch, so on non-UVC devices this returns -1.
        int ret2 = setProperty(783, nMilliseconds);
        ImiLog.d("ret1 = " + ret1 + " ret2 " + ret2);
        // The result is 0 only if both properties succeed.
        return ((ret1 == 0 && ret2 == 0) ? 0 : -1);
    }

    public int setFramesSync(boolean syncOn) {
        // Only the flag is stored here, and the method always returns 0.
        b_EnableFramesSync = syncOn;
        return 0;
    }

    public int setFrameMode(ImiStreamType type, ImiFrameMode frameMode) {
        // A null mode or format is rejected before the stream lookup.
        if (frameMode == null || frameMode.getFormat() == null) {
            return ImiErrorCode.IMI_INVALID_PARAM.toNative();
        }

        ImiStream stream = m_Streams.get(type);
        return stream.setFrameMode(frameMode);
    }

    public int setProperty(int propID, Object data) {
        int ret;
        // Properties are accepted when the depth device is open, or when only the camera is open
        // on a UVC device.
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
                // Each group requires an exact boxed type. For example, an Integer passed for a
                // Short property returns IMI_INVALID_PARAM, so callers must pass (short) values
                // here.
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
                // The value is sent as 4 bytes in native byte order.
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
                // The value is sent as 2 bytes in native byte order.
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
                // Only modes 0 and 1 are accepted. The cached mode changes only when the camera
                // call succeeds.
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
                // m_CameraAEMode starts at 0, so exposure time is refused until property 160 has
                // succeeded with mode 1.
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
                // Backlight compensation follows the opposite rule to exposure time and is refused
                // while the cached mode is 1.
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
                // For this range the property id is passed through unchanged as the camera
                // property id.
                ret = NativeMethods.nativeImiCamSetIntProperty(m_cameraHandle, propID, value);
                return NativeMethods.checkReturnStatus(ret);

            case 262:
                if (!(data instanceof ImiIRRect)) {
                    return ImiErrorCode.IMI_INVALID_PARAM.toNative();
                }
                ImiIRRect inputData = (ImiIRRect) data;
                // Four ints (16 bytes) are written in the order x, y, width, height.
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
                // On UVC devices mirroring goes through the camera handle, and the color stream's
                // mirror state is updated only on success. Otherwise it is a 1-byte device
                // property, written only when a color stream is supported.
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
                // Nine floats (36 bytes) are written in the order fx, fy, cx, cy, k1, k2, k3, p1,
                // p2. Note that k3 comes before the p terms.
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

    public int setIRDist(short nValue) {
        if (!b_DeviceOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }

        // The parameter is a short, but only 0..255 is accepted. It is sent as 2 bytes in native
        // order.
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

    public int setRGB2Gray(boolean enable) {
        if (!b_CameraOpened) {
            return ImiErrorCode.IMI_NOT_OPEN.toNative();
        }
        return NativeMethods.checkReturnStatus(NativeMethods.nativeSetRGB2Gray(m_cameraHandle, enable));
    }

    public int setRotationAngle(ImiRotationAngle rotationAngle) {
        int ret = ImiErrorCode.IMI_FAILURE.toNative();
        if (b_DeviceOpened) {
            // The device rotation must succeed before the camera is touched. If the device is not
            // open, ret stays IMI_FAILURE and the camera is never rotated.
            ret = NativeMethods.checkReturnStatus(NativeMethods.imiSetRotationAngle(m_deviceHandle, rotationAngle.toNative()));
        }
        if (ret != ImiErrorCode.IMI_OK.toNative()) {
            return ret;
        }

        if (b_CameraOpened) {
            ret = NativeMethods.checkReturnStatus(NativeMethods.nativeSetRotationAngle(m_cameraHandle, rotationAngle.toNative()));
        }

        // When the camera is not open, the device result is returned.
        return ret;
    }
}
