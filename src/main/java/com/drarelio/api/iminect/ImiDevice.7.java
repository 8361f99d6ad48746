package com.drarelio.api.iminect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

public class ImiDevice {

    /**
     * -1 marks a handle that is not set. reset puts streamHandle back to the same value.
     */
    public long m_deviceHandle = -1L;
    public long m_cameraHandle = -1L;
    /**
     * These maps and m_Status are static, so all ImiDevice instances share them.
     */
    public static HashMap<ImiStreamType, ImiStream> m_Streams;
    public static HashMap<ImiStreamType, ImiFrameType> SFM;
    public static HashMap<ImiStreamType, String> streamNames;
    public static HashMap<ImiFrameType, ImiStreamType> FSM;
    public ImiDeviceAttribute m_DeviceAttribute = null;
    public boolean bSupportUVC = false;
    public boolean bSupportColorStream = true;

    public boolean b_DeviceOpened = false;
    public boolean b_CameraOpened = false;

    public boolean b_DeviceOpenning = false;

    public static ImiStatus m_Status;
    public ImiUsbPermissionHelper.ImiDeviceWrapper m_CurDeviceWrapper = null;
    public long tmpDeviceTime;
    public long tmpCameraTime;


    /**
     * Each value is a distinct single bit, from 0x01 to 0x80.
     */
    public enum ImiStreamType {
        COLOR(0x01),
        DEPTH(0x02),
        IR(0x04),
        DEPTH_SKELETON(0x08),
        USER_INDEX_SKELETON(0x10),
        SKELETON(0x20),
        DEPTH_IR(0x40),
        FLOOD_IR(0x80);

        public final int mValue;

        ImiStreamType(int value){
            mValue = value;
        }

        public int toNative(){
            return mValue;
        }

        /**
         * This is an exact match only. A combined mask such as 0x03 (COLOR | DEPTH) matches no
         * constant and throws NoSuchElementException.
         */
        public static ImiStreamType fromNative(int nativeCode){
            for(ImiStreamType t : ImiStreamType.values()){
                if(t.mValue == nativeCode) return t;
            }

            throw new NoSuchElementException();
        }
    }

    /**
     * This is an inner class, so every stream reads the handles, open flags and UVC and color
     * support flags of its enclosing device.
     */
    public class ImiStream {
        public long streamHandle = -1L;
        public ImiStreamType streamType;
        public ImiFrameMode frameMode = null;
        public ArrayList<ImiFrameMode> supFrameModes = null;
        public boolean b_StreamOpened = false;
        public boolean b_StreamMirror = true;
        public boolean b_GetFirstFrame = false;
        public int tmp_ErrorCode = 0;


        public long getHandle() {
            return streamHandle;
        }

        public boolean isOpened() {
            return b_StreamOpened;
        }

        /**
         * This returns null while the handle the stream depends on is not open: the camera handle
         * for color on a UVC device, the device handle otherwise. When the handle is open, the
         * mode is read back from native code.
         */
        public ImiFrameMode getCurrentFrameMode() {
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
                // With color unsupported, the cached value comes back without querying native
                // code.
                if (!bSupportColorStream) {
                    ImiLog.e("getSupportFrameMode:this Device is not support Color stream");
                    return frameMode;
                }
            } else {
                if (!b_DeviceOpened) {
                    return frameMode;
                }
            }
            // The device handle serves every stream except color on a UVC device, which goes
            // through the camera handle below.
            if (streamType != ImiStreamType.COLOR
                    || (streamType == ImiStreamType.COLOR && !bSupportUVC)) {
                // the native call fills the current frame mode object in place
                NativeMethods.imiGetCurrentFrameMode(m_deviceHandle, SFM.get(streamType).toNative(),
                        frameMode);
            }

