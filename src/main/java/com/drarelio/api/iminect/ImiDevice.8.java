package com.drarelio.api.iminect;

import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.os.Message;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;

public class ImiDevice {

    /**
     * 帧信息， 打开USB设备后，可用于获取各流的基本信息。
     */
    public static class ImiFrame {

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

        public int rotationAngle;

        public int bitPerPixel;

        public int pictureType;

        /**
         * Every argument is stored as passed, and mData and skeletonDatas keep the caller's
         * references.
         */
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
         * Replaces the reference that getData returns. Other holders of the old buffer keep it.
         */
        public void setData(ByteBuffer mData){
            this.mData = mData;
        }

        public ImiSkeletonData[] getSkeletonData(){
            return this.skeletonDatas;
        }

        /**
         * Converts on every call, so it reflects any later change to the public rotationAngle
         * field.
         */
        public ImiRotationAngle getRotationAngle() {
            return ImiRotationAngle.fromNative(rotationAngle);
        }

        /**
         * Converts on every call, so it reflects any later change to the public bitPerPixel field.
         */
        public ImiBitPerPixelType getBitPerPixelType() {
            return ImiBitPerPixelType.fromNative(bitPerPixel);
        }

        /**
         * Converts on every call, so it reflects any later change to the public pictureType field.
         */
        public ImiPictureType getPictureType() {
            return ImiPictureType.fromNative(pictureType);
        }
    }

    /**
     * IR矩形区域
     */
    public static class ImiIRRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * 多个帧信息， 可用于需要同时获取多个视频流用途中。
     */
    public static class ImiMultiFrames {
        public ImiFrame depthFrame = null;
        public ImiFrame irFrame = null;
        public ImiFrame colorFrame = null;
    }

    /**
     * 流类型
     */
    public enum ImiStreamType {
        COLOR(0x00000001),      // 彩色流
        DEPTH(0x00000002),      // 深度流
        IR(0x00000004),         // 红外流
        DEPTH_SKELETON(0x00000008),     // 深度骨骼流
        USER_INDEX_SKELETON(0x00000010),    // USER INDEX骨骼流
        SKELETON(0x00000020),      // 骨骼流
        DEPTH_IR (0x00000040),   //  深度红外重叠流
        FLOOD_IR(0x00000080);      // 泛光红外流
        public final int mValue;

        ImiStreamType(int value) {
            mValue = value;
        }

        /**
         * Matches one exact value only. A combined mask such as 0x03, or 0, throws
         * NoSuchElementException rather than returning a partial match.
         */
        public static ImiStreamType fromNative(int value) {
            for (ImiStreamType type : ImiStreamType.values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            throw new NoSuchElementException();
        }

        /**
         * Returns the bit used for this type in the native flags mask.
         */
        public int toNative(){
            return mValue;
        }
    }

    /**
     * Status codes for open fall in 0 to 37 and those for startStream in 44 to 70. status and
     * errCode start at 0 (no error).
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

        /**
         * statusMap is static but filled here, so it is empty until the first ImiStatus is built.
         * Later constructions put the same pairs again, which leaves its contents unchanged.
         */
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

        /**
         * Looks the text up by the current status, overwriting statusInfo on each call. A code
         * with no entry in statusMap gives null.
         */
        public String getStatusInfo() {
            statusInfo = statusMap.get(status);
            return statusInfo;
        }

        /**
         * Sets status and errCode together. errCode is stored as given and is not checked against
         * status.
         */
        public void setStatus(int status, int errcode) {
            this.status = status;
            this.errCode = errcode;
        }
    }

    /**
     * Runs the two-step open on its Looper: message 2 opens the device, then message 1 opens the
     * camera only if that succeeded. The UsbDevice travels in msg.obj, and arg1 and arg2 are
     * passed through unchanged.
     */
    public class DeviceHandler extends ImiHistoryHandler {

        /**
         * Starts at -1, so a message 1 that arrives before any message 2 takes the failure branch.
         */
        public int deviceResult = -1;

        public DeviceHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Messages are handled one at a time on this handler's Looper, so message 2 must
                // be queued before message 1 for the camera step to see this open's result.
                case 2: // open device
                    try {
                        // If openDeivceLocked throws, deviceResult keeps its earlier value: -1 on
                        // a fresh handler, or the result of a previous open.
                        deviceResult = openDeivceLocked(ImiDevice.this,
                                msg.arg1, (UsbDevice)msg.obj, msg.arg2);
                    } catch (RuntimeException e) {
                        // runtime failures are ignored
                    }
                    break;

                // A non-zero deviceResult skips the camera step and only counts the latch down, so
                // a thread waiting on m_openDeviceLatch is released even when the device did not
                // open.
                case 1: // open camera once the device has been opened
                    try {
                        if(deviceResult == 0){
                            openCameraLocked(ImiDevice.this,
                                    msg.arg1, (UsbDevice)msg.obj, msg.arg2);
                        } else {
                            m_openDeviceLatch.countDown();
                        }
                    } catch(RuntimeException e) {
                        // runtime failures are ignored
                    }
                    break;
            }
        }
    }
    /**
     * Static, so one latch is shared by every ImiDevice. It is null until assigned, and it must be
     * set before message 1 is sent, because the failure branch of DeviceHandler counts it down.
     */
    public static CountDownLatch m_openDeviceLatch = null;
}