            // The camera path replaces frameMode with a new object, while the device path fills
            // the existing one. References that callers took earlier are therefore not updated
            // here.
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                ImiCameraFrameMode imiFrameMode = new ImiCameraFrameMode();
                NativeMethods.nativeGetCameraCurrentFrameMode(m_cameraHandle, imiFrameMode);
                frameMode = CameraFrameModeToFrameMode(imiFrameMode);
            }

            return frameMode;
        }


        /**
         * This returns the stream to its initial state, so the next open starts fresh, with the
         * mirror flag back at its default of true.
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
         * This returns null when the needed handle is closed or color is not supported. Otherwise
         * it returns the cached list or a freshly queried one.
         */
        public ArrayList<ImiFrameMode> getSupportFrameMode() {
            // This locks on the stream object, so concurrent callers on one stream do not refill
            // the list at the same time.
            synchronized (this) {
                // Only a non-empty list counts as cached. An empty result from a previous call is
                // queried again on the next call.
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
                // The list is cleared and refilled in place, so a reference returned earlier sees
                // the new contents.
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
         * This returns 0 on success, otherwise an error code. Failures also record a status whose
         * code depends on the stream type and on whether the device is still opening.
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
            // The mode cannot change while the stream runs. Stop the stream, set the mode, then
            // open it again.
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
            // The mode is checked against the cached supFrameModes, which getSupportFrameMode
            // fills, so that list should be fetched before setting a mode.
            if (!isFrameModeValid(mode, supFrameModes)) {
                m_Status.setStatus(67, ImiErrorCode.IMI_INVALID_PARAM.toNative());
                ImiLog.e("frameMode for " + streamNames.get(streamType) + " Stream is invalid");
                return ImiErrorCode.IMI_INVALID_PARAM.toNative();
            }

            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                int rc = 0;
                ImiCameraFrameMode imiFrameMode = FrameModeToCameraFrameMode(mode);
                rc = NativeMethods.nativeSetCameraFrameMode(m_cameraHandle, imiFrameMode.getWidth(),
                        imiFrameMode.getHeight(), imiFrameMode.getPixelFormat().toNative(), imiFrameMode.getFps());
                // frameMode is updated only when native code accepts the mode. On failure the
                // previous mode stays.
                if (rc == 0) {   // success
                    frameMode = mode;
                } else {
                    ImiLog.e("set frameMode for " + streamNames.get(streamType) + " failed");

                    // The camera path reports the same status codes as the device-path color case
                    // below.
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

                // As on the camera path, frameMode stays unchanged unless rc is 0.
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
         * This applies frameMode and then starts the stream through the camera handle (color on
         * UVC) or the device handle. It returns the native result, with 0 meaning started.
         */
        public int open() {
            // A second open returns OK without re-applying the mode, and it leaves tmp_ErrorCode
            // untouched.
            if (b_StreamOpened) {
                ImiLog.w(streamNames.get(streamType) + " stream is already started");
                return ImiErrorCode.IMI_OK.toNative();
            }

            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                tmpCameraTime = System.currentTimeMillis();
                // The stored frameMode is re-applied before starting, and the result is only
                // logged. The start attempt goes ahead either way, so a rejected mode shows up
                // only in this log line or in the start result.
                int ret = this.setFrameMode(frameMode);
                ImiLog.d(streamNames.get(streamType) + " setFrameMode = " + ret + ", use "
                        + (System.currentTimeMillis() - tmpCameraTime));
                tmpCameraTime = System.currentTimeMillis();
                // open applies whatever frameMode currently holds, so a mode must be chosen or
                // read back before calling it.
                ImiCameraFrameMode imiFrameMode = FrameModeToCameraFrameMode(frameMode);
                int rc = NativeMethods.nativeStartCameraStream(m_cameraHandle, imiFrameMode.getWidth(),
                        imiFrameMode.getHeight(), imiFrameMode.getPixelFormat().toNative(), imiFrameMode.getFps());

                if (rc == ImiErrorCode.IMI_OK.toNative()) {
                    ImiLog.d(streamNames.get(streamType) + " Stream Started use "
                            + (System.currentTimeMillis() - tmpCameraTime));

                    b_StreamOpened = true;
                    if (m_CurDeviceWrapper != null
                            && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                        // The A200 needs frame sync between color and the depth-side streams. On
                        // this camera path, sync turns on only if some non-color stream is already
                        // open, so whichever of the pair starts second triggers it. Every stream
                        // type must have an entry in m_Streams, or these chained lookups throw
                        // NullPointerException.
                        if (m_Streams.get(ImiStreamType.DEPTH).isOpened() || m_Streams.get(ImiStreamType.IR).isOpened()
                                || m_Streams.get(ImiStreamType.DEPTH_SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.USER_INDEX_SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.SKELETON).isOpened()
                                || m_Streams.get(ImiStreamType.DEPTH_IR).isOpened()
                                || m_Streams.get(ImiStreamType.FLOOD_IR).isOpened()) {
                            // A portrait device skips sync whenever DEPTH_IR is open, even if
                            // other depth-side streams are open as well. This lookup needs
                            // m_DeviceAttribute to be set for A200 devices.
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
                // tmp_ErrorCode keeps the result of the last start attempt, whether it failed or
                // not.
                tmp_ErrorCode = rc;
                return rc;
            }


            tmpDeviceTime = System.currentTimeMillis();
            int ret = this.setFrameMode(frameMode);
            ImiLog.d(streamNames.get(streamType) + " setFrameMode = " + ret + ", use " + (System.currentTimeMillis() - tmpDeviceTime));
            tmpDeviceTime = System.currentTimeMillis();
            OutArg<Long> tmpStreamHandle = new OutArg<Long>();
            int rc = NativeMethods.checkReturnStatus(
                    NativeMethods.imiOpenStream(
                            m_deviceHandle,
                            SFM.get(streamType).toNative(),
                            tmpStreamHandle));
            if (rc == ImiErrorCode.IMI_OK.toNative()) {
                ImiLog.d(streamNames.get(streamType) + " Stream Started use "
                        + (System.currentTimeMillis() - tmpDeviceTime));
                // streamHandle is assigned only on success, so after a failure it keeps its
                // previous value.
                streamHandle = tmpStreamHandle.mData;

                if (m_CurDeviceWrapper != null
                        && m_CurDeviceWrapper.getDeviceType() == ImiUsbPermissionHelper.ImiDeviceType.IMI_A200) {
                    if (streamType == ImiStreamType.IR || streamType == ImiStreamType.DEPTH
                            || streamType == ImiStreamType.DEPTH_SKELETON
                            || streamType == ImiStreamType.USER_INDEX_SKELETON || streamType == ImiStreamType.SKELETON
                            || streamType == ImiStreamType.DEPTH_IR || streamType == ImiStreamType.FLOOD_IR) {
                        // This is the mirror of the camera-path check. A depth-side stream turns
                        // sync on only when color is already running, so the order in which the
                        // streams are started does not matter.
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
         * This waits up to timeout for one frame. It returns null if the native read fails or
         * yields no frame.
         */
        public ImiFrame readNextFrame(int timeout) {
            if (streamType == ImiStreamType.COLOR && bSupportUVC) {
                OutArg<ImiCameraFrame> imiCameraFrame = new OutArg<ImiCameraFrame>();
                int rc = NativeMethods.nativeReadNextFrame(m_cameraHandle, timeout, imiCameraFrame);
                if (rc == 0) {
                    ImiCameraFrame frame = imiCameraFrame.mData;
                    if (frame != null) {
                        // Camera frames are always tagged COLOR and carry no skeleton data. The
                        // format comes from the cached frameMode, not from the frame.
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
                        // The first-frame log fires once, until reset clears the flag.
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
                    // The stream type is derived from the frame's own type, while the format comes
                    // from the cached frameMode. That mode must therefore match what the stream
                    // actually delivers.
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
    }


}
